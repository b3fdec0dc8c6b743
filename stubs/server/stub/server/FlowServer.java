/*
 * Stand-in server (not part of the app): a small local replacement for the backend the app calls
 * (app.rewardsvc.example, app.flow.example), its SMS gateway (api.sms.example:8080), the carrier
 * billing API and the offer-wall ad server (api.rewardsvc.example), plus the files and images they
 * hand out. JDK only. It listens on 127.0.0.1:80 and 127.0.0.1:8080 (names map there through
 * stubs/hosts) and answers from its own in-memory state, seeded from seed.txt beside this file.
 * Billing answers unpaid unless a test calls setPaid.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import javax.imageio.ImageIO;

public final class FlowServer implements HttpHandler {

	static final String BASE = "http://app.rewardsvc.example";
	/** File replies pass this gate after their headers: a test that holds it acts in the middle of a download. */
	public static final Semaphore fileGate = new Semaphore(1);
	private static FlowServer instance;

	private final List<HttpServer> servers = new ArrayList<>();
	private final Random random = new Random();
	private Map<String, List<Map<String, Object>>> seed;
	private final Map<String, String> config = new HashMap<>();
	private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	private final Map<String, Integer> files = new HashMap<>();
	private final List<Map<String, Object>> history = new ArrayList<>(), earns = new ArrayList<>(),
			feedbacks = new ArrayList<>(), purchases = new ArrayList<>(), winners = new ArrayList<>(),
			reports = new ArrayList<>();
	private final Map<String, Map<String, Object>> orders = new HashMap<>();
	private final Map<String, List<String>> outboxes = new HashMap<>();
	private final Map<String, Integer> plays = new HashMap<>();
	private final Set<String> paid = new HashSet<>(), rounds = new HashSet<>(), cuts = new HashSet<>();
	private boolean unsized;
	private int nextId = 100;

	/** Starts the server once on 127.0.0.1:80 and :8080; later calls return the same instance. */
	public static synchronized FlowServer start() {
		if (instance == null) {
			FlowServer server = new FlowServer();
			server.load();
			try {
				for (int port : new int[] {80, 8080}) {
					HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
					http.createContext("/", server);
					http.setExecutor(Executors.newCachedThreadPool(r -> {
						Thread t = new Thread(r, "flow-server");
						t.setDaemon(true);
						return t;
					}));
					http.start();
					server.servers.add(http);
				}
			} catch (Exception e) {
				server.servers.forEach(h -> h.stop(0));
				throw new IllegalStateException("stand-in server cannot listen", e);
			}
			instance = server;
		}
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.servers.forEach(h -> h.stop(0));
			instance = null;
		}
	}

	/** Drops all changes and reloads the seed data. */
	public static void reset() {
		FlowServer s = start();
		synchronized (s) {
			s.load();
		}
	}

	/** SMS texts "sent" to that number, newest last. */
	public static List<String> outbox(String mobile) {
		FlowServer s = start();
		synchronized (s) {
			return new ArrayList<>(s.outboxes.getOrDefault(mobile, new ArrayList<>()));
		}
	}

	/** The billing stand-in takes orders of this number only after a test's own call with true. */
	public static void setPaid(String mobile, boolean paid) {
		FlowServer s = start();
		synchronized (s) {
			if (paid) s.paid.add(mobile); else s.paid.remove(mobile);
		}
	}

	/** With true, API replies go out as a slow network brings them: without Content-Length (chunked), half, a pause, the rest. */
	public static void setUnsized(boolean unsized) {
		FlowServer s = start();
		synchronized (s) {
			s.unsized = unsized;
		}
	}

	/** The next reply to each of these names (the path's last part) breaks off halfway, as a dropped connection does. */
	public static void cutNext(String... names) {
		FlowServer s = start();
		synchronized (s) {
			s.cuts.addAll(Arrays.asList(names));
		}
	}

	/** Publishes another update version (the APK file stays the same). */
	public static void setApkVer(int apkVer) {
		FlowServer s = start();
		synchronized (s) {
			s.config.put("apkVer", String.valueOf(apkVer));
		}
	}

	/** Publishes another mall banner linking to that address, shown last. */
	public static void addBanner(String linkUrl) {
		FlowServer s = start();
		synchronized (s) {
			List<Map<String, Object>> banners = s.seed.computeIfAbsent("banner", k -> new ArrayList<>());
			long id = banners.size() + 1;
			banners.add(obj("id", id, "orderNo", id, "linkUrl", linkUrl));
		}
	}

	/** Stored feedback: maps with mobile, content, contact, time. */
	public static List<Map<String, Object>> feedback() {
		FlowServer s = start();
		synchronized (s) {
			return new ArrayList<>(s.feedbacks);
		}
	}

	/** Purchases reported through /api/payResult: maps with mobile, teleProductCode, orderId, time. */
	public static List<Map<String, Object>> purchases() {
		FlowServer s = start();
		synchronized (s) {
			return new ArrayList<>(s.purchases);
		}
	}

	/** Requests that reached the ad server's /dow/gateway, as maps of their parameters. */
	public static List<Map<String, Object>> reports() {
		FlowServer s = start();
		synchronized (s) {
			return new ArrayList<>(s.reports);
		}
	}

	public static int saved(String mobile) {
		return (int) userValue(mobile, "saved");
	}

	public static int exchanged(String mobile) {
		return (int) userValue(mobile, "exchanged");
	}

	public static String password(String mobile) {
		FlowServer s = start();
		synchronized (s) {
			Map<String, Object> u = s.users.get(mobile);
			return u == null ? null : (String) u.get("password");
		}
	}

	private static long userValue(String mobile, String key) {
		FlowServer s = start();
		synchronized (s) {
			Map<String, Object> u = s.users.get(mobile);
			return u == null ? -1 : num(u, key);
		}
	}

	// ---------------------------------------------------------------- seed and state

	private void load() {
		seed = new HashMap<>();
		Map<String, String[]> heads = new HashMap<>();
		try (InputStream in = Files.newInputStream(Paths.get("stubs/server/stub/server/seed.txt"))) {
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
				if (line.isEmpty() || line.startsWith("#")) continue;
				String[] f = line.split("\\|", -1);
				if (f[0].startsWith("=")) {
					heads.put(f[0].substring(1), f);
					continue;
				}
				String[] h = heads.get(f[0]);
				Map<String, Object> rec = new LinkedHashMap<>();
				for (int i = 1; i < h.length; i++) {
					boolean n = h[i].endsWith(":n");
					rec.put(n ? h[i].substring(0, h[i].length() - 2) : h[i], n ? (Object) Long.valueOf(f[i]) : f[i]);
				}
				seed.computeIfAbsent(f[0], k -> new ArrayList<>()).add(rec);
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed data of the stand-in server", e);
		}
		config.clear();
		users.clear();
		history.clear();
		earns.clear();
		feedbacks.clear();
		purchases.clear();
		winners.clear();
		reports.clear();
		orders.clear();
		outboxes.clear();
		plays.clear();
		paid.clear();
		rounds.clear();
		cuts.clear();
		unsized = false;
		files.clear();
		for (Map<String, Object> c : list("config")) config.put((String) c.get("key"), (String) c.get("value"));
		for (Map<String, Object> u : list("user")) users.put((String) u.get("mobile"), new LinkedHashMap<>(u));
		for (Map<String, Object> h : list("history")) {
			Map<String, Object> p = find("product", "id", h.get("productId"));
			history.add(exchangeRecord(p, h));
		}
		for (Map<String, Object> e : list("earn")) earns.add(new LinkedHashMap<>(e));
		for (Map<String, Object> w : list("winner")) winners.add(new LinkedHashMap<>(w));
		files.put(config.get("apkFile"), Integer.valueOf(config.get("apkSize")));
		for (Map<String, Object> a : list("app")) files.put(a.get("packageName") + ".apk", (int) num(a, "size"));
		for (Map<String, Object> a : list("ad")) files.put(a.get("pn") + ".apk", (int) num(a, "size"));
	}

	private List<Map<String, Object>> list(String kind) {
		return seed.getOrDefault(kind, new ArrayList<>());
	}

	private Map<String, Object> find(String kind, String key, Object value) {
		for (Map<String, Object> r : list(kind)) {
			if (String.valueOf(r.get(key)).equals(String.valueOf(value))) return r;
		}
		return null;
	}

	private static Map<String, Object> exchangeRecord(Map<String, Object> p, Map<String, Object> h) {
		Map<String, Object> r = obj("teleCode", p.get("teleCode"), "productName", p.get("productName"),
				"description", p.get("description"), "preferentialDescription", p.get("preferentialDescription"),
				"costFlow", p.get("flow"));
		r.putAll(h);
		return r;
	}

	private String carrier(String mobile) {
		for (Map<String, Object> c : list("carrier")) {
			if (mobile.length() >= 3 && Arrays.asList(((String) c.get("prefixes")).split(" ")).contains(mobile.substring(0, 3))) {
				return (String) c.get("teleCode");
			}
		}
		return null;
	}

	private Map<String, Object> area(String mobile) {
		Map<String, Object> best = null;
		for (Map<String, Object> a : list("area")) {
			String prefix = (String) a.get("prefix");
			if (mobile.startsWith(prefix) && (best == null || prefix.length() > ((String) best.get("prefix")).length())) best = a;
		}
		return without(best, "prefix");
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		boolean inParts = false, cut = false;
		try {
			String path = ex.getRequestURI().getPath();
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
			Object reply = null;
			synchronized (this) {
				cut = cuts.remove(path.substring(path.lastIndexOf('/') + 1));
			}
			if (path.startsWith("/files/")) {
				String name = path.substring(7);
				byte[] data;
				synchronized (this) {
					data = files.containsKey(name) ? fileBytes(name, files.get(name)) : null;
				}
				if (data != null) {
					type = "application/vnd.android.package-archive";
					String range = ex.getRequestHeaders().getFirst("Range");
					if (range == null || !range.startsWith("bytes=")) {
						reply = data;
					} else {
						String[] r = range.substring(6).split("-", -1);
						int from = Integer.parseInt(r[0].trim());
						int to = r.length > 1 && !r[1].trim().isEmpty() ? Math.min(Integer.parseInt(r[1].trim()), data.length - 1) : data.length - 1;
						if (from > to) {
							status = 416;
							ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
							reply = obj("result", -1, "msg", "range");
							type = "application/json; charset=utf-8";
						} else {
							status = 206;
							ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
							reply = Arrays.copyOfRange(data, from, to + 1);
						}
					}
				}
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				type = "image/png";
				reply = png(path.substring(5, path.length() - 4));
			} else if (path.startsWith("/page/")) {
				type = "text/html; charset=utf-8";
				reply = ("<html><body><h1>" + path.substring(6) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
			} else {
				synchronized (this) {
					reply = api(host, path, p);
					inParts = unsized;
				}
			}
			if (reply == null) {
				status = 404;
				reply = obj("result", -1, "msg", "not found: " + path);
			}
			body = reply instanceof byte[] ? (byte[]) reply : json(reply).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = json(obj("result", -1, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
			ex.sendResponseHeaders(status, inParts && !cut ? 0 : body.length);
			if (type.equals("application/vnd.android.package-archive")) {
				fileGate.acquireUninterruptibly();
				fileGate.release();
			}
			OutputStream out = ex.getResponseBody();
			if (inParts || cut) {
				out.write(body, 0, body.length / 2);
				out.flush();
				if (cut) throw new IOException("connection dropped");
				Thread.sleep(200);
				out.write(body, body.length / 2, body.length - body.length / 2);
			} else {
				out.write(body);
			}
			out.close();
		} catch (Exception e) {
			ex.close();
		}
	}

	private static void form(String s, Map<String, String> into) throws Exception {
		if (s == null) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	// ---------------------------------------------------------------- the API

	private Object api(String host, String path, Map<String, String> p) throws Exception {
		String m = p.getOrDefault("mobile", "");
		Map<String, Object> u = users.get(m);
		String[] seg = path.split("/");
		String name = seg.length == 0 ? "" : seg[seg.length - 1];
		if (path.startsWith("/flow-api/api/")) {
			switch (name) {
			case "login":
				if (u == null) return fail(-1, "该号码尚未注册");
				if (!u.get("password").equals(p.get("password"))) return fail(-2, "密码错误");
				u.put("sign", Long.toHexString(random.nextLong()));
				Map<String, Object> login = obj("result", 1, "apkVer", Integer.valueOf(config.get("apkVer")),
						"apkUrl", BASE + "/files/" + config.get("apkFile"), "exchanged", u.get("exchanged"), "saved", u.get("saved"));
				login.putAll(area(m));
				login.put("sign", u.get("sign"));
				login.put("data", products((String) area(m).get("provinceCode"), carrier(m), true));
				return login;
			case "checkUser":
				return obj("result", u == null ? "-5" : "-2");
			case "register":
				if (u != null) return fail(-2, "该号码已注册");
				if (!m.matches("1\\d{10}") || carrier(m) == null || p.getOrDefault("password", "").isEmpty()) return fail(-1, "号码或密码无效");
				long bonus = Long.parseLong(config.get("bonus"));
				users.put(m, obj("mobile", m, "password", p.get("password"), "exchanged", 0L, "saved", bonus));
				earns.add(obj("mobile", m, "appName", "新用户奖励", "createTime", String.valueOf(System.currentTimeMillis()), "flow", bonus, "icon", "bonus"));
				return ok();
			case "getBack":
				if (u == null) return fail(-1, "该号码尚未注册");
				if (p.getOrDefault("password", "").isEmpty()) return fail(-1, "密码不能为空");
				u.put("password", p.get("password"));
				return ok();
			case "resetPwd":
				if (u == null || !u.get("password").equals(p.get("oldPassword"))) return fail(-1, "原密码错误");
				if (p.getOrDefault("password", "").isEmpty()) return fail(-1, "密码不能为空");
				u.put("password", p.get("password"));
				return ok();
			case "userInfo":
				if (u == null) return fail(-1, "该号码尚未注册");
				return obj("result", 1, "msg", "ok", "exchanged", u.get("exchanged"), "saved", u.get("saved"));
			case "guide":
				return m.matches("1\\d{10}") ? obj("result", 1, "msg", u == null ? "欢迎领取流量" : "欢迎回来") : fail(-1, "号码无效");
			case "update":
				return obj("result", 1, "apkVer", Integer.valueOf(config.get("apkVer")), "apkUrl", BASE + "/files/" + config.get("apkFile"));
			case "ad":
			case "more":
				Map<String, Object> mall = obj("result", 1, "app", mall(p, 1), "game", mall(p, 2));
				if (name.equals("ad")) {
					List<Object> banners = new ArrayList<>();
					for (Map<String, Object> b : list("banner")) {
						Map<String, Object> r = new LinkedHashMap<>(b);
						r.put("picUrl", BASE + "/img/banner" + b.get("id") + ".png");
						banners.add(r);
					}
					mall.put("binner", banners);
				}
				return mall;
			case "business":
				String province = p.getOrDefault("provinceCode", u == null ? "" : (String) area(m).get("provinceCode"));
				return obj("result", 1, "data", products(province, p.getOrDefault("teleCode", carrier(m)), false));
			case "list":
				if (host.equals("app.flow.example")) {
					if (u == null) return fail(-1, "该号码尚未注册");
					List<Object> mine = new ArrayList<>();
					for (Map<String, Object> h : history) if (m.equals(h.get("mobile"))) mine.add(0, without(h, "mobile"));
					// the newest 12 keep the reply under 4 KB
					return obj("result", 1, "data", mine.subList(0, Math.min(12, mine.size())));
				}
				List<Map<String, Object>> earned = new ArrayList<>();
				for (Map<String, Object> e : earns) {
					if (m.equals(e.get("mobile"))) {
						earned.add(obj("appName", e.get("appName"), "createTime", e.get("createTime"), "flow", e.get("flow"),
								"appIcon", e.get("icon").equals("") ? "" : BASE + "/img/" + e.get("icon") + ".png"));
					}
				}
				earned.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("createTime")), Long.parseLong((String) a.get("createTime"))));
				return obj("result", 1, "data", earned.subList(0, Math.min(30, earned.size())));
			case "feedback":
				if (p.getOrDefault("content", "").trim().isEmpty()) return fail(-1, "反馈内容不能为空");
				feedbacks.add(obj("mobile", m, "content", p.get("content"), "contact", p.getOrDefault("contact", ""), "time", System.currentTimeMillis()));
				return ok();
			case "checkPhone":
				String to = p.getOrDefault("toMobile", "");
				if (!to.matches("1\\d{10}") || carrier(to) == null) return obj("result", -1, "provinceCode", "", "msg", "号码无效");
				return obj("result", 1, "provinceCode", area(to).get("provinceCode"));
			case "exchange":
				return exchange(u, p);
			case "payResult":
				if (u == null) return fail(-1, "该号码尚未注册");
				for (Map<String, Object> o : orders.values()) {
					if (m.equals(o.get("mobile")) && o.get("product").equals(p.get("teleProductCode")) && o.get("state").equals("checked")) {
						o.put("state", "reported");
						purchases.add(obj("mobile", m, "teleProductCode", o.get("product"), "orderId", o.get("id"), "time", System.currentTimeMillis()));
						return ok();
					}
				}
				return fail(-1, "未找到已支付的订单");
			case "play":
				return play(u, m);
			case "playResult":
				return playResult(u, m, p);
			default:
				return null;
			}
		}
		if (name.equals("sendSpecialSms")) {
			if (!m.matches("1\\d{10}") || p.getOrDefault("content", "").isEmpty()) return fail(-1, "号码或内容无效");
			outboxes.computeIfAbsent(m, k -> new ArrayList<>()).add(p.get("content"));
			return ok();
		}
		if (path.startsWith("/dow/")) return adServer(path, p);
		if (seg.length == 4 && (name.equals("order") || name.equals("check"))) return billing(seg[1], seg[2], name, m, p);
		return null;
	}

	private List<Object> products(String province, String teleCode, boolean exchangeOnly) {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> x : list("product")) {
			boolean exchangeable = num(x, "isExchange") == 1 && num(x, "direction") == 1;
			if ((x.get("provinceCode").equals(province) || x.get("teleCode").equals(teleCode)) && (exchangeable || !exchangeOnly)) r.add(x);
		}
		return r;
	}

	private List<Object> mall(Map<String, String> p, int resourceType) {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> a : list("app")) {
			if (num(a, "resourceTypeId") == resourceType && String.valueOf(a.get("os")).equals(p.getOrDefault("os", "0"))) {
				Map<String, Object> item = new LinkedHashMap<>(a);
				item.put("appIconPath", BASE + "/img/" + a.get("packageName") + ".png");
				item.put("storePath", BASE + "/files/" + a.get("packageName") + ".apk");
				r.add(item);
			}
		}
		return r;
	}

	private Object exchange(Map<String, Object> u, Map<String, String> p) {
		if (u == null) return fail(-1, "该号码尚未注册");
		String to = p.getOrDefault("toMobile", "");
		boolean give = "1".equals(p.get("isGive"));
		if (give && (!to.matches("1\\d{10}") || carrier(to) == null)) return fail(-1, "赠送号码无效");
		long now = System.currentTimeMillis();
		String code = p.getOrDefault("teleProductCode", "");
		if (code.isEmpty()) {
			// give a package exchanged before, found by its record id
			for (Map<String, Object> h : history) {
				if (u.get("mobile").equals(h.get("mobile")) && String.valueOf(h.get("id")).equals(p.get("id"))) {
					if (num(h, "hasGive") == 1) return fail(-1, "该流量包已赠送");
					if (!give) return fail(-1, "赠送号码无效");
					h.putAll(obj("hasGive", 1L, "account", to, "useMobile", to, "updateTime", now));
					return ok();
				}
			}
			return fail(-1, "兑换记录不存在");
		}
		Map<String, Object> product = find("product", "teleProductCode", code);
		if (product == null || num(product, "isExchange") != 1) return fail(-1, "该流量包不能兑换");
		long cost = num(product, "flow");
		if (num(u, "saved") < cost) return fail(-1, "亲，您的可换流量不够兑换此流量包！");
		u.put("saved", num(u, "saved") - cost);
		u.put("exchanged", num(u, "exchanged") + cost);
		history.add(exchangeRecord(product, obj("id", (long) ++nextId, "mobile", u.get("mobile"), "productId", product.get("id"),
				"hasGive", give ? 1L : 0L, "account", give ? to : "", "useMobile", give ? to : "",
				"exchangeTime", now, "updateTime", now)));
		return ok();
	}

	private Object billing(String apiName, String province, String action, String m, Map<String, String> p) {
		if (action.equals("order")) {
			if (!paid.contains(m)) return obj("result", "1", "msg", "未开通支付");
			if (find("product", "teleProductCode", p.get("teleProductCode")) == null) return obj("result", "2", "msg", "产品不存在");
			String id = "O" + ++nextId;
			String code = String.format("%06d", random.nextInt(1000000));
			orders.put(id, obj("id", id, "mobile", m, "product", p.get("teleProductCode"), "code", code, "state", "ordered",
					"api", apiName, "province", province));
			outboxes.computeIfAbsent(m, k -> new ArrayList<>()).add(code);
			return obj("result", "0", "orderid", id, "check", 1);
		}
		Map<String, Object> o = orders.get(p.getOrDefault("orderId", ""));
		if (o == null || !o.get("mobile").equals(m) || !o.get("state").equals("ordered") || !o.get("code").equals(p.get("verifyCode"))) {
			return obj("result", "1", "msg", "验证码错误");
		}
		o.put("state", "checked");
		return obj("result", "0");
	}

	private Object play(Map<String, Object> u, String m) {
		if (u == null) return fail(-1, "该号码尚未注册");
		Map<String, Object> g = list("play").get(0);
		if (num(u, "saved") < num(g, "fromValue")) return fail(-1, "对不起，您的可用流量不足");
		rounds.add(m);
		int played = plays.getOrDefault(m, 0);
		List<Object> images = new ArrayList<>(), values = new ArrayList<>(), ads = new ArrayList<>();
		long max = 0;
		for (int i = 0; i < 4; i++) {
			images.add(obj("imageUrl", BASE + "/img/play" + i + ".png"));
			values.add(obj("imageValue", g.get("v" + i)));
			max = Math.max(max, num(g, "v" + i));
		}
		for (int i = winners.size() - 1; i >= 0 && ads.size() < 10; i--) ads.add(winners.get(i));
		return obj("result", 1, "imageUrlArray", images, "imageValueArray", values, "gameAdArray", ads,
				"chance", Math.max(0, num(g, "chance") - played), "control", g.get("control"), "firstPlay", played == 0 ? 1 : 0,
				"fromValue", g.get("fromValue"), "toValue", max, "idb", ++nextId, "gameName", g.get("gameName"),
				"gameInstruction", g.get("gameInstruction"));
	}

	private Object playResult(Map<String, Object> u, String m, Map<String, String> p) {
		if (u == null || !rounds.contains(m)) return fail(-1, "请先开始游戏");
		Map<String, Object> g = list("play").get(0);
		long prize;
		try {
			prize = Long.parseLong(p.getOrDefault("prize", ""));
		} catch (NumberFormatException e) {
			return fail(-1, "奖项无效");
		}
		boolean known = false;
		for (int i = 0; i < 4; i++) known |= num(g, "v" + i) == prize;
		if (!known) return fail(-1, "奖项无效");
		long stake = num(g, "fromValue");
		if (num(u, "saved") < stake) return fail(-1, "对不起，您的可用流量不足");
		u.put("saved", num(u, "saved") + prize - stake);
		plays.merge(m, 1, Integer::sum);
		if (prize > 0) {
			winners.add(obj("phone", m, "flow", prize));
			earns.add(obj("mobile", m, "appName", g.get("gameName"), "createTime", String.valueOf(System.currentTimeMillis()), "flow", prize, "icon", "play0"));
		}
		return ok();
	}

	private Object adServer(String path, Map<String, String> p) throws Exception {
		if (path.equals("/dow/limit")) {
			return obj("c", 0, "d", obj("it", reports.size(), "il", Integer.valueOf(config.get("il"))));
		}
		if (path.equals("/dow/gateway")) {
			reports.add(new LinkedHashMap<>(p));
			return obj("c", 0);
		}
		if (path.startsWith("/dow/detail/") && path.endsWith(".js")) {
			Map<String, Object> ad = find("ad", "pkid", path.substring(12, path.length() - 3));
			if (ad == null) return obj("c", -1, "msg", "no such ad");
			String pn = (String) ad.get("pn");
			List<Object> shots = new ArrayList<>();
			for (int i = 1; i <= num(ad, "shots"); i++) shots.add(BASE + "/img/" + pn + "_s" + i + ".png");
			Map<String, Object> d = obj("url", BASE + "/files/" + pn + ".apk", "pvn", ad.get("pvc") + ".0",
					"siu", BASE + "/img/" + pn + ".png", "liu", shots,
					"desc", ad.get("desc"), "size", num(ad, "size") / 1024 + "KB", "cat", ad.get("cat"), "author", ad.get("author"),
					"md5code", md5(fileBytes(pn + ".apk", (int) num(ad, "size"))), "last_edit", "2023-11-15");
			if (shots.isEmpty()) d.remove("liu"); // an ad without screenshots has no list
			return obj("c", 0, "d", d);
		}
		if (path.equals("/dow/list")) {
			int n = Integer.parseInt(p.getOrDefault("n", "20")), page = Integer.parseInt(p.getOrDefault("p", "1"));
			List<Object> ads = new ArrayList<>();
			int skip = (page - 1) * n;
			for (Map<String, Object> a : list("ad")) {
				if (!(List.of("1", "4").contains(p.get("rtype")) || String.valueOf(a.get("rtype")).equals(p.get("rtype"))) || skip-- > 0) continue;
				if (ads.size() == n) break;
				String pn = (String) a.get("pn");
				List<Object> tasks = new ArrayList<>();
				for (Map<String, Object> t : list("task")) {
					if (t.get("pkid").equals(a.get("pkid"))) tasks.add(obj("at", t.get("at"), "adtext", t.get("adtext"), "points", t.get("points"), "status", 0, "etm", t.get("etm")));
				}
				ads.add(obj("wadid", a.get("wadid"), "pkid", a.get("pkid"), "pn", pn, "pvc", a.get("pvc"),
						"adk", Integer.toHexString(pn.hashCode()), "name", a.get("name"), "siu", BASE + "/img/" + pn + ".png",
						"adtxt", a.get("adtxt"), "size", num(a, "size") / 1024 + "KB", "points", a.get("points"), "urlt", 0,
						"url", BASE + "/files/" + pn + ".apk", "md5code", md5(fileBytes(pn + ".apk", (int) num(a, "size"))),
						"task_steps", a.get("steps"), "task_alert", "", "task_open", "", "etm", 180, "tasks", tasks,
						"at", 5, "isr", 0, "er", 0, "exp", 0, "lb", 0));
			}
			return obj("c", 0, "d", obj("rsd", config.get("rsd"), "e", config.get("e"), "u", config.get("u"), "ad", ads));
		}
		return null;
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, Object> ok() {
		return obj("result", 1);
	}

	private static Map<String, Object> fail(int result, String msg) {
		return obj("result", result, "msg", msg);
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> without(Map<String, Object> m, String key) {
		Map<String, Object> r = new LinkedHashMap<>(m);
		r.remove(key);
		return r;
	}

	private static long num(Map<String, Object> m, String key) {
		return ((Number) m.get(key)).longValue();
	}

	/** The bytes of a served file: a fixed pattern made from its name. */
	private static byte[] fileBytes(String name, int size) {
		byte[] b = new byte[size];
		Random r = new Random(name.hashCode());
		r.nextBytes(b);
		return b;
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder s = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) s.append(String.format("%02x", b));
		return s.toString();
	}

	/** A one-colour PNG, its colour taken from the name; banners are wide, screenshots tall. */
	private static byte[] png(String name) throws Exception {
		int w = name.startsWith("banner") ? 320 : name.contains("_s") ? 120 : 64;
		int h = name.startsWith("banner") ? 120 : name.contains("_s") ? 200 : 64;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f)).getRGB();
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			String sep = "";
			for (Object x : (List<?>) o) {
				b.append(sep);
				write(b, x);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			b.append('"');
			for (char c : String.valueOf(o).toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}
}
