// Stand-in for the Valvolor (约汗运动) app server, which can't be had: one HTTP server on the JDK's
// com.sun.net.httpserver that keeps its state in memory and answers every path the app calls under
// /valvolor/ (and the files under /upload/) from that state. Reply: {"code":0,"msg":"...","data":...};
// a refusal is {"code":1,"msg":"<why>","data":null}. The caller is named by its token (header or
// parameter "token"). The SMS gateway is outside: the code it would send is printed to stdout.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Ids of accounts, dynamics, comments and interests are list positions plus one. Nothing is ever
 * taken out of those lists; deleting only sets a flag. So an id always finds its entry.
 */
public class StubServer {

	/** One path's answer: returns data, or an Err for a refusal. */
	interface H {
		/**
		 * Runs under the server's lock. An exception becomes a 500 reply without the JSON
		 * envelope.
		 */
		Object run(Req r) throws Exception;
	}

	/**
	 * Its message becomes msg, with code 1. It is never itself written as data.
	 */
	static final class Err {
		final String msg;
		Err(String msg) {
			this.msg = msg;
		}
	}

	/** The parameters of one request (query, form and multipart fields), its files and its caller. */
	static final class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		/**
		 * Keys put here join code, msg and data at the top of a successful reply, and a key of the
		 * same name would replace those.
		 */
		final Map<String, Object> top = new LinkedHashMap<String, Object>();
		Acc me;

