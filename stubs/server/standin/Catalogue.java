// Stand-in for the data behind the magazine's content servers (img-m.example, img.example,
// img-m.magazine.example, img-m.photomag.example): monthly and weekly issues, their sections,
// articles, adverts, people and page pictures, the friend apps, the accounts and the newest
// app version. Every reply of the stand-in is built from this.
package standin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Catalogue {
	public static final String MAGAZINE = "http://img-m.example/myapp/mtmpfile/food_iphone/magazine/";
	public static final String PICTURES = "http://img-m.example/pic/";
	public static final String ADVERTS = "http://img-m.example/ad/";
	public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

	/** Kinds of picture, by the folder under /pic/ that holds them, with their size. */
	public enum Kind {
		COVER(240, 320), THUMB(120, 90), ICON(120, 90), PAGE(800, 600);

		public final int width, height;

		Kind(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public String url(String name) {
			return PICTURES + name().toLowerCase() + "/" + name;
		}

		/** The kind of a picture path such as /pic/page/36111.jpg; thumbnails for anything unknown. */
		public static Kind of(String path) {
			for (Kind kind : values())
				if (path.startsWith("/pic/" + kind.name().toLowerCase() + "/"))
					return kind;
			return THUMB;
		}
	}

	/** A page picture; 35331, the first of article 3533, came without its files (no src, no thumb). */
	public static final class Picture {
		public final int id;
		public final String tag, title, alt, src, thumb;

		Picture(int id, String tag, String title, String alt) {
			this.id = id;
			this.tag = tag;
			this.title = title;
			this.alt = alt;
			this.src = id == 35331 ? null : Kind.PAGE.url(id + ".jpg");
			this.thumb = id == 35331 ? null : Kind.THUMB.url(id + ".jpg");
		}
	}

	/** An article, a person's article or an advert (adtype 0 = web, 1 = video, -1 = no advert). */
	public static final class Article {
		public final int id, catalog, isbn, adtype;
		public final Issue issue;
		public final String title, info, heading, picture, thumb, adurl, adtongji;
		public final List<Picture> pictures = new ArrayList<>();
		/** The neighbouring articles of the same list (adverts are skipped), or null. */
		public Article previous, next;

		Article(Issue issue, int id, int catalog, String title, String info, String heading, int adtype, String adurl) {
			this.issue = issue;
			this.id = id;
			this.catalog = catalog;
			this.isbn = issue.number;
			this.title = title;
			this.info = info;
			this.heading = heading;
			this.adtype = adtype;
			this.adurl = adurl;
			this.adtongji = adtype < 0 ? "" : ADVERTS + "track.php?ad=" + id;
			if (adtype < 0) {
				for (int p = 1; p <= 3; p++)
					pictures.add(new Picture(id * 10 + p, "p" + p, title + "（" + p + "/3）",
							"《" + title + "》第" + p + "幅，" + SETTINGS[(id + p) % SETTINGS.length]));
				picture = pictures.get(0).src;
				thumb = pictures.get(0).thumb;
			} else {
				picture = Kind.PAGE.url("ad" + id + ".jpg");
				thumb = Kind.THUMB.url("ad" + id + ".jpg");
			}
		}

		public boolean isAdvert() {
			return adtype >= 0;
		}

		/** Adverts too: the app reads the catalog id and issue number from every article's res (their pages answer 404). */
		public String pagesUrl() {
			return MAGAZINE + "get_mgz_pages.php?catalog=" + catalog + "&isbn=" + isbn + "&id=" + id;
		}
	}

	public static final class Section {
		public final int catalog;
		public final String name, thumb;
		public final List<Article> articles = new ArrayList<>();

		Section(int catalog, String name) {
			this.catalog = catalog;
			this.name = name;
			this.thumb = Kind.THUMB.url("s" + catalog + ".jpg");
		}
	}

	/** A monthly issue (sections and people) or a weekly one (items). */
	public static final class Issue {
		public final int number;
		public final boolean weekly;
		public final String label, name, cover;
		public final long time;
		public final List<Section> sections = new ArrayList<>();
		public final List<Article> people = new ArrayList<>();
		public final List<Article> items = new ArrayList<>();

		Issue(int number, boolean weekly, String label, String name, LocalDate day) {
			this.number = number;
			this.weekly = weekly;
			this.label = label;
			this.name = name;
			this.time = day.atStartOfDay(ZONE).toEpochSecond();
			this.cover = Kind.COVER.url((weekly ? "w" : "m") + number + ".jpg");
		}

		public String pubdate() {
			return LocalDate.ofInstant(Instant.ofEpochSecond(time), ZONE).toString();
		}

		/** The page pictures of the issue's articles, newest (highest id) first. */
		public List<Picture> pictures() {
			List<Picture> all = new ArrayList<>();
			for (Section section : sections)
				for (Article article : section.articles)
					all.addAll(article.pictures);
			all.sort((a, b) -> Integer.compare(b.id, a.id));
			return all;
		}
	}

	public static final class App {
		public final String name, icon, link;

		App(int n, String name) {
			this.name = name;
			this.icon = Kind.ICON.url("app" + n + ".png");
			this.link = "http://apps.example/app" + n;
		}
	}

	static final String[] SETTINGS = { "光圈 f/8，快门 1/250 秒", "光圈 f/2.8，快门 1/60 秒", "光圈 f/11，快门 2 秒",
			"光圈 f/4，快门 1/1000 秒", "光圈 f/5.6，快门 1/125 秒" };
	static final String[] SECTIONS = { "封面故事", "人文纪实", "器材与技巧" };
	static final String[][] TITLES = {
			{ "冬日的海岸线", "雪原上的光", "老城的黄昏", "夜航", "街角的面孔", "手艺人", "市集清晨", "归乡",
					"长曝光入门", "如何拍好逆光", "胶片的回归", "构图十讲" },
			{ "秋山", "红叶小径", "湖上的雾", "收获季", "渔村", "茶园", "火车站", "工坊",
					"夜景人像", "微距世界", "黑白的语言", "旅行轻装" } };
	static final String[] PEOPLE = { "林远", "苏晴", "陈默", "周一鸣", "何小满", "许知秋", "沈白", "唐果", "顾行", "叶青" };
	static final String[] WEEKLY = { "本周影像", "街头速写", "光与影的对话", "读者来稿", "一周器材速递" };
	static final String LONG_INFO = "清晨五点，海风还带着夜里的寒意，摄影师沿着结冰的礁石走向海岸线的尽头。"
			+ "他在这里守候了整整一个冬天，只为等待太阳从云层缝隙里探出头的那几分钟。"
			+ "那一刻，海面由深蓝转为铅灰，又在转瞬之间被染成金色，浪花拍在岩石上碎成细小的冰晶，"
			+ "在逆光中闪闪发亮。本文收录了他在这段旅程中拍下的三幅作品，并附上拍摄时的参数与心得："
			+ "如何在低温下保护电池，如何用渐变滤镜压住天空的亮度，又如何在长时间等待中保持耐心与专注。"
			+ "他说，风景摄影从来不是按下快门的那一瞬间，而是此前无数个清晨的积累；"
			+ "当你真正熟悉一片海，它才会把最好的光留给你。我们也邀请读者在评论里分享自己的冬日海岸照片，"
			+ "优秀作品将刊登在下一期的读者来稿栏目中，与更多热爱影像的朋友一起分享这份寒冷中的温暖。";

	public final List<Issue> monthly = new ArrayList<>();
	public final List<Issue> weekly = new ArrayList<>();
	public final List<App> apps = new ArrayList<>();
	public final String pocoName = "demo", pocoPass = "secret123", pocoId = "173001";
	public final String sinaName = "weibo_user@example.com", sinaPass = "weibo_pass", sinaUid = "2011223344";
	public final String version = "2.0", appUrl = "http://img-m.example/myapp/download/interphoto_android.apk";
	private final Map<Integer, Issue> issues = new HashMap<>();
	private final Map<Integer, Section> sections = new HashMap<>();
	private final Map<Integer, Article> articles = new HashMap<>();
	private final Map<Integer, Article> byPicture = new HashMap<>();

	public Catalogue() {
		monthly(36, "2026年12月刊", LocalDate.of(2026, 12, 1), TITLES[0], 0);
		monthly(35, "2026年11月刊", LocalDate.of(2026, 11, 1), TITLES[1], 5);
		weekly(73, "城市光影", LocalDate.of(2026, 12, 7));
		weekly(72, "山野之间", LocalDate.of(2026, 11, 30));
		String[] names = { "光影日历", "旅行相册", "美食笔记", "拼图工坊", "滤镜实验室", "读图周刊", "相机助手" };
		for (int n = 1; n <= names.length; n++)
			apps.add(new App(n, names[n - 1]));
	}

	/** Sections C = N*10+k with articles C*10+j; section 362 also holds the adverts 3625 and 3626. */
	private void monthly(int number, String name, LocalDate day, String[] titles, int people) {
		Issue issue = new Issue(number, false, "No." + number, name, day);
		for (int k = 1; k <= 3; k++) {
			Section section = new Section(number * 10 + k, SECTIONS[k - 1]);
			for (int j = 1; j <= 4; j++) {
				int id = section.catalog * 10 + j;
				String title = titles[(k - 1) * 4 + j - 1];
				String info = id == 3611 ? LONG_INFO : name + "「" + section.name + "」：" + title + "。";
				section.articles.add(add(new Article(issue, id, section.catalog, title, info, null, -1, null)));
				if (number == 36 && k == 2 && j == 2)
					section.articles.add(add(new Article(issue, id + 3, section.catalog, "冬季器材展",
							"十二月器材展，现场体验新品", null, 0, ADVERTS + "page.html")));
			}
			if (number == 36 && k == 2)
				section.articles.add(add(new Article(issue, section.catalog * 10 + 6, section.catalog, "新镜头发布",
						"观看新镜头的发布视频", null, 1, ADVERTS + "video.mp4")));
			chain(section.articles);
			issue.sections.add(section);
			sections.put(section.catalog, section);
		}
		int catalog = number * 10 + 9;
		for (int j = 1; j <= 5; j++) {
			String person = PEOPLE[people + j - 1];
			String heading = j == 1 ? "摄影师" : j == 4 ? "编辑推荐" : null;
			issue.people.add(add(new Article(issue, catalog * 10 + j, catalog, person,
					person + "，" + (j < 4 ? "本期特约摄影师" : "编辑部推荐的新人") + "，作品见本期。", heading, -1, null)));
		}
		chain(issue.people);
		monthly.add(issue);
		issues.put(number, issue);
	}

	/** Items C*10+j with catalog C = N*10; the last two (j = 6, 7) are a web and a video advert. */
	private void weekly(int number, String name, LocalDate day) {
		Issue issue = new Issue(number, true, "第" + number + "期", "周刊·" + name, day);
		int catalog = number * 10;
		for (int j = 1; j <= 5; j++) {
			String title = WEEKLY[j - 1] + "·" + name;
			String heading = j == 1 ? "本期焦点" : j == 4 ? "读者来稿" : null;
			issue.items.add(add(new Article(issue, catalog * 10 + j, catalog, title,
					issue.label + "：" + title, heading, -1, null)));
			if (j == 2)
				issue.items.add(add(new Article(issue, catalog * 10 + 6, catalog, "周刊合作伙伴",
						"点击了解合作伙伴", null, 0, ADVERTS + "week" + number + ".html")));
		}
		issue.items.add(add(new Article(issue, catalog * 10 + 7, catalog, "周刊视频",
				"观看本期视频", null, 1, ADVERTS + "week" + number + ".mp4")));
		chain(issue.items);
		weekly.add(issue);
		issues.put(number, issue);
	}

	private Article add(Article article) {
		articles.put(article.id, article);
		for (Picture picture : article.pictures)
			byPicture.put(picture.id, article);
		return article;
	}

	/** Links the articles (not the adverts) of one list in order. */
	private static void chain(List<Article> list) {
		Article last = null;
		for (Article article : list) {
			if (article.isAdvert())
				continue;
			if (last != null) {
				last.next = article;
				article.previous = last;
			}
			last = article;
		}
	}

	public Issue monthly(int number) {
		Issue issue = issues.get(number);
		return issue != null && !issue.weekly ? issue : null;
	}

	public Issue weekly(int number) {
		Issue issue = issues.get(number);
		return issue != null && issue.weekly ? issue : null;
	}

	public Section section(int catalog) {
		return sections.get(catalog);
	}

	public Article article(int id) {
		return articles.get(id);
	}

	public Article articleWithPicture(int pictureId) {
		return byPicture.get(pictureId);
	}

	/** The advert whose adurl has this path, or null. */
	public Article advert(String path) {
		for (Article article : articles.values())
			if (article.isAdvert() && article.adurl.endsWith(path))
				return article;
		return null;
	}
}
