// Stand-in for the magazine's content calls (img-m.example, img.example, img-m.magazine.example,
// img-m.photomag.example, img.photomag.example): issue lists, sections, articles, pages, people,
// read-image lists, weekly issues, friend apps and the update check, as XML built from the catalogue.
package standin;

import static standin.StandIn.el;
import static standin.StandIn.tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import standin.Catalogue.Article;
import standin.Catalogue.Issue;
import standin.Catalogue.Picture;
import standin.Catalogue.Section;

/**
 * Answers the magazine's content requests from the Catalogue. Each handler reads query parameters
 * through Call, looks up monthly or weekly issues, sections and articles, and writes an XML reply
 * built with StandIn's el and tag helpers. Every reply opens with a status element carrying the
 * current Unix time. Issue lists come newest first, and page cuts a list by startrecode and
 * showrecode, giving an empty list for negative, out-of-range or non-numeric values. An unknown
 * issue or section gives a reply with empty fields rather than an error, while pages answers 404
 * for an unknown or advert article.
 */
final class Magazine {
	private final Catalogue catalogue;

	Magazine(Catalogue catalogue) {
		this.catalogue = catalogue;
	}

	private static String status() {
		return el("status", "code", "0000", "alt", "", "time", String.valueOf(System.currentTimeMillis() / 1000));
	}

	private static boolean asksWeekly(Call c) throws IOException {
		return "1".equals(c.param("week"));
	}

	/** The part of a list that startrecode and showrecode ask for (missing: from 0, all; invalid: none). */
	static <T> List<T> page(Call c, List<T> all) throws IOException {
		String start = c.param("startrecode"), show = c.param("showrecode");
		try {
			int from = start == null ? 0 : Integer.parseInt(start.trim());
			int count = show == null ? all.size() : Integer.parseInt(show.trim());
			if (from < 0 || count < 0 || from >= all.size())
				return List.of();
			return all.subList(from, (int) Math.min(all.size(), (long) from + count));
		} catch (NumberFormatException e) {
			return List.of();
		}
	}

	private List<Issue> newestFirst(boolean weekly) {
		List<Issue> issues = new ArrayList<>(weekly ? catalogue.weekly : catalogue.monthly);
		issues.sort((a, b) -> Integer.compare(b.number, a.number));
		return issues;
	}

	void lastInfo(Call c) throws IOException {
		Issue newest = newestFirst(asksWeekly(c)).get(0);
		c.text(200, newest.time + "|" + newest.number);
	}

	void list(Call c) throws IOException {
		boolean weekly = asksWeekly(c);
		List<Issue> issues = newestFirst(weekly);
		StringBuilder x = new StringBuilder("<zine>").append(status()).append(tag("total", issues.size()));
		for (Issue issue : page(c, issues))
			x.append("<gather>")
					.append(el("item", "type", "image", "time", String.valueOf(issue.time), "src", issue.cover,
							"res", Catalogue.MAGAZINE + "get_mgz_info.php?isbn=" + issue.number, "alt", issue.name))
					.append(el("item", "type", "text", "label", issue.label, "sublabel", String.valueOf(issue.number),
							"res", weekly ? "" : Catalogue.MAGAZINE + "get_mgz_class.php?isbn=" + issue.number))
					.append("</gather>");
		c.xml(x.append("</zine>").toString());
	}

	/** get_mgz_info.php only carries an issue number; it answers as that issue's contents. */
	void info(Call c) throws IOException {
		if (catalogue.weekly(c.number("isbn", -1)) != null)
			weekly(c);
		else
			sections(c);
	}

	void update(Call c) throws IOException {
		boolean older = older(c.param("vid"), catalogue.version);
		c.xml("<info>" + tag("update", older ? 1 : 0) + tag("version", catalogue.version) + tag("app_url", catalogue.appUrl) + "</info>");
	}