		/**
		 * A missing parameter reads as "", never null, and values are trimmed.
		 */
		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		/**
		 * A missing or non-numeric value gives d.
		 */
		int i(String k, int d) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return d;
			}
		}
	}

	static final class Acc {
		int id;
		String token, password = "";
		/**
		 * newAccount fills every PROFILE key ("" by default), so lookups such as birthdayStr never
		 * give null.
		 */
		final LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
		final Set<Integer> interests = new LinkedHashSet<Integer>();
		final List<Object> teachCareer = new ArrayList<Object>(), honors = new ArrayList<Object>(),
				certificates = new ArrayList<Object>();
		/**
		 * Counts visits by other signed-in accounts to the home page.
		 */
		int views;
	}

	static final class Dyn {
		/**
		 * tagId 0 means the dynamic was posted in no topic.
		 */
		int id, author, tagId;
		String text = "", address = "";
		long time;
		boolean deleted;
		final List<String> images = new ArrayList<String>();
		final List<Integer> likes = new ArrayList<Integer>();
		/**
		 * Accounts named with @ in the text, resolved when it was posted.
		 */
		final List<Integer> joins = new ArrayList<Integer>();
	}

	static final class Cmt {
		/**
		 * to is the account replied to (the dynamic's author when none is given); type is 0 for a
		 * comment, 3 for a reply.
		 */
		int id, dyn, from, to, type;
		String text;
		long time;
		boolean deleted;
		final List<Integer> joins = new ArrayList<Integer>();
	}

	/** What another account did: fans, like, comment, at, visit. */
	static final class Ev {
		String kind;
		/**
		 * dyn and cmt are 0 when the event has none.
		 */
		int from, to, dyn, cmt;
		long time;
	}

	/**
	 * Every account carries all these keys, and this is the order of its JSON.
	 */
	static final String[] PROFILE = { "phone", "type", "nickname", "avatar", "gender", "signature", "birthday",
			"birthdayStr", "age", "stature", "weight", "addr", "cause", "constellation", "bloodType", "BMI", "chest",
			"waist", "hip", "thigh", "calf", "isopenInfor", "isCertificated", "advantage", "teachAge",
			"totalTeachingTime", "totalTeachingPerson", "thirdType", "qqId", "openId", "weiboId", "createTimeStr" };
	/**
	 * Only these keys can be changed through update().
	 */
	static final String[] EDITABLE = { "nickname", "gender", "stature", "weight", "birthday", "birthdayStr",
			"signature", "cause", "addr", "constellation", "bloodType", "BMI", "chest", "waist", "hip", "thigh", "calf",
			"isopenInfor" };
	// thirdType -> the key of its id (0 the phone, 1 QQ, 2 WeChat, 3 Weibo)
	static final String[] THIRD = { "phone", "qqId", "openId", "weiboId" };
	// interest type -> key of the login / save reply (0 tags, 7 satisfied body parts, 1-6 hobbies)
	static final String[] INTEREST_KEYS = { "accountTags", "foods", "songs", "movies", "books", "travels", "sports",
			"satifics" };

	private HttpServer http;
	private ExecutorService pool;
	private final Map<String, H> routes = new HashMap<String, H>();
	private final Random random = new Random();
	/**
	 * Starts at the wall clock and only rises; see now().
	 */
	private long clock = System.currentTimeMillis();

	private final List<Acc> accounts = new ArrayList<Acc>();
	private final List<Dyn> dynamics = new ArrayList<Dyn>();
	private final List<Cmt> comments = new ArrayList<Cmt>();
	private final List<Ev> events = new ArrayList<Ev>();
	/**
	 * Entries are "from>to", e.g. "3>1" when account 3 follows account 1.
	 */
	private final Set<String> follows = new LinkedHashSet<String>();
	/**
	 * Keyed "viewer>viewed": when the viewer last asked currDynamicStatus about that account.
	 */
	private final Map<String, Long> statusSeen = new HashMap<String, Long>();
	private final List<HashMap<String, Object>> tags = new ArrayList<HashMap<String, Object>>();
	private final List<HashMap<String, Object>> interestList = new ArrayList<HashMap<String, Object>>();
	private final List<HashMap<String, Object>> categories = new ArrayList<HashMap<String, Object>>();
	private final List<HashMap<String, Object>> news = new ArrayList<HashMap<String, Object>>();
	private final List<HashMap<String, Object>> feedback = new ArrayList<HashMap<String, Object>>();
	/**
	 * The last code per phone. A new request replaces it and a successful use removes it.
	 */
	private final Map<String, String> codes = new HashMap<String, String>();
	/**
	 * Served under /upload/, keyed by path, e.g. "/upload/head/1.png".
	 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/**
	 * Keyed by the path below /valvolor/, e.g. "dynamic/add.htm".
	 */
	private final Map<String, Integer> calls = new HashMap<String, Integer>();
	private String version = "1.0.0"; // the app's own: no update offered
	private String versionText = "";
	private String startPage = "";

	// ---------------------------------------------------------------- API for tests and the start command

	/** Starts the server on 127.0.0.1:port (0 = a free port), with its editorial content (tags, news, interests). */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		// Bound to the loopback address only, so other machines can't reach it.
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.createContext("/", ex -> s.serve(ex));
		s.http.start();
		s.routes();
		// content() needs http, because putFile builds URLs from the bound port; with port 0 that
		// port is known only after binding.
		s.content();
		return s;
	}

	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Adds an account (type "0" user, "1" coach) and returns its id. */
	public synchronized int addAccount(String phone, String password, String nickname, String type) {
		Acc a = newAccount(phone, password);
		a.p.put("nickname", nickname);
		a.p.put("type", type);
		return a.id;
	}

	/** The token the account's requests carry (as after its login). */
	public synchronized String token(int accountId) {
		return acc(accountId).token;
	}

	/** Posts a dynamic as the account, with that many generated pictures; returns its id. */
	public synchronized int addDynamic(int accountId, String text, int pictures) {
		return addDynamic(accountId, text, pictures, 0);
	}

	/** The same, posted into a topic or activity (its tagId). */
	public synchronized int addDynamic(int accountId, String text, int pictures, int tagId) {
		Dyn d = newDynamic(acc(accountId), text, tagId, "");
		for (int i = 0; i < pictures; i++) {
			// Each picture gets its own colour: dynamic 1, picture 0 gives 0x3366cc + 0x101020 =
			// 0x4376ec, and png() keeps only the low 24 bits.
			d.images.add(putFile("/upload/dynamic/" + d.id + "_" + i + ".png", png(0x3366cc + d.id * 0x101020 + i * 0x2040)));
		}
		return d.id;
	}

	/** The version the update check offers, and its notes. */
	public synchronized void setVersion(String version, String text) {
		this.version = version;
		this.versionText = text;
	}

	/** The account's profile as the app reads it (id, phone, nickname, avatar, stature, cause, ...). */
	public synchronized Map<String, Object> account(int id) {
		return pub(acc(id));
	}

	/** The last SMS code "sent" to the phone, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	/** How many requests the path (e.g. "index/searchAccount.htm") has had. */
	public synchronized int calls(String path) {
		return calls.getOrDefault(path, 0);
	}

	/** What was sent as feedback: accountId, text, contact, time. */
	public synchronized List<HashMap<String, Object>> feedback() {
		return new ArrayList<HashMap<String, Object>>(feedback);
	}

	/** A small demo community: a coach, an expert and a user (password 123456), with dynamics, follows and likes. */
	public synchronized void seedDemo() {
		int coach = addAccount("13800000001", "123456", "教练阿杰", "1");
		int expert = addAccount("13800000002", "123456", "达人小美", "0");
		int user = addAccount("13800000003", "123456", "汗友小张", "0");
		Acc c = acc(coach);
		c.p.put("isCertificated", "1");
		c.p.put("advantage", "增肌 减脂");
		c.p.put("teachAge", "5");
		c.p.put("totalTeachingTime", "1200");
		c.p.put("totalTeachingPerson", "86");
		c.teachCareer.add(m("startTimeStr", "2012", "endTimeStr", "2016", "experience", "健身房私教"));
		c.honors.add(m("endTimeStr", "2015", "experience", "健美比赛", "honor", "第一名"));
		c.certificates.add(m("experience", "国家职业资格健身教练"));
		acc(expert).p.put("gender", "0");
		acc(expert).p.put("signature", "每天进步一点点");
		String[] texts = { "今天练腿，感觉很好", "晨跑五公里打卡", "新的训练计划开始了", "周末瑜伽放松", "增肌餐分享", "坚持就是胜利" };
		int[] who = { coach, expert, user, expert, coach, user };
		for (int i = 0; i < texts.length; i++) {
			// Pictures per dynamic: 1, 2, 3, 4, 1, 2.
			addDynamic(who[i], texts[i], 1 + i % 4);
		}
		follow(user, coach);
		follow(user, expert);
		follow(expert, coach);
		like(acc(user), dynamics.get(0));
		like(acc(expert), dynamics.get(0));
		like(acc(user), dynamics.get(1));
	}

	public static void main(String[] args) throws IOException {
		// The default port is 8089, and a first argument that is not a number throws.
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		s.seedDemo();
		System.out.println(s.address());
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			// Files are served ahead of the route table: no token, no call count, and an empty 404
			// when unknown.
			if (path.startsWith("/upload/")) {
				byte[] f;
				synchronized (this) {
					f = files.get(path);
				}
				send(ex, f == null ? 404 : 200, mime(path), f == null ? new byte[0] : f);
				return;
			}
			// Served outside the route table, so calls() never counts it. The body is only a text
			// naming the version.
			if (path.equals("/valvolor/index/download.htm")) {
				send(ex, 200, "application/vnd.android.package-archive",
						("valvolor apk " + version).getBytes(StandardCharsets.UTF_8));
				return;
			}
			// Route keys are the path after "/valvolor/", which is 10 characters.
			H h = path.startsWith("/valvolor/") ? routes.get(path.substring(10)) : null;
			if (h == null) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			// The body is read outside the lock, so a slow upload doesn't hold up other requests.
			Req r = read(ex);
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			synchronized (this) {
				// A non-empty token header wins over a token parameter. No match leaves r.me null,
				// which the paths treat as signed out.
				String t = ex.getRequestHeaders().getFirst("token");
				r.me = byToken(t != null && !t.isEmpty() ? t : r.s("token"));
				// Counted before the handler runs, so refused and failing calls count too.
				calls.merge(path.substring(10), 1, Integer::sum);
				Object data = h.run(r);
				if (data instanceof Err) {
					out.put("code", 1);
					out.put("msg", ((Err) data).msg);
					out.put("data", null);
				} else {
					out.put("code", 0);
					out.put("msg", "成功");
					out.put("data", data);
					// Only successful replies carry r.top.
					out.putAll(r.top);
				}
			}
			send(ex, 200, "application/json; charset=UTF-8", json(out).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, e.g. from a non-numeric entry passed to ids(), answers 500 with the
			// exception text instead of the JSON envelope.
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// For HttpExchange, -1 means no body; 0 would mean a chunked body of any length.
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private static String mime(String path) {
		if (path.endsWith(".png")) return "image/png";
		if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
		if (path.endsWith(".html")) return "text/html; charset=UTF-8";
		if (path.endsWith(".mp4")) return "video/mp4";
		return "application/octet-stream";
	}

	/** Query, url-encoded form and multipart/form-data parameters. */
	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		// The query is read first and the body after, so a body field replaces a query field of
		// the same name.
		form(r.p, ex.getRequestURI().getRawQuery());
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			// The boundary is the text after "boundary=", without quotes, up to the next ';'.
			multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
		} else if (body.length > 0) {
			form(r.p, new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private static void form(Map<String, String> p, String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			// Pairs with no '=' or with an empty name are dropped, and '+' decodes to a space.
			if (e > 0) p.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// A malformed escape keeps the raw text.
			return s;
		}
	}

	private static void multipart(Req r, byte[] body, String boundary) {
		// Latin-1 keeps one char per byte, so offsets in the string are offsets in the body.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary;
		int at = all.indexOf(sep);
		while (at >= 0) {
			int start = at + sep.length();
			// A separator followed by "--" closes the body.
			if (all.startsWith("--", start)) break;
			int head = all.indexOf("\r\n\r\n", start);
			int next = all.indexOf("\r\n" + sep, head);
			if (head < 0 || next < 0) break;
			String headers = all.substring(start, head);
			// The part's bytes lie between the blank line after its headers and the CRLF before
			// the next separator.
			byte[] content = Arrays.copyOfRange(body, head + 4, next);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				// Any filename, even an empty one, makes the part a file. A repeated name keeps
				// the last part.
				if (file.find()) {
					r.files.put(name.group(1), content);
					r.fileNames.put(name.group(1), file.group(1));
				} else {
					r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			// Skips the CRLF, so at points to the next separator.
			at = next + 2;
		}
	}

	// ---------------------------------------------------------------- JSON

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		json(b, o);
		return b.toString();
	}

	/**
	 * Maps become objects in their iteration order and collections become arrays. Numbers and
	 * booleans are written bare; anything else becomes its toString() in quotes.
	 */
	private static void json(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				str(b, String.valueOf(e.getKey()));
				b.append(':');
				json(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object v : (Collection<?>) o) {
				b.append(sep);
				json(b, v);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			str(b, o.toString());
		}
	}

	private static void str(StringBuilder b, String s) {
		b.append('"');
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
		}
		b.append('"');
	}

	/**
	 * Takes alternating keys and values, and the keys must be Strings. A repeated key takes the
	 * later value but keeps its first position.
	 */
	static LinkedHashMap<String, Object> m(Object... kv) {
		LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	// ---------------------------------------------------------------- state helpers

	private long now() {
		// strictly rising, so "newest first" is well defined even within one millisecond
		clock = Math.max(clock + 1, System.currentTimeMillis());
		return clock;
	}

	private static String time(long t) {
		// Minute precision, in the JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	private Acc acc(int id) {
		// Ids are 1-based positions, and an id out of range gives null.
		return id >= 1 && id <= accounts.size() ? accounts.get(id - 1) : null;
	}

	private Acc acc(String id) {
		try {
			return acc(Integer.parseInt(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private Acc byToken(String t) {
		// A null or unknown token matches no account.
		for (Acc a : accounts) if (a.token.equals(t)) return a;
		return null;
	}

	private Acc byPhone(String phone) {
		// An empty phone also matches the accounts made by thirdLand, whose phone is "".
		for (Acc a : accounts) if (phone.equals(a.p.get("phone"))) return a;
		return null;
	}

	private Dyn dyn(String id) {
		try {
			int i = Integer.parseInt(id.trim());
			Dyn d = i >= 1 && i <= dynamics.size() ? dynamics.get(i - 1) : null;
			// A deleted dynamic reads as missing on every path that goes through here.
			return d == null || d.deleted ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private Acc newAccount(String phone, String password) {
		Acc a = new Acc();
		a.id = accounts.size() + 1;
		// The "-id" suffix keeps tokens distinct even if two random parts are equal.
		a.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + "-" + a.id;
		a.password = password;
		// All PROFILE keys go in first, so the later puts keep this key order.
		for (String k : PROFILE) a.p.put(k, "");
		a.p.put("phone", phone);
		a.p.put("type", "0");
		a.p.put("nickname", "汗友" + a.id);
		a.p.put("avatar", putFile("/upload/head/" + a.id + ".png", png(0xff8800 + a.id * 0x0a1030)));
		a.p.put("gender", "1");
		a.p.put("isopenInfor", "1");
		a.p.put("isCertificated", "0");
		a.p.put("thirdType", "0");
		a.p.put("createTimeStr", time(now()));
		accounts.add(a);
		return a;
	}

	private Dyn newDynamic(Acc a, String text, int tagId, String address) {
		Dyn d = new Dyn();
		d.id = dynamics.size() + 1;
		d.author = a.id;
		d.text = text;
		d.tagId = tagId;
		d.address = address;
		d.time = now();
		d.joins.addAll(mentions(text));
		dynamics.add(d);
		// @ notices are made only at posting, and event() skips an author who names themselves.
		for (int j : d.joins) event("at", a.id, j, d.id, 0);
		return d;
	}

	/** Accounts named by "@nickname" in a text. */
	private List<Integer> mentions(String text) {
		List<Integer> ids = new ArrayList<Integer>();
		// A name runs up to the next space or @, so a nickname with a space can't be named. Every
		// account with that exact nickname is included, each once.
		Matcher mt = Pattern.compile("@([^\\s@]+)").matcher(text);
		while (mt.find()) {
			for (Acc a : accounts) {
				if (mt.group(1).equals(a.p.get("nickname")) && !ids.contains(a.id)) ids.add(a.id);
			}
		}
		return ids;
	}

	private void event(String kind, int from, int to, int dyn, int cmt) {
		// Nothing is recorded for acting on oneself.
		if (from == to) return;
		if (kind.equals("visit")) {
			// one visit notice per visitor: the newest
			events.removeIf(e -> e.kind.equals("visit") && e.from == from && e.to == to);
		}
		Ev e = new Ev();
		e.kind = kind;
		e.from = from;
		e.to = to;
		e.dyn = dyn;
		e.cmt = cmt;
		e.time = now();
		events.add(e);
	}

	/** The first account follows the second (as its follow button would). */
	public synchronized void follow(int from, int to) {
		// A second follow adds nothing and records no second fans notice.
		if (follows.add(from + ">" + to)) event("fans", from, to, 0, 0);
	}

	private void like(Acc who, Dyn d) {
		// Liking twice changes nothing, and this path never unlikes.
		if (!d.likes.contains(who.id)) {
			d.likes.add(who.id);
			event("like", who.id, d.author, d.id, 0);
		}
	}

	/** Follow state as FollowLogic reads it: 0 none, 1 following, 2 mutual, 3 self, 4 followed by them. */
	private int focus(Acc me, Acc other) {
		if (me == null) return 0;
		if (me.id == other.id) return 3;
		boolean out = follows.contains(me.id + ">" + other.id), in = follows.contains(other.id + ">" + me.id);
		return out ? (in ? 2 : 1) : (in ? 4 : 0);
	}

	private List<Acc> following(Acc a) {
		List<Acc> l = new ArrayList<Acc>();
		for (Acc o : accounts) if (follows.contains(a.id + ">" + o.id)) l.add(o);
		return l;
	}

	private List<Acc> fans(Acc a) {
		List<Acc> l = new ArrayList<Acc>();
		for (Acc o : accounts) if (follows.contains(o.id + ">" + a.id)) l.add(o);
		return l;
	}

	/** The dynamics still standing that pass the test, newest first. */
	private List<Dyn> live(Predicate<Dyn> test) {
		List<Dyn> l = new ArrayList<Dyn>();
		// Walking backwards gives newest first, since ids and times rise together.
		for (int i = dynamics.size() - 1; i >= 0; i--) {
			Dyn d = dynamics.get(i);
			if (!d.deleted && test.test(d)) l.add(d);
		}
		return l;
	}

	private List<Dyn> liveOf(Acc a) {
		return live(d -> d.author == a.id);
	}

	private List<Dyn> withPictures() {
		return live(d -> !d.images.isEmpty());
	}

	private List<Cmt> commentsOf(Dyn d) {
		List<Cmt> l = new ArrayList<Cmt>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			Cmt c = comments.get(i);
			if (c.dyn == d.id && !c.deleted) l.add(c);
		}
		return l; // newest first
	}

	private String putFile(String path, byte[] bytes) {
		files.put(path, bytes);
		return address() + path;
	}

	private static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) img.setRGB(x, y, ((x / 16 + y / 16) % 2 == 0) ? rgb & 0xffffff : new Color(rgb).brighter().getRGB());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/** The page asked for: list, pageSize (how many came back), rowCount (all), page. */
	private static LinkedHashMap<String, Object> page(Req r, List<?> all, int defSize) {
		// page and pageSize below 1 count as 1. E.g. 12 items, page 2, pageSize 10 give items
		// 11-12, with pageSize 2 and rowCount 12. A page past the end gives an empty list.
		int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("pageSize", defSize));
		int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
		List<Object> list = new ArrayList<Object>(all.subList(from, to));
		return m("list", list, "pageSize", list.size(), "rowCount", all.size(), "page", page);
	}

	// ---------------------------------------------------------------- views

	private LinkedHashMap<String, Object> pub(Acc a) {
		LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>(a.p);
		m.put("id", a.id);
		// age is always recomputed from birthdayStr, whatever is stored under "age".
		m.put("age", age(a.p.get("birthdayStr").toString()));
		return m;
	}

	private LinkedHashMap<String, Object> person(Acc a, Acc me) {
		LinkedHashMap<String, Object> m = pub(a);
		int f = focus(me, a);
		m.put("accountId", a.id);
		m.put("isFocus", f);
		// isFocus and isFocused carry the same value.
		m.put("isFocused", f);
		// year repeats teachAge.
		m.put("year", a.p.get("teachAge"));
		return m;
	}

	private List<Object> people(List<Acc> l, Acc me) {
		List<Object> out = new ArrayList<Object>();
		for (Acc a : l) out.add(person(a, me));
		return out;
	}

	/** The account's id (as "id" and "accountId") and the named profile fields. */
	private LinkedHashMap<String, Object> who(Acc a, String... keys) {
		LinkedHashMap<String, Object> m = m("id", a.id, "accountId", a.id);
		for (String k : keys) m.put(k, a.p.get(k));
		return m;
	}

	private List<Object> joinsM(List<Integer> ids) {
		List<Object> l = new ArrayList<Object>();
		for (int id : ids) l.add(who(acc(id), "nickname", "type"));
		return l;
	}

	/** A dynamic as the feeds read it (id = the author, as the personal lists read it). */
	private LinkedHashMap<String, Object> row(Dyn d, Acc me) {
		Acc a = acc(d.author);
		// At most four pictures, taking the first ones.
		List<String> urls = new ArrayList<String>(d.images.subList(0, Math.min(4, d.images.size())));
		String t = time(d.time);
		StringBuilder joins = new StringBuilder();
		// joins is a comma list of ids, e.g. "3,5".
		for (int j : d.joins) joins.append(joins.length() == 0 ? "" : ",").append(j);
		LinkedHashMap<String, Object> m = m("dynamicId", d.id);
		m.putAll(who(a, "type", "nickname", "avatar", "gender", "signature"));
		m.putAll(m("createTime", t, "create_time", t, "dateshow", t, "address", d.address, "text", d.text, "tagId",
				d.tagId, "joins", joins.toString(), "joinsM", joinsM(d.joins),
				// the app shows 10 per like ("鼓励" points) and adds 10 locally on a like
				"encourageNum", d.likes.size() * 10, "commentNum", commentsOf(d).size(), "isAgree",
				me != null && d.likes.contains(me.id) ? 1 : 0, "picNum", urls.size(), "urls", urls, "imageUrls", urls,
				"images", urls));
		return m;
	}

	/** The page asked for of these dynamics, as the feeds read them. */
	private LinkedHashMap<String, Object> feed(Req r, List<Dyn> all) {
		LinkedHashMap<String, Object> p = page(r, all, 10);
		List<Object> l = new ArrayList<Object>();
		for (Object d : (List<?>) p.get("list")) l.add(row((Dyn) d, r.me));
		p.put("list", l);
		return p;
	}

	private LinkedHashMap<String, Object> comment(Cmt c) {
		Acc a = acc(c.from), to = acc(c.to);
		String t = time(c.time);
		return m("replyId", c.id, "accountId", a.id, "type", c.type, "nickname", a.p.get("nickname"), "avatar",
				a.p.get("avatar"), "gender", a.p.get("gender"), "text", c.text, "create_time", t, "createTime", t,
				"replyNickName", to.p.get("nickname"), "reply_account_id", to.id, "dynamicId", c.dyn, "joinsM",
				joinsM(c.joins));
	}

	/** Header of the personal lists: the account and its counts. */
	private LinkedHashMap<String, Object> header(Acc a, Acc me) {
		return m("account", pub(a), "focusNum", following(a).size(), "fansNum", fans(a).size(), "isFocus",
				focus(me, a), "dynamicsNum", liveOf(a).size());
	}

	private List<String> photos(Acc a) {
		List<String> l = new ArrayList<String>();
		for (Dyn d : liveOf(a)) l.addAll(d.images);
		return l;
	}

	private List<Object> held(Acc a, int type) {
		List<Object> l = new ArrayList<Object>();
		for (HashMap<String, Object> i : interestList) {
			if ((Integer) i.get("type") == type && a.interests.contains((Integer) i.get("id"))) {
				l.add(m("id", i.get("id"), "des", i.get("des"), "type", type));
			}
		}
		return l;
	}

	/** The eight interest lists, each as a JSON string (the app stores and re-parses them). */
	private LinkedHashMap<String, Object> interests(Acc a) {
		LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
		for (int t = 0; t < INTEREST_KEYS.length; t++) m.put(INTEREST_KEYS[t], json(held(a, t)));
		return m;
	}

	private LinkedHashMap<String, Object> home(Acc a, Acc me) {
		if (me != null && me.id != a.id) {
			// Only another signed-in account's visit counts, and it leaves one visit notice (the
			// newest).
			a.views++;
			event("visit", me.id, a.id, 0, 0);
		}
		// When signed out, the account is compared with itself, so hobby lists all its hobbies.
		Acc viewer = me == null ? a : me;
		List<Object> hobby = new ArrayList<Object>();
		boolean viewerHobby = false;
		// Types 1-6 are hobbies. hobby keeps those the viewer also holds, and the has* flags say
		// whether the viewer holds any of that kind.
		for (int t = 1; t <= 6; t++) {
			for (Object h : held(a, t)) {
				if (viewer.interests.contains((Integer) ((Map<?, ?>) h).get("id"))) hobby.add(h);
			}
			viewerHobby |= !held(viewer, t).isEmpty();
		}
		List<Object> photos = new ArrayList<Object>();
		// At most three photos are listed, while photosNum counts all of them.
		for (String u : photos(a)) if (photos.size() < 3) photos.add(m("url", u));
		LinkedHashMap<String, Object> m = pub(a);
		m.putAll(m("account", pub(a), "totalViews", a.views, "hasTag", held(viewer, 0).isEmpty() ? null : "1",
				"accountTag", held(a, 0).isEmpty() ? null : held(a, 0), "hasSatisfied",
				held(viewer, 7).isEmpty() ? null : "1", "satisfied", held(a, 7).isEmpty() ? null : held(a, 7), "hasHobby",
				viewerHobby ? "1" : null, "hobby", hobby.isEmpty() ? null : hobby, "photosNum", photos(a).size(), "photos",
				photos, "teachCareer", a.teachCareer, "honors", a.honors, "certificates", a.certificates));
		return m;
	}

	/** Daily picks: the four liveliest dynamics with pictures (repeated when there are fewer). */
	private List<Dyn> selected() {
		List<Dyn> l = withPictures();
		// List.sort is stable, so equal scores stay newest first.
		l.sort(Comparator.comparingInt((Dyn d) -> -(d.likes.size() + commentsOf(d).size())));
		List<Dyn> out = new ArrayList<Dyn>();
		// Fewer than four are repeated in turn: two give A, B, A, B, and none gives an empty list.
		for (int i = 0; i < 4 && !l.isEmpty(); i++) out.add(l.get(i % l.size()));
		return out;
	}

	/** The star of a type: the account with the most fans (any account when none has that type). */
	private Acc star(String type) {
		Acc best = null;
		for (Acc a : accounts) {
			// It needs strictly more fans, so on a tie the earlier account stays.
			if (type.equals(a.p.get("type")) && (best == null || fans(a).size() > fans(best).size())) best = a;
		}
		// With no account of the type this is the first account; with no accounts it is null.
		return best != null || accounts.isEmpty() ? best : accounts.get(0);
	}

	/** The star's pictures on the square: its three newest dynamics with pictures. */
	private List<Dyn> starDyns(Acc a) {
		List<Dyn> l = new ArrayList<Dyn>();
		for (Dyn d : liveOf(a)) if (!d.images.isEmpty() && l.size() < 3) l.add(d);
		return l;
	}

	/** My dynamics that the square shows: type 0 in the daily picks, 1 / 2 as the star expert's / coach's. */
	private List<Object> recommendations(Acc me) {
		List<Object> l = new ArrayList<Object>();
		// The set drops the repeats that selected() may hold.
		for (Dyn d : new LinkedHashSet<Dyn>(selected())) if (d.author == me.id) l.add(recommended(d, 0));
		for (int k = 0; k < 2; k++) {
			Acc s = star("" + k);
			if (s != null && s.id == me.id) for (Dyn d : starDyns(s)) l.add(recommended(d, k + 1));
		}
		return l;
	}

	private LinkedHashMap<String, Object> recommended(Dyn d, int type) {
		// Every dynamic that reaches here has a picture, since selected() and starDyns() keep only
		// those.
		return m("dynamicId", d.id, "imageUrl", d.images.get(0), "recommend_type", type, "create_time", time(d.time));
	}

	/** The notices of one kind addressed to me, newest first, whose dynamic still stands. */
	private List<Ev> notices(Acc me, String... kinds) {
		List<Ev> l = new ArrayList<Ev>();
		for (int i = events.size() - 1; i >= 0; i--) {
			Ev e = events.get(i);
			// A signed-out caller gets none. Notices about a deleted dynamic are hidden, not
			// removed.
			if (me != null && e.to == me.id && Arrays.asList(kinds).contains(e.kind)
					&& (e.dyn == 0 || dyn("" + e.dyn) != null)) {
				l.add(e);
			}
		}
		return l;
	}

	private LinkedHashMap<String, Object> notice(Ev e) {
		Acc a = acc(e.from);
		Dyn d = e.dyn == 0 ? null : dyn("" + e.dyn);
		Cmt c = e.cmt == 0 ? null : comments.get(e.cmt - 1);
		String t = time(e.time);
		LinkedHashMap<String, Object> m = who(a, "type", "avatar", "nickname", "gender");
		m.putAll(m("accountType", a.p.get("type"), "createTime", t, "visitTime", t));
		if (d != null) {
			m.putAll(m("dynamicId", d.id, "dynamic_id", d.id, "imageUrl", d.images.isEmpty() ? "" : d.images.get(0)));
		}
		if (e.kind.equals("comment") || e.kind.equals("at")) {
			// differType 1 = @ (type 0: the text that names me), 2 = comment (type 0) or reply (type 3)
			boolean at = e.kind.equals("at");
			// An @ made in a dynamic has no comment, so its text is the dynamic's.
			m.putAll(m("differType", at ? 1 : 2, "type", at ? 0 : c.type, "text", c == null ? d.text : c.text,
					"commentText", c == null ? "" : c.text, "commentAccountId", a.id, "commentAccountNickName",
					a.p.get("nickname")));
		}
		return m;
	}

	private LinkedHashMap<String, Object> notices(Req r, String... kinds) {
		List<Object> l = new ArrayList<Object>();
		for (Ev e : notices(r.me, kinds)) l.add(notice(e));
		return page(r, l, 10);
	}

	private LinkedHashMap<String, Object> login(Acc a) {
		// account is the profile as a JSON string, not an object.
		return m("token", a.token, "id", a.id, "gender", a.p.get("gender"), "type", a.p.get("type"), "account",
				json(pub(a)), "interests", interests(a));
	}

	private Object update(Req r) {
		// With accountId, any account can be changed; without it, the caller's.
		Acc a = r.p.containsKey("accountId") ? acc(r.s("accountId")) : r.me;
		if (a == null) return new Err("请先登录");
		for (String k : EDITABLE) if (r.p.containsKey(k)) a.p.put(k, r.s(k));
		// birthday and birthdayStr copy each other when only one of them is sent.
		if (r.p.containsKey("birthday") && !r.p.containsKey("birthdayStr")) a.p.put("birthdayStr", r.s("birthday"));
		if (r.p.containsKey("birthdayStr") && !r.p.containsKey("birthday")) a.p.put("birthday", r.s("birthdayStr"));
		// Recomputed unless sent, even when the birthday did not change. An unparsable birthday
		// gives "".
		if (!r.p.containsKey("constellation")) a.p.put("constellation", constellation(a.p.get("birthdayStr").toString()));
		return pub(a);
	}

	private static String age(String birthday) {
		try {
			// Only the year counts: "1990-05-01" gives the current year minus 1990, and no year
			// gives "".
			return "" + (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.split("-")[0].trim()));
		} catch (Exception e) {
			return "";
		}
	}

	private static String constellation(String birthday) {
		try {
			String[] p = birthday.split("-");
			int month = Integer.parseInt(p[1].trim()), day = Integer.parseInt(p[2].trim());
			String[] names = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座" };
			// starts[m-1] is the day in month m from which the next sign runs. E.g. "1990-01-25":
			// 25 >= 20 gives names[1], 水瓶座; "1990-12-25" gives names[0], 摩羯座. A month outside 1-12
			// gives "".
			int[] starts = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
			return day >= starts[month - 1] ? names[month % 12] : names[month - 1];
		} catch (Exception e) {
			return "";
		}
	}

	private String text(Req r) {
		// the app url-encodes texts once more before sending
		return dec(r.s("text"));
	}

	/** A topic's page: its header image and its dynamics, newest or hottest first. */
	private Object byTag(Req r, boolean hot) {
		// tagId is compared as text, so a missing tagId ("") matches nothing.
		List<Dyn> l = live(d -> ("" + d.tagId).equals(r.s("tagId")));
		// The sort is stable, so equal likes stay newest first.
		if (hot) l.sort(Comparator.comparingInt((Dyn d) -> -d.likes.size()));
		HashMap<String, Object> tag = null;
		for (HashMap<String, Object> t : tags) if (t.get("tagId").toString().equals(r.s("tagId"))) tag = t;
		return m("imagUrl", tag == null ? "" : tag.get("imgHead"), "tagText", tag == null ? "" : tag.get("tagText"),
				"pages", feed(r, l));
	}

	/** A path about the account named by "accountId" (refused when there is none). */
	private H about(BiFunction<Req, Acc, Object> f) {
		return r -> {
			Acc a = acc(r.s("accountId"));
			return a == null ? new Err("用户不存在") : f.apply(r, a);
		};
	}

	/** Whom the account follows, or its fans; Connet.getFansGetData hands the whole reply, so "list" is on top too. */
	private H friends(boolean fansList) {
		return about((r, a) -> {
			LinkedHashMap<String, Object> p = page(r, people(fansList ? fans(a) : following(a), r.me), 10);
			r.top.put("list", p.get("list"));
			return p;
		});
	}

	/** The pictures of the account's dynamics (none when there is no such account). */
	private List<Object> photoRows(Acc a) {
		List<Object> l = new ArrayList<Object>();
		// thumb360 is the same URL as the full picture.
		if (a != null) for (String u : photos(a)) l.add(m("url", u, "thumb360", u));
		return l;
	}

	// ---------------------------------------------------------------- paths

	private void routes() {
		// -- start
		routes.put("index/respVersiontoAndroid.htm", r -> m("version", version, "text", versionText));
		routes.put("index/getStartPage.htm", r -> startPage);
		routes.put("index/square/hotDynamic.htm", r -> {
			List<Dyn> l = withPictures();
			// Most liked first, ties newest first, nine per page unless asked.
			l.sort(Comparator.comparingInt((Dyn d) -> -d.likes.size()));
			List<Object> out = new ArrayList<Object>();
			for (Dyn d : l) out.add(m("url", d.images.get(0), "dynamicId", d.id));
			return page(r, out, 9);
		});
		routes.put("index/square/select.htm", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Dyn d : selected()) out.add(m("url", d.images.get(0), "dynamicId", d.id, "noticeText", d.text));
			return out;
		});
		routes.put("index/square/starUser.htm", r -> {
			// Any type but "1" asks for the type "0" star.
			Acc a = star(r.s("type").equals("1") ? "1" : "0");
			// Answered as a success with this text as data, not as a refusal.
			if (a == null) return "数据为空";
			LinkedHashMap<String, Object> m = person(a, r.me);
			List<Object> images = new ArrayList<Object>();
			for (Dyn d : starDyns(a)) images.add(m("imageUrl", d.images.get(0), "dynamicId", d.id));
			m.put("imageUrls", images);
			return m;
		});
		routes.put("index/getActivity.htm", r -> {
			List<Object> l = new ArrayList<Object>();
			// Only topics with a banner image are activities.
			for (HashMap<String, Object> t : tags) if (!"".equals(t.get("imgShow"))) l.add(t);
			return l;
		});
		// These are counts of all matching notices, not of one page, and noticeNum is always 0.
		routes.put("index/getNoticeList.htm", r -> m("recommandNum", r.me == null ? 0 : recommendations(r.me).size(),
				"fansNum", notices(r.me, "fans").size(), "encourageNum", notices(r.me, "like").size(), "joinsNum",
				notices(r.me, "at").size(), "noticeNum", 0, "commentNum", notices(r.me, "comment").size(),
				"commentAndAt", notices(r.me, "comment", "at").size(), "viewNum", notices(r.me, "visit").size()));

		// -- feeds
		routes.put("index/latestForIOS.htm", r -> feed(r, live(d -> true)));
		routes.put("index/focusDynamicForIOS.htm",
				r -> feed(r, live(d -> r.me != null && follows.contains(r.me.id + ">" + d.author))));
		routes.put("dynamic/getDymByTagIdForIOS.htm", r -> byTag(r, false));
		routes.put("dynamic/getDymByTagIdForIOShot.htm", r -> byTag(r, true));
		routes.put("dynamic/getTagList.htm", r -> {
			List<Object> l = new ArrayList<Object>();
			for (HashMap<String, Object> t : tags) l.add(m("tagId", t.get("tagId"), "tagText", t.get("tagText")));
			return l;
		});

		// -- a dynamic
		routes.put("dynamic/add.htm", r -> {
			if (r.me == null) return new Err("请先登录");
			Dyn d = newDynamic(r.me, text(r), r.i("tagId", 0), r.s("address"));
			List<String> names = new ArrayList<String>(r.files.keySet());
			// Files go in the order of the digits in their field names, so "pic2" comes before
			// "pic10". A name without digits sorts as 0.
			names.sort(Comparator.comparingInt(n -> n.replaceAll("\\D", "").isEmpty() ? 0 : Integer.parseInt(n.replaceAll("\\D", ""))));
			for (String n : names) {
				// The extension comes from the uploaded file name, lower-cased, or is ".jpg" when
				// there is none.
				String f = r.fileNames.get(n), ext = f.contains(".") ? f.substring(f.lastIndexOf('.')).toLowerCase() : ".jpg";
				d.images.add(putFile("/upload/dynamic/" + d.id + "_" + d.images.size() + ext, r.files.get(n)));
			}
			return "发布成功";
		});
		routes.put("dynamic/detailForIOS.htm", r -> {
			Dyn d = dyn(r.s("dynamicId"));
			if (d == null) return new Err("动态已删除");
			LinkedHashMap<String, Object> m = row(d, r.me);
			List<Object> agree = new ArrayList<Object>();
			// The last six likers, newest first.
			for (int i = d.likes.size() - 1; i >= 0 && agree.size() < 6; i--) {
				agree.add(who(acc(d.likes.get(i)), "type", "avatar"));
			}
			// Here "id" is the dynamic's, replacing the author id that row() put in.
			m.put("id", d.id);
			m.put("account", who(acc(d.author), "type", "avatar", "nickname"));
			m.put("agreeList", agree);
			return m;
		});
		routes.put("dynamic/replylistForIOS.htm", r -> {
			Dyn d = dyn(r.s("dynamicId"));
			List<Object> l = new ArrayList<Object>();
			// A missing or deleted dynamic gives an empty page, not a refusal.
			if (d != null) for (Cmt c : commentsOf(d)) l.add(comment(c));
			return page(r, l, 10);
		});
		routes.put("dynamic/agreelist.htm", r -> {
			Dyn d = dyn(r.s("dynamicId"));
			List<Acc> l = new ArrayList<Acc>();
			if (d != null) for (int i = d.likes.size() - 1; i >= 0; i--) l.add(acc(d.likes.get(i)));
			return page(r, people(l, r.me), 10);
		});
		H reply = r -> {
			Dyn d = dyn(r.s("dynamicId"));
			if (r.me == null) return new Err("请先登录");
			if (d == null) return new Err("动态已删除");
			// type "1" is a like and "3" a reply; anything else is a comment (type 0).
			if (r.s("type").equals("1")) {
				like(r.me, d);
				return "点赞成功";
			}
			Cmt c = new Cmt();
			c.id = comments.size() + 1;
			c.dyn = d.id;
			c.from = r.me.id;
			c.type = r.s("type").equals("3") ? 3 : 0;
			Acc to = acc(r.s("replyAccountId"));
			// With no known replyAccountId, the reply goes to the dynamic's author.
			c.to = to == null ? d.author : to.id;
			c.text = text(r);
			c.time = now();
			c.joins.addAll(mentions(c.text));
			comments.add(c);
			event("comment", c.from, c.to, d.id, c.id);
			// Each account named with @ gets an at notice besides the comment notice.
			for (int j : c.joins) event("at", c.from, j, d.id, c.id);
			return c.type == 3 ? "回复成功" : "评论成功";
		};
		routes.put("dynamic/replyVF.htm", reply);
		routes.put("dynamic/reply.htm", reply);
		routes.put("dynamic/delete.htm", r -> {
			Dyn d = dyn(r.s("id"));
			// Only the author may delete. Its notices vanish through the filter in notices().
			if (d == null || r.me == null || d.author != r.me.id) return new Err("不能删除");
			d.deleted = true;
			return "删除成功";
		});
		routes.put("dynamic/deletereply.htm", r -> {
			Cmt c = r.i("id", 0) >= 1 && r.i("id", 0) <= comments.size() ? comments.get(r.i("id", 0) - 1) : null;
			Dyn d = c == null ? null : dyn("" + c.dyn);
			// The commenter always may delete; the dynamic's author only while the dynamic stands.
			if (c == null || r.me == null || (c.from != r.me.id && (d == null || d.author != r.me.id))) {
				return new Err("不能删除");
			}
			c.deleted = true;
			// Its notices go too, so notice() never meets a deleted comment.
			events.removeIf(e -> e.cmt == c.id);
			return "删除成功";
		});

		// -- accounts
		routes.put("account/ajax/getCode.htm", r -> {
			String phone = r.s("phone");
			// type "1" needs a phone that is already registered.
			if (r.s("type").equals("1") && byPhone(phone) == null) return new Err("该手机号未注册");
			// Six digits, zero-padded: 42 becomes "000042".
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("[StubServer] SMS code for " + phone + ": " + code);
			return "发送成功";
		});
		routes.put("account/phone/register.htm", r -> {
			String phone = r.s("phone");
			if (byPhone(phone) != null) return new Err("该手机号已注册");
			if (!r.s("code").equals(codes.get(phone))) return new Err("验证码错误");
			// A code works once.
			codes.remove(phone);
			return login(newAccount(phone, r.s("password")));
		});
		routes.put("account/land.htm", r -> {
			Acc a = byPhone(r.s("phone"));
			// The empty check keeps phone "" and password "" from signing in as an account made by
			// thirdLand.
			if (a == null || r.s("phone").isEmpty() || !a.password.equals(r.s("password"))) return new Err("账号或密码错误");
			return login(a);
		});
		routes.put("account/thirdLand.htm", r -> {
			// thirdType is clamped to 0-3 with default 1, and 0 files the id under "phone".
			String key = THIRD[Math.max(0, Math.min(3, r.i("thirdType", 1)))];
			// An empty openId never matches, so it always makes a new account.
			for (Acc a : accounts) if (!r.s("openId").isEmpty() && r.s("openId").equals(a.p.get(key))) return login(a);
			Acc a = newAccount("", "");
			a.p.put(key, r.s("openId"));
			a.p.put("thirdType", r.s("thirdType"));
			if (!r.s("nickname").isEmpty()) a.p.put("nickname", r.s("nickname"));
			if (!r.s("headUrl").isEmpty()) a.p.put("avatar", r.s("headUrl"));
			// "女", "2" or "0" give gender "0", and anything else gives "1".
			a.p.put("gender", r.s("sex").equals("女") || r.s("sex").equals("2") || r.s("sex").equals("0") ? "0" : "1");
			return login(a);
		});
		routes.put("account/ajax/resetPasseord.htm", r -> {
			Acc a = byPhone(r.s("phone"));
			if (a == null) return new Err("该手机号未注册");
			if (!r.s("code").equals(codes.get(r.s("phone")))) return new Err("验证码错误");
			codes.remove(r.s("phone"));
			a.password = r.s("password");
			return "密码修改成功";
		});
		routes.put("account/upload/image.htm", r -> {
			if (r.me == null) return new Err("请先登录");
			if (r.files.isEmpty()) return new Err("没有图片");
			// Only one file is taken (the HashMap's first key), and it is stored as .png whatever
			// its format.
			String n = r.files.keySet().iterator().next();
			String url = putFile("/upload/head/" + r.me.id + "_" + now() + ".png", r.files.get(n));
			r.me.p.put("avatar", url);
			return url;
		});
		routes.put("account/update/information.htm", this::update);
		routes.put("account/updateAccounts.htm", this::update);
		routes.put("account/getConFromBirth.htm", r -> constellation(r.s("birthdayStr")));
		routes.put("account/update/accountFriend.htm", r -> {
			Acc f = acc(r.s("friendId"));
			if (r.me == null) return new Err("请先登录");
			if (f == null || f.id == r.me.id) return new Err("不能关注");
			// Toggles: an existing follow is removed, without a notice.
			if (follows.remove(r.me.id + ">" + f.id)) return "取消关注成功";
			follow(r.me.id, f.id);
			return "关注成功";
		});
		routes.put("account/getFriendsList.htm", r -> {
			// Empty means the caller's own list.
			Acc a = r.s("AacountId").isEmpty() ? r.me : acc(r.s("AacountId"));
			List<Object> l = new ArrayList<Object>();
			if (a != null) for (Acc f : following(a)) l.add(m("id", f.id));
			return l;
		});
		routes.put("account/getJoinFriends.htm", r -> r.me == null ? new ArrayList<Object>() : people(following(r.me), r.me));
		routes.put("account/findFriends.htm", friends(false));
		routes.put("account/friendsFocusMe.htm", friends(true));
		routes.put("index/recommendAccountList.htm", r -> {
			List<Acc> l = new ArrayList<Acc>();
			// The type must match exactly, so a missing type lists nobody, and the caller is left
			// out.
			for (Acc a : accounts) if (a.p.get("type").equals(r.s("type")) && (r.me == null || a.id != r.me.id)) l.add(a);
			l.sort(Comparator.comparingInt((Acc a) -> -fans(a).size()));
			// The top 20 by fans; ties keep account order.
			return people(l.subList(0, Math.min(20, l.size())), r.me);
		});
		H search = r -> {
			List<Acc> l = new ArrayList<Acc>();
			for (Acc a : accounts) {
				// Without a type parameter every type counts, and an empty condition matches every
				// nickname.
				if ((!r.p.containsKey("type") || a.p.get("type").equals(r.s("type")))
						&& a.p.get("nickname").toString().contains(r.s("condition"))) {
					l.add(a);
				}
			}
			// No match answers success with this text as data.
			return l.isEmpty() ? "数据为空" : page(r, people(l, r.me), 10);
		};
		routes.put("index/searchAccount.htm", search);
		routes.put("index/searchAllAccount.htm", search);

		// -- personal pages
		H center = about((r, a) -> {
			// pageSize dynamics, then one more element: the header
			LinkedHashMap<String, Object> p = feed(r, liveOf(a));
			List<Object> l = new ArrayList<Object>((List<?>) p.get("list"));
			l.add(header(a, r.me));
			p.put("list", l);
			return p;
		});
		routes.put("account/perCenterDownForIOS.htm", center);
		routes.put("account/perCenterDown.htm", center);
		routes.put("account/coachDynamicList.htm", about((r, a) -> feed(r, liveOf(a))));
		routes.put("account/coachInforDetail.htm", about((r, a) -> header(a, r.me)));
		H home = about((r, a) -> home(a, r.me));
		routes.put("account/accountHomePage.htm", home);
		routes.put("account/coachHomePage.htm", home);
		routes.put("account/getAllphotosOrVideosByPage.htm", r -> page(r, photoRows(acc(r.s("accountId"))), 12));
		routes.put("account/getAllphotosOrVideos.htm", r -> photoRows(acc(r.s("accountId"))));
		routes.put("account/currDynamicStatus.htm", r -> {
			Acc a = acc(r.s("visitAccountId"));
			if (a == null || r.me == null) return "0";
			List<Dyn> l = liveOf(a);
			// The look is recorded every time, so the first look always gives "0".
			Long seen = statusSeen.put(r.me.id + ">" + a.id, now());
			// "1": the account has posted since my last look
			return !l.isEmpty() && seen != null && l.get(0).time > seen ? "1" : "0";
		});

		// -- interests
		routes.put("account/getInterstsByType.htm", r -> {
			List<Object> l = new ArrayList<Object>();
			for (HashMap<String, Object> i : interestList) {
				int owner = (Integer) i.get("owner");
				// Lists catalogue entries (owner 0) and the caller's own additions; owner -1 hides
				// an entry from everyone.
				if (i.get("type").toString().equals(r.s("type")) && (owner == 0 || r.me != null && owner == r.me.id)) {
					boolean mine = r.me != null && r.me.interests.contains((Integer) i.get("id"));
					l.add(m("id", i.get("id"), "type", i.get("type"), "des", i.get("des"), "accountId",
							mine ? "" + r.me.id : "0"));
				}
			}
			return l;
		});
		routes.put("account/addInterest.htm", r -> {
			if (r.me == null) return new Err("请先登录");
			HashMap<String, Object> i = m("id", interestList.size() + 1, "type", r.i("type", 0), "des", r.s("des"),
					"owner", r.me.id);
			interestList.add(i);
			// 新加的标签直接记在自己名下（列表里显示为已选），"不保存"时 delInterest 再删掉
			r.me.interests.add((Integer) i.get("id"));
			return m("id", i.get("id"), "type", i.get("type"), "des", i.get("des"), "accountId", "" + r.me.id);
		});
		routes.put("account/delInterest.htm", r -> {
			if (r.me == null) return new Err("请先登录");
			// ids() accepts "1,2" or "[1, 2]".
			for (int id : ids(r.s("ids"))) {
				r.me.interests.remove(id);
				// "删除": the entries added in this visit are dropped again
				if (r.s("sade").equals("删除") && id <= interestList.size()
						&& (Integer) interestList.get(id - 1).get("owner") == r.me.id) {
					interestList.get(id - 1).put("owner", -1);
				}
			}
			return r.s("sade");
		});
		routes.put("account/updateAccountInterest.htm", r -> {
			if (r.me == null) return new Err("请先登录");
			int type = r.i("type", 0);
			// Replaces the caller's holdings of this type; ids that are unknown or of another type
			// are skipped.
			for (Object o : held(r.me, type)) r.me.interests.remove((Integer) ((Map<?, ?>) o).get("id"));
			for (int id : ids(r.s("interestIds"))) {
				if (id <= interestList.size() && (Integer) interestList.get(id - 1).get("type") == type) r.me.interests.add(id);
			}
			return interests(r.me);
		});

		// -- notices
		routes.put("account/recommendMessage.htm", r -> page(r, r.me == null ? new ArrayList<Object>() : recommendations(r.me), 10));
		routes.put("account/messageFans.htm", r -> notices(r, "fans"));
		routes.put("account/commentAndEcrage.htm", r -> notices(r, "like"));
		routes.put("account/commentAndAt.htm", r -> notices(r, "comment", "at"));
		routes.put("account/viewAccount.htm", r -> notices(r, "visit"));

		// -- settings
		routes.put("account/getBindingStatus.htm", r -> r.me == null ? new Err("请先登录")
				: m("phone", r.me.p.get("phone"), "thirdType", r.me.p.get("thirdType"), "qqId", r.me.p.get("qqId"),
						"openId", r.me.p.get("openId"), "weiboId", r.me.p.get("weiboId")));
		routes.put("account/bindingAccount.htm", r -> {
			if (r.me == null) return new Err("请先登录");
			int type = r.i("thirdType", 0);
			if (type == 0) {
				String phone = r.s("identify");
				Acc other = byPhone(phone);
				// A phone already on another account is refused, while rebinding one's own phone
				// is allowed.
				if (other != null && other != r.me) return new Err("该手机号已绑定其他账号");
				if (!r.s("code").equals(codes.get(phone))) return new Err("验证码错误");
				codes.remove(phone);
				r.me.p.put("phone", phone);
				// An empty password keeps the old one.
				if (!r.s("password").isEmpty()) r.me.password = r.s("password");
				return "绑定成功";
			}
			// Types above 0 are clamped to 1-3.
			String key = THIRD[Math.max(1, Math.min(3, type))];
			// An empty identify unbinds.
			if (r.s("identify").isEmpty()) {
				r.me.p.put(key, "");
				return "解绑成功";
			}
			r.me.p.put(key, r.s("identify"));
			return "绑定成功";
		});
		routes.put("feedback/opinion.htm", r -> {
			// A signed-out caller is recorded as accountId 0.
			feedback.add(m("accountId", r.me == null ? 0 : r.me.id, "text", r.s("text"), "contact", r.s("contact"),
					"time", time(now())));
			return "感谢您的反馈";
		});

		// -- news
		routes.put("news/getCategoryRe.htm", r -> new ArrayList<Object>(categories));
		routes.put("news/getNewsRe.htm", r -> {
			List<Object> l = new ArrayList<Object>(news);
			// Newest first, at most ten.
			Collections.reverse(l);
			return l.subList(0, Math.min(10, l.size()));
		});
		routes.put("news/getNewsByTypeAndCategoryId.htm", r -> {
			List<Object> l = new ArrayList<Object>();
			for (int i = news.size() - 1; i >= 0; i--) {
				HashMap<String, Object> n = news.get(i);
				if (n.get("categoryId").toString().equals(r.s("categoryId"))
						&& (r.i("type", 0) == 0 || n.get("type").toString().equals(r.s("type")))) {
					l.add(n);
				}
			}
			return page(r, l, 10);
		});
		routes.put("news/increViewNum.htm", r -> {
			for (HashMap<String, Object> n : news) {
				if (n.get("newsId").toString().equals(r.s("newsId"))) {
					n.put("viewNum", (Integer) n.get("viewNum") + 1);
					// Returns the new count as text.
					return "" + n.get("viewNum");
				}
			}
			return new Err("新闻不存在");
		});
	}

	private static List<Integer> ids(String s) {
		List<Integer> l = new ArrayList<Integer>();
		for (String p : s.replaceAll("[\\[\\]\\s]", "").split(",")) {
			if (!p.isEmpty()) l.add(Integer.parseInt(p));
		}
		return l;
	}

	/** The server's own content: topics and activities, the interest catalogue, news, the start image. */
	private void content() {
		// three activities: the banner (FaXianViewPageAdapter) holds one view per image, and its pager shows three at once
		String[][] topics = { { "减脂打卡", "1" }, { "增肌日记", "1" }, { "晨跑", "1" }, { "瑜伽", "0" } };
		for (int i = 0; i < topics.length; i++) {
			int id = i + 1;
			boolean activity = topics[i][1].equals("1");
			String img = activity ? putFile("/upload/activity/" + id + ".png", png(0x22aa66 + id * 0x301000)) : "";
			tags.add(m("tagId", id, "tagText", topics[i][0], "imgShow", img, "imgHead", img, "imgTitle",
					activity ? topics[i][0] + "活动进行中" : ""));
		}
		String[][] catalogue = { { "健身狂", "吃货", "夜猫子", "文艺青年" }, { "火锅", "烧烤", "沙拉" }, { "流行", "摇滚", "民谣" },
				{ "动作片", "喜剧片", "科幻片" }, { "小说", "历史", "传记" }, { "海边", "山地", "古镇" }, { "跑步", "游泳", "瑜伽", "篮球" },
				{ "腹肌", "手臂", "臀部", "腿部" } };
		for (int t = 0; t < catalogue.length; t++) {
			for (String des : catalogue[t]) {
				// Ids follow catalogue order: type 0 gets 1-4 ("健身狂" is 1) and type 1 starts at 5.
				// Owner 0 marks catalogue entries.
				interestList.add(m("id", interestList.size() + 1, "type", t, "des", des, "owner", 0));
			}
		}
		String[] cats = { "健身", "饮食", "视频" };
		for (int c = 0; c < cats.length; c++) {
			categories.add(m("categoryId", c + 1, "categoryName", cats[c], "picUrl",
					putFile("/upload/news/category" + (c + 1) + ".png", png(0x884488 + c * 0x203040))));
			// 健身 has more than a page (10)
			for (int k = 0; k < (c == 0 ? 12 : 3); k++) {
				// Ids 1-12 are 健身, 13-15 饮食 and 16-18 视频. Only 视频 (type 2) gets mp4 files; the
				// rest get html.
				int id = news.size() + 1, type = c == 2 ? 2 : 1;
				String title = cats[c] + "资讯 " + (k + 1);
				String url = type == 1
						? putFile("/upload/news/" + id + ".html", ("<html><head><meta charset=\"utf-8\"><title>" + title
								+ "</title></head><body><h1>" + title + "</h1><p>" + cats[c] + "的一篇文章。</p></body></html>")
										.getBytes(StandardCharsets.UTF_8))
						: putFile("/upload/news/" + id + ".mp4", ("video " + id).getBytes(StandardCharsets.UTF_8));
				news.add(m("newsId", id, "categoryId", c + 1, "type", type, "title", title, "contextUrl", url, "viewNum", 0,
						"picUrl", putFile("/upload/news/" + id + ".png", png(0x4488cc + id * 0x102030))));
			}
		}
		// getStartPage answers only this name; the file itself sits under /upload/startPage/.
		startPage = "start1.png";
		putFile("/upload/startPage/" + startPage, png(0xee5522));
	}
}
