// Stand-in for the app's servers, which cannot be reached here: the magazine's content servers
// (img-m.example, img.example, img-m.magazine.example, img-m.photomag.example, img.photomag.example),
// its statistics, advert tracking, POCO sign-in, binding and blog posting, and a plain sign-in and
// posting stand-in for Sina Weibo (api.weibo.com, upload.api.weibo.com, over HTTPS). One server
// routes by the Host header and path, and records what reached it as arrivals for the tests.
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's remote calls on the loopback address. begin always starts HTTP, and starts
 * HTTPS only when javax.net.ssl.trustStore is set; both servers run on daemon threads and share
 * one cached pool. Each request becomes a Call routed by host plus path through the routes map.
 * Unmatched .jpg, .png, .mp4 and .html paths get content generated by Pictures, any other path
 * gets a 404, and a failing handler gets a 500. The statistics, tracking, score, POCO and Weibo
 * handlers record Arrival entries, which tests read with arrivals(kind) and reset with clear, and
 * the tokens issued at Weibo sign-in are kept in memory and checked when posting.
 */
public final class StandIn {
	/** Something that reached the server: its kind, its fields and, for posts with a picture, the picture. */
	public static final class Arrival {
		public final String kind;
		public final Map<String, String> fields;
		public final byte[] picture;

		Arrival(String kind, Map<String, String> fields, byte[] picture) {
			this.kind = kind;
			this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
			this.picture = picture;
		}

		@Override
		public String toString() {
			return kind + fields + (picture == null ? "" : " +" + picture.length + " bytes");
		}
	}

	private interface Route {
		void answer(Call c) throws IOException;
	}

	private static StandIn started;

	private final int httpPort, httpsPort;
	private final Catalogue catalogue = new Catalogue();
	private final Magazine magazine = new Magazine(catalogue);
	private final Map<String, Route> routes = new HashMap<>();
	private final List<Arrival> arrivals = new CopyOnWriteArrayList<>();
	private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
	private final Map<String, String[]> xauthTokens = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final AtomicLong statusIds = new AtomicLong(4200000000000000L);
	private ExecutorService executor;
	private HttpServer http;
	private HttpsServer https;

	/** The stand-in on ports 80 and 443, started once; later calls return the same one. */
	public static synchronized StandIn start() {
		if (started == null) {
			StandIn standIn = new StandIn(80, 443);
			try {
				standIn.begin();
			} catch (IOException e) {
				standIn.stop();
				throw new UncheckedIOException("stand-in servers could not start", e);
			}
			started = standIn;
		}
		return started;
	}

	public StandIn(int httpPort, int httpsPort) {
		this.httpPort = httpPort;
		this.httpsPort = httpsPort;
		String m = "img-m.example/myapp/mtmpfile/food_iphone/", poco = "img.example/mypoco/mtmpfile/MobileAPI/";
		routes.put(m + "magazine/get_last_mgz_info.php", magazine::lastInfo);
		routes.put(m + "magazine/get_mgz_list.php", magazine::list);
		routes.put(m + "update_check.php", magazine::update);
		routes.put(m + "magazine/get_mgz_class.php", magazine::sections);
		routes.put(m + "magazine/get_mgz_info.php", magazine::info);
		routes.put(m + "magazine/get_mgz_subject.php", magazine::articles);
		routes.put(m + "magazine/get_mgz_pages.php", magazine::pages);
		routes.put("img-m.magazine.example/mytmp/mtmpfile/food_iphone/magazine/get_mgz_people_list.php", magazine::people);
		routes.put("img.example/magazine/get_mgz_image_list.php", magazine::readImage);
		routes.put("img-m.photomag.example/mtmpfile/food_iphone/magazine/get_mgz_class_subject.php", magazine::weekly);
		routes.put("img.photomag.example/magazine/get_mgz_class_subject.php", magazine::weekly);
		routes.put("img.example/mtmpfile/food_iphone/get_friend_app_list.php", magazine::friendApps);
		routes.put("img.example/mtmpfile/food_iphone/magazine/save_reback_info.php", this::score);
		routes.put("img-m.example/my/mtmpfile/phone_tj.php", this::tongji);
		routes.put("img-m.example/ad/track.php", this::track);
		routes.put("img.example/mymember/mtmpfile/SampleUpImage/checkUserIdentiy.php", this::pocoLogin);
		routes.put(poco + "User/create_bind_account.php", this::bindCreate);
		routes.put(poco + "User/change_bind_account.php", this::bindChange);
		routes.put(poco + "Blog/send_blog.php", this::blog);
		for (String weibo : new String[] { "api.weibo.com", "upload.api.weibo.com" }) {
			routes.put(weibo + "/oauth2/authorize", this::authorize);
			routes.put(weibo + "/2/statuses/update.json", this::sinaPost);
			routes.put(weibo + "/2/statuses/upload.json", this::sinaPost);
			routes.put(weibo + "/oauth/access_token", this::xauthToken);
			routes.put(weibo + "/statuses/update.json", this::sinaPost);
			routes.put(weibo + "/statuses/upload.json", this::sinaPost);
		}
	}

