/*
 * Stand-in for the game's score server (scores.example) and update server
 * (update-server.example), which can't be had here. It keeps all records in
 * memory while it runs (nothing is saved) and serves both on one port, telling
 * them apart by path and query; a hosts file maps both names to 127.0.0.1.
 *
 * Run as a process (port defaults to 80, latest version to 1):
 *   java stubs/server/stubs/StandInServer.java [port] [latestVersion]
 *   java stubs/server/stubs/StandInServer.java 18080 --latest-version 5
 * The latest version can also come from -Dstandin.latestVersion=N or the
 * environment variable STANDIN_LATEST_VERSION.
 * From tests: StandInServer s = StandInServer.start(port); s.latestVersion = 3;
 *   ... s.clear(); s.stop();
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request goes through handle, which routes it by path and then by which query key is
 * present; records sit in tables keyed by game name and type, with one record per user id, so a
 * later store from the same user replaces the earlier one, and seq orders equal values by when
 * they were stored.
 */
public class StandInServer {

	/** Updates are offered to app versions older than this. */
	public volatile int latestVersion;

	private final HttpServer http;
	/** "gamename\ngametype" -> userid -> record, in order of storing. */
	private final Map<String, Map<String, Rec>> tables = new HashMap<>();
	private long stored;

	private static final class Rec {
		String userId, userName, description;
		int value;
		long seq;
	}

	private StandInServer(HttpServer http) {
		this.http = http;
		this.latestVersion = defaultLatestVersion();
	}

	/** Binds 127.0.0.1:port (0 picks a free port, see {@link #port()}) and starts serving. */
	public static StandInServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StandInServer server = new StandInServer(http);
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Forgets all records. */
	public synchronized void clear() {
		tables.clear();
	}

	public static void main(String[] args) throws IOException {
		int port = 80;
		Integer latest = null;
		List<String> plain = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--latest-version") && i + 1 < args.length) {
				latest = Integer.parseInt(args[++i]);
			} else {
				plain.add(args[i]);
			}
		}
		if (plain.size() > 0) port = Integer.parseInt(plain.get(0));
		if (plain.size() > 1) latest = Integer.parseInt(plain.get(1));
		StandInServer server = start(port);
		if (latest != null) server.latestVersion = latest;
		System.out.println("StandInServer listening on 127.0.0.1:" + server.port() + " (latest version " + server.latestVersion + ")");
	}

	private static int defaultLatestVersion() {
		String s = System.getProperty("standin.latestVersion", System.getenv("STANDIN_LATEST_VERSION"));
		try {
			return s == null ? 1 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
			if (path.equals("/wp-content/booster/index.php")) {
				reply(ex, 200, "text/plain", booster(q));
			} else if (path.equals("/wp-content/records/index.php") || path.equals("/wp-content/scores/index.php")) {
				if (q.containsKey("storerecord")) {
					storeRecord(q);
					reply(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>ok</result>");
				} else if (q.containsKey("getrecords")) {
					reply(ex, 200, "text/xml", records(q.get("gamename"), q.get("gametype"), q.get("userid")));
				} else if (q.containsKey("getplace")) {
					reply(ex, 200, "text/plain", String.valueOf(place(q.get("gamename"), q.get("gametype"), toInt(q.get("record")))));
				} else if (q.containsKey("getoptimalscores")) {
					reply(ex, 200, "text/xml", optimalScores(q.get("gamename")));
				} else {
					reply(ex, 400, "text/plain", "unknown request");
				}
			} else {
				reply(ex, 404, "text/plain", "not found");
			}
		} catch (IllegalArgumentException e) { // bad numbers and bad %-escapes
			reply(ex, 400, "text/plain", "bad request: " + e.getMessage());
		}
	}

	private String booster(Map<String, String> q) {
		int version = toInt(q.get("version"));
		String market = q.getOrDefault("market", "");
		int marketNo = market.equals("samsung") ? 1 : market.equals("slideme") ? 2 : market.equals("amazon") ? 3 : 0;
		// doUpdate,market,force,text as UpdateInfo.parse reads it; no trailing newline
		return (version < latestVersion ? "1" : "0") + "," + marketNo + ",0," + q.getOrDefault("id", "");
	}

	private synchronized void storeRecord(Map<String, String> q) {
		Rec r = new Rec();
		r.value = toInt(q.get("record"));
		r.userId = required(q, "userid");
		r.userName = q.getOrDefault("username", "");
		r.description = q.getOrDefault("description", "");
		r.seq = stored++;
		String key = required(q, "gamename") + "\n" + required(q, "gametype");
		tables.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(r.userId, r);
	}

	/** Records of one game and type, best first; equal values in order of storing. */
	private synchronized List<Rec> sorted(String gameName, String gameType) {
		List<Rec> list = new ArrayList<>(tables.getOrDefault(gameName + "\n" + gameType, Map.of()).values());
		list.sort((a, b) -> a.value != b.value ? Integer.compare(b.value, a.value) : Long.compare(a.seq, b.seq));
		return list;
	}

	private String records(String gameName, String gameType, String userId) {
		List<Rec> list = sorted(gameName, gameType);
		if (list.isEmpty()) return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><records/>";
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><records>");
		for (int i = 0; i < list.size(); i++) {
			Rec r = list.get(i);
			boolean mine = r.userId.equals(userId);
			// Rows past position 100 are skipped unless they belong to the asking user id, so that
			// user's own row still comes back with its true position.
			if (i >= 100 && !mine) continue;
			sb.append("<record><position>").append(i + 1).append("</position><username selected=\"").append(mine).append("\">")
					.append(xml(r.userName)).append("</username><recordvalue>").append(r.value)
					.append("</recordvalue><description>").append(xml(r.description)).append("</description></record>");
		}
		return sb.append("</records>").toString();
	}

	/**
	 * Counts only strictly higher values, so a record equal to the best one gets 0, the same as a
	 * new best.
	 */
	private int place(String gameName, String gameType, int record) {
		int better = 0;
		for (Rec r : sorted(gameName, gameType)) {
			if (r.value > record) better++;
		}
		return better;
	}

	/** Classic scores at ranks 1..100, then at ranks 200, 500, 1000, 10^4 .. 10^9, best first (see ScoreTable). */
	private String optimalScores(String gameName) {
		List<Rec> list = sorted(gameName, "classic");
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><scores>");
		for (int i = 0; i < list.size() && i < 100; i++) {
			sb.append("<s>").append(list.get(i).value).append("</s>");
		}
		for (long rank : new long[] {200, 500, 1000, 10_000, 100_000, 1_000_000, 10_000_000, 100_000_000, 1_000_000_000}) {
			if (rank <= list.size()) sb.append("<s>").append(list.get((int) rank - 1).value).append("</s>");
		}
		return sb.append("</scores>").toString();
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return q;
	}

	private static int toInt(String s) {
		if (s == null) throw new IllegalArgumentException("missing number");
		return Integer.parseInt(s.trim()); // NumberFormatException is an IllegalArgumentException
	}

	private static String required(Map<String, String> q, String name) {
		String v = q.get(name);
		if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + name);
		return v;
	}

	private static String xml(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') sb.append(c); // drop chars XML forbids
			}
		}
		return sb.toString();
	}

	private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
