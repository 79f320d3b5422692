// Stand-in for the request handling of the app's servers: one request as the stand-in sees it
// (host, path, query, url-encoded or multipart form, OAuth header) and the way to answer it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {
	private static final Pattern QUOTED = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"");

	final HttpExchange exchange;
	final String host, path;
	final Map<String, String> query;
	private byte[] body;
	private Map<String, String> form;
	private final Map<String, byte[]> files = new HashMap<>();

	Call(HttpExchange exchange) {
		this.exchange = exchange;
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.trim().toLowerCase(Locale.ROOT);
		this.host = host.replaceFirst(":\\d*$", "");
		this.path = exchange.getRequestURI().getPath();
		this.query = decode(exchange.getRequestURI().getRawQuery());
	}

	boolean post() {
		return "POST".equalsIgnoreCase(exchange.getRequestMethod());
	}

	byte[] body() throws IOException {
		if (body == null)
			body = exchange.getRequestBody().readAllBytes();
		return body;
	}

	/** A parameter from the query or else from the form. */
	String param(String name) throws IOException {
		String value = query.get(name);
		return value != null ? value : form().get(name);
	}

	int number(String name, int otherwise) throws IOException {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** The fields of an url-encoded or multipart body (file parts are kept apart, see file()). */
	Map<String, String> form() throws IOException {
		if (form != null)
			return form;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
		if (!post())
			form = new LinkedHashMap<>();
		else if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/") && boundary.find())
			form = multipart(body(), boundary.group(1));
		else
			form = decode(new String(body(), StandardCharsets.UTF_8).trim());
		return form;
	}

	/** The bytes of a file part of a multipart body, or null. */
	byte[] file(String name) throws IOException {
		form();
		return files.get(name);
	}

	/** The quoted, percent-encoded values of an "Authorization: OAuth ..." header. */
	Map<String, String> oauth() {
		Map<String, String> values = new LinkedHashMap<>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.trim().regionMatches(true, 0, "OAuth ", 0, 6))
			return values;
		Matcher m = QUOTED.matcher(header);
		while (m.find())
			values.put(m.group(1), URLDecoder.decode(m.group(2).replace("+", "%2B"), StandardCharsets.UTF_8));
		return values;
	}

	static Map<String, String> decode(String raw) {
		Map<String, String> values = new LinkedHashMap<>();
		if (raw == null)
			return values;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				values.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				values.putIfAbsent(name, value);
			}
		}
		return values;
	}

	/** Splits a multipart body at "--boundary"; text before the first one (such as a CRLF) is skipped. */
	private Map<String, String> multipart(byte[] data, String boundary) {
		Map<String, String> fields = new LinkedHashMap<>();
		byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(data, dash, 0);
		while (at >= 0) {
			int start = at + dash.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-')
				break;
			int next = indexOf(data, dash, start);
			int end = next < 0 ? data.length : next;
			if (end >= 2 && data[end - 2] == '\r' && data[end - 1] == '\n' && end - 2 >= start)
				end -= 2;
			else if (next < 0 && end >= 1 && data[end - 1] == '\n')
				end -= end >= 2 && data[end - 2] == '\r' ? 2 : 1;
			if (start + 1 < data.length && data[start] == '\r' && data[start + 1] == '\n')
				start += 2;
			int blank = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (blank >= 0 && blank <= end) {
				String headers = new String(data, start, blank - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(data, blank + 4, Math.max(blank + 4, end));
				Matcher name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
				if (name.find()) {
					if (Pattern.compile("(?i)filename=").matcher(headers).find())
						files.put(name.group(1), content);
					else
						fields.putIfAbsent(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
		return fields;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}

	void reply(int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	void text(int status, String text) throws IOException {
		reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	void xml(String xml) throws IOException {
		reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	void json(int status, String json) throws IOException {
		reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}
}