	/** Listens on 127.0.0.1: HTTP always, HTTPS when javax.net.ssl.trustStore names the keystore. */
	public void begin() throws IOException {
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		});
		InetAddress local = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 50);
		http.createContext("/", exchange -> answer(new Call(exchange)));
		http.setExecutor(executor);
		String store = System.getProperty("javax.net.ssl.trustStore");
		if (store != null && !store.isEmpty()) {
			https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(tls(store, System.getProperty("javax.net.ssl.trustStorePassword", ""))));
			https.createContext("/", exchange -> answer(new Call(exchange)));
			https.setExecutor(executor);
			startAsDaemon(https);
		}
		startAsDaemon(http);
	}

	/** Starts a server from a daemon thread: its dispatcher thread then is one too and never keeps the JVM alive. */
	private static void startAsDaemon(HttpServer server) throws IOException {
		Thread starter = new Thread(server::start, "stand-in start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException("interrupted while starting");
		}
	}

	private static SSLContext tls(String store, String password) throws IOException {
		try {
			KeyStore keys = KeyStore.getInstance(new File(store), password.toCharArray());
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot use keystore " + store, e);
		}
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		if (https != null)
			https.stop(0);
		if (executor != null)
			executor.shutdownNow();
	}

	public List<Arrival> arrivals(String kind) {
		List<Arrival> some = new ArrayList<>();
		for (Arrival arrival : arrivals)
			if (arrival.kind.equals(kind))
				some.add(arrival);
		return some;
	}

	public void clear() {
		arrivals.clear();
	}

	public Catalogue catalogue() {
		return catalogue;
	}

	private void record(String kind, Map<String, String> fields, byte[] picture) {
		arrivals.add(new Arrival(kind, fields, picture));
	}

	private void answer(Call c) {
		try {
			String lower = c.path.toLowerCase(Locale.ROOT);
			Route route = routes.get(c.host + c.path);
			if (route != null)
				route.answer(c);
			else if (lower.endsWith(".jpg") || lower.endsWith(".png"))
				c.reply(200, lower.endsWith(".png") ? "image/png" : "image/jpeg", Pictures.picture(c.path));
			else if (lower.endsWith(".mp4"))
				c.reply(200, "video/mp4", Pictures.video(c.path));
			else if (lower.endsWith(".html"))
				c.reply(200, "text/html; charset=utf-8", Pictures.page(catalogue.advert(c.path), c.path));
			else
				c.text(404, "not found: " + c.host + c.path);
		} catch (Exception e) {
			try {
				c.text(500, "stand-in failed: " + e);
			} catch (IOException | RuntimeException ignored) {
				// the reply had already begun
			}
		} finally {
			c.exchange.close();
		}
	}

	// Statistics, adverts and the score

	private void tongji(Call c) throws IOException {
		for (String line : new String(c.body(), StandardCharsets.UTF_8).split("\n"))
			if (!line.trim().isEmpty())
				record("tongji", Map.of("line", line.trim()), null);
		c.text(200, "0000");
	}

	private void track(Call c) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>(c.query);
		fields.put("path", c.path);
		record("track", fields, null);
		c.text(200, "ok");
	}

	private void score(Call c) throws IOException {
		String score = c.param("score");
		record("score", fields("score", score, "app", c.param("app")), null);
		boolean valid = "1".equals(score) || "2".equals(score) || "3".equals(score);
		c.xml("<xml>" + tag("result", valid ? "0000" : "1002") + "</xml>");
	}

	// POCO: sign-in, binding to Sina, blog posts

	private void pocoLogin(Call c) throws IOException {
		record("login", c.query, null);
		boolean ok = catalogue.pocoName.equals(c.param("name")) && catalogue.pocoPass.equals(c.param("pass"));
		c.text(200, ok ? catalogue.pocoId : "1");
	}

	private void bindCreate(Call c) throws IOException {
		recordBind(c);
		String[] issued = c.param("token") == null ? null : xauthTokens.get(c.param("token"));
		boolean ok = issued != null && issued[1].equals(c.param("sid"));
		bindReply(c, ok ? "0000" : "1001", ok, ok ? "绑定成功" : "新浪微博授权无效，请重新登录");
	}

	private void bindChange(Call c) throws IOException {
		recordBind(c);
		boolean ok = (catalogue.pocoName.equals(c.param("name")) || catalogue.pocoId.equals(c.param("uid")))
				&& catalogue.pocoPass.equals(c.param("pass"));
		bindReply(c, ok ? "0000" : "1003", ok, ok ? "已绑定POCO帐号" : "POCO帐号或密码错误");
	}

	private void recordBind(Call c) {
		Map<String, String> fields = new LinkedHashMap<>(c.query);
		fields.put("path", c.path);
		record("bind", fields, null);
	}

	private void bindReply(Call c, String result, boolean ok, String message) throws IOException {
		c.xml("<xml>" + tag("result", result) + tag("poco-id", ok ? catalogue.pocoId : "") + tag("pass", ok ? catalogue.pocoPass : "")
				+ tag("is-binding", ok ? 1 : 0) + tag("message", message) + "</xml>");
	}

	private void blog(Call c) throws IOException {
		byte[] picture = c.file("pic");
		record("blog", fields("content", c.param("content"), "poco_id", c.param("poco_id")), picture);
		boolean ok = catalogue.pocoId.equals(c.param("poco_id")) && picture != null && picture.length > 0;
		c.text(200, ok ? "0000" : "1004");
	}

	// Sina Weibo: OAuth 2 sign-in, the older xAuth sign-in, and posting with either

	private String token() {
		return String.format("%032x", new BigInteger(128, random));
	}

	private void authorize(Call c) throws IOException {
		String back = c.param("redirect_uri");
		if (back == null || back.isEmpty()) {
			c.text(400, "error=redirect_uri_mismatch");
			return;
		}
		// Any non-empty redirect_uri gets a fresh token at once, with client_id and response_type
		// ignored and no sign-in page shown. This is unlike Sina Weibo, whose authorize endpoint
		// asks the user to sign in before it redirects.
		String token = "2.00" + token();
		accessTokens.put(token, catalogue.sinaUid);
		c.exchange.getResponseHeaders().set("Location", back + "#access_token=" + token
				+ "&remind_in=157679999&expires_in=157679999&uid=" + catalogue.sinaUid);
		c.reply(302, "text/plain", new byte[0]);
	}

	private void xauthToken(Call c) throws IOException {
		if (!catalogue.sinaName.equals(c.param("x_auth_username")) || !catalogue.sinaPass.equals(c.param("x_auth_password"))) {
			c.text(401, "error=invalid_user");
			return;
		}
		String token = token(), secret = token();
		xauthTokens.put(token, new String[] { secret, catalogue.sinaUid });
		c.text(200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&user_id=" + catalogue.sinaUid);
	}

	/** A status post, OAuth 2 (/2/..., access_token field) or xAuth (Authorization header). */
	private void sinaPost(Call c) throws IOException {
		boolean v2 = c.path.startsWith("/2/");
		String key = v2 ? "access_token" : "oauth_token";
		String token = v2 ? c.param(key) : c.oauth().getOrDefault(key, c.param(key));
		if (token == null || !(v2 ? accessTokens.containsKey(token) : xauthTokens.containsKey(token))) {
			c.json(v2 ? 400 : 401, "{\"error\":\"invalid_access_token\",\"error_code\":21332}");
			return;
		}
		String status = c.param("status") == null ? "" : c.param("status");
		Map<String, String> fields = fields(key, token, "status", status);
		for (String place : new String[] { "lat", "long" })
			if (c.param(place) != null)
				fields.put(place, c.param(place));
		record("sina", fields, c.file("pic"));
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone(Catalogue.ZONE));
		String date = format.format(new Date());
		c.json(200, "{\"created_at\":\"" + date + "\",\"id\":" + statusIds.incrementAndGet() + ",\"text\":" + json(status)
				+ ",\"user\":{\"id\":" + catalogue.sinaUid + "}}");
	}

	// Small helpers for building replies

	private static Map<String, String> fields(String... pairs) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2)
			if (pairs[i + 1] != null)
				fields.put(pairs[i], pairs[i + 1]);
		return fields;
	}

	static String escape(String text) {
		StringBuilder out = new StringBuilder();
		for (char ch : text.toCharArray())
			switch (ch) {
			case '&' -> out.append("&amp;");
			case '<' -> out.append("&lt;");
			case '>' -> out.append("&gt;");
			case '"' -> out.append("&quot;");
			case '\'' -> out.append("&apos;");
			default -> out.append(ch);
			}
		return out.toString();
	}

	/** An empty element with attributes given as name, value, name, value... (a null value leaves its attribute out) */
	static String el(String name, String... attributes) {
		StringBuilder out = new StringBuilder("<").append(name);
		for (int i = 0; i < attributes.length; i += 2)
			if (attributes[i + 1] != null)
				out.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
		return out.append("/>").toString();
	}

	/** An element holding text. */
	static String tag(String name, Object text) {
		return "<" + name + ">" + escape(text == null ? "" : String.valueOf(text)) + "</" + name + ">";
	}

	static String json(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : text.toCharArray())
			if (ch == '"' || ch == '\\')
				out.append('\\').append(ch);
			else if (ch < 0x20)
				out.append(String.format("\\u%04x", (int) ch));
			else
				out.append(ch);
		return out.append('"').toString();
	}
}