	/** Whether a dotted version is older than the newest; anything else counts as older. */
	static boolean older(String version, String newest) {
		if (version == null || !version.trim().matches("\\d+(\\.\\d+)*"))
			return true;
		String[] a = version.trim().split("\\."), b = newest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? Long.parseLong(a[i]) : 0, y = i < b.length ? Long.parseLong(b[i]) : 0;
			if (x != y)
				return x < y;
		}
		return false;
	}

	void sections(Call c) throws IOException {
		Issue issue = catalogue.monthly(c.number("isbn", -1));
		StringBuilder x = head(c, issue);
		if (issue != null)
			for (Section section : issue.sections) {
				String res = Catalogue.MAGAZINE + "get_mgz_subject.php?catalog=" + section.catalog + "&isbn=" + issue.number;
				x.append("<gather>").append(el("item", "type", "image", "src", section.thumb, "res", res))
						.append(el("item", "type", "text", "label", section.name, "res", res)).append("</gather>");
			}
		c.xml(x.append("</zine>").toString());
	}

	/** The start of an issue's contents; empty values for an unknown issue. */
	private static StringBuilder head(Call c, Issue issue) throws IOException {
		String isbn = c.param("isbn");
		return new StringBuilder("<zine>").append(status()).append(tag("isbn", isbn == null ? "" : isbn))
				.append(tag("title", issue == null ? "" : issue.name)).append(tag("image", issue == null ? "" : issue.cover))
				.append(tag("pubdate", issue == null ? "" : issue.pubdate()));
	}

	void articles(Call c) throws IOException {
		Section section = catalogue.section(c.number("catalog", -1));
		Issue issue = catalogue.monthly(c.number("isbn", -1));
		if (section != null && (issue == null || !issue.sections.contains(section)))
			section = null;
		StringBuilder x = new StringBuilder("<zine>").append(status()).append(tag("title", section == null ? "" : section.name));
		if (section != null)
			for (Article a : section.articles)
				x.append("<gather>").append(el("item", "type", "image", "src", a.picture, "thumb", a.thumb, "res", a.pagesUrl()))
						.append(el("item", "type", "text", "label", a.title, "sublabel", a.info, "res", a.pagesUrl(),
								"ad", a.isAdvert() ? "1" : "0", "adtype", a.isAdvert() ? String.valueOf(a.adtype) : "",
								"adurl", a.isAdvert() ? a.adurl : "", "adtongji", a.adtongji))
						.append("</gather>");
		c.xml(x.append("</zine>").toString());
	}

	void pages(Call c) throws IOException {
		Article a = c.param("id") != null ? catalogue.article(c.number("id", -1)) : catalogue.articleWithPicture(c.number("tid", -1));
		String catalog = c.param("catalog"), isbn = c.param("isbn");
		if (a == null || a.isAdvert() || catalog != null && !catalog.equals(String.valueOf(a.catalog))
				|| isbn != null && !isbn.equals(String.valueOf(a.isbn))) {
			c.text(404, "no such article");
			return;
		}
		StringBuilder x = new StringBuilder("<zine>").append(status()).append(tag("title", a.title)).append(tag("description", a.info))
				.append(tag("image", a.picture)).append(tag("pubdate", a.issue.pubdate()))
				.append(tag("pre-resource", a.previous == null ? "" : a.previous.pagesUrl()))
				.append(tag("nxt-resource", a.next == null ? "" : a.next.pagesUrl())).append("<gather>");
		for (Picture p : a.pictures)
			x.append(el("item", "type", "image", "tag", p.tag, "src", p.src, "title", p.title, "alt", p.alt));
		c.xml(x.append("</gather></zine>").toString());
	}

	void people(Call c) throws IOException {
		Issue issue = catalogue.monthly(c.number("isbn", -1));
		StringBuilder x = new StringBuilder("<zine>").append(status());
		for (Article a : page(c, issue == null ? List.<Article>of() : issue.people)) {
			x.append("<gather>");
			if (a.heading != null)
				x.append(el("item", "type", "text", "label", a.heading));
			x.append(el("item", "type", "image", "src", a.picture, "res", a.pagesUrl(), "thumb", a.thumb))
					.append(el("item", "type", "text", "label", a.title, "sublabel", a.info, "res", a.pagesUrl())).append("</gather>");
		}
		c.xml(x.append("</zine>").toString());
	}

	void readImage(Call c) throws IOException {
		int number = c.number("isbn", -1);
		Issue issue = catalogue.monthly(number);
		StringBuilder x = new StringBuilder("<zine>").append(status());
		for (Picture p : page(c, issue == null ? List.<Picture>of() : issue.pictures())) {
			Article a = catalogue.articleWithPicture(p.id);
			String res = Catalogue.MAGAZINE + "get_mgz_pages.php?catalog=" + a.catalog + "&isbn=" + number + "&tid=" + p.id;
			x.append(el("item", "type", "image", "alt", p.alt, "res", res, "tag", p.tag, "thumb", p.thumb, "title", p.title));
		}
		c.xml(x.append("</zine>").toString());
	}

	void weekly(Call c) throws IOException {
		Issue issue = catalogue.weekly(c.number("isbn", -1));
		StringBuilder x = head(c, issue);
		if (issue != null)
			for (Article a : issue.items) {
				x.append("<gather>");
				if (a.heading != null)
					x.append(el("item", "type", "text", "label", a.heading, "sublabel", String.valueOf(issue.number)));
				x.append(el("item", "type", "image", "src", a.picture, "res", a.pagesUrl()))
						.append(el("item", "type", "text", "label", a.title, "sublabel", a.info, "ad", a.isAdvert() ? "1" : "0",
								"adtype", a.isAdvert() ? String.valueOf(a.adtype) : "", "adurl", a.isAdvert() ? a.adurl : "",
								"adtongji", a.adtongji))
						.append("</gather>");
			}
		c.xml(x.append("</zine>").toString());
	}

	void friendApps(Call c) throws IOException {
		StringBuilder x = new StringBuilder("<xml>").append(tag("result", "0000")).append(tag("total", catalogue.apps.size()));
		for (Catalogue.App app : catalogue.apps)
			x.append("<app-link>").append(tag("name", app.name)).append(tag("image", app.icon)).append(tag("link", app.link)).append("</app-link>");
		c.xml(x.append("</xml>").toString());
	}
}
