/*
 * Stand-in for the app's PHP backend (clientsapp.php), which can't be had here. It listens on
 * 127.0.0.1:80, answers every path the app calls the way the app reads it, and keeps its data in
 * memory, starting from stubs/server/seed.json. stubs/hosts points the app's host names here.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {
	public static final String SEED = "stubs/server/seed.json";
	private static final String SESSION_COOKIE = "PHPSESSID";
	private static final int PAGE_SIZE = 10;
	private static BackendServer running;

	// servicelist is sent as null when a district has none of a type
	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final HttpServer http;
	private Map<String, List<Map<String, String>>> tables;
	private Map<String, String> about;
	private Map<String, String> pages;
	private final Map<String, String> sessions = new HashMap<String, String>();

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		reset();
		http.start();
	}

	/** The server on port 80, started on first use, with its data read afresh from the seed. */
	public static synchronized BackendServer fresh() throws IOException {
		if (running == null) {
			running = new BackendServer(80);
		}
		running.reset();
		return running;
	}

	/** Stops the server, as when the backend is down; fresh() starts it again. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	public static void main(String[] args) throws IOException {
		fresh();
		System.out.println("Backend stand-in listening on http://127.0.0.1:80/clientsapp.php/");
	}

	/** A copy of one table's rows, as the server now holds them. */
	public synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : tables.get(table)) {
			copy.add(new LinkedHashMap<String, String>(row));
		}
		return copy;
	}

	private synchronized void reset() throws IOException {
		JsonObject seed = gson.fromJson(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8),
				JsonObject.class);
		java.lang.reflect.Type rowsType = new TypeToken<List<LinkedHashMap<String, String>>>() {}.getType();
		java.lang.reflect.Type mapType = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
		tables = new HashMap<String, List<Map<String, String>>>();
		for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
			if (entry.getValue().isJsonArray()) {
				tables.put(entry.getKey(), gson.fromJson(entry.getValue(), rowsType));
			}
		}
		about = gson.fromJson(seed.get("about"), mapType);
		pages = gson.fromJson(seed.get("pages"), mapType);
		sessions.clear();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/Public/")) {
				sendPicture(exchange, path.substring(path.lastIndexOf('/') + 1));
				return;
			}
			String prefix = "/clientsapp.php/";
			if (!path.startsWith(prefix)) {
				send(exchange, 404, "text/plain", "not found");
				return;
			}
			Map<String, String> p = params(exchange);
			String action = path.substring(prefix.length());
			Object reply;
			if (action.startsWith("Clients/") && !action.equals("Clients/ChangePassword")) {
				Map<String, String> user = sessionUser(exchange);
				reply = user == null ? fail("请先登录") : clients(action, user, p);
			} else {
				reply = index(exchange, action, p);
			}
			if (reply == null) {
				send(exchange, 404, "text/plain", "not found");
			} else if (reply instanceof Page) {
				send(exchange, 200, "text/html; charset=utf-8",
						"<html><head><meta charset=\"utf-8\"></head><body>" + reply + "</body></html>");
			} else {
				send(exchange, 200, "text/html; charset=utf-8", reply instanceof String ? (String) reply : gson.toJson(reply));
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	/** Index/*, and Clients/ChangePassword, which a forgotten password needs: open to everyone. */
	private Object index(HttpExchange exchange, String action, Map<String, String> p) {
		switch (action) {
		case "Index/login": {
			Map<String, String> user = find("users", "username", p.get("username"));
			if (user == null || !user.get("password").equals(p.get("userpw"))) {
				return fail("用户名或密码错误");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			sessions.put(token, user.get("userid"));
			// one session for every host name of the backend
			exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Domain=.example; Path=/");
			Map<String, Object> reply = ok("登录成功");
			reply.put("userid", user.get("userid"));
			reply.put("username", user.get("username"));
			return reply;
		}
		case "Index/register": {
			if (blank(p.get("username")) || blank(p.get("userpw"))) {
				return fail("请填写手机号和密码");
			}
			if (find("users", "username", p.get("username")) != null) {
				return fail("该手机号已注册");
			}
			insert("users", "userid", "username", p.get("username"), "password", p.get("userpw"));
			return ok("注册成功");
		}
		case "Clients/ChangePassword": {
			Map<String, String> user = find("users", "username", p.get("username"));
			if (user == null) {
				return fail("该手机号未注册");
			}
			if (blank(p.get("userpw"))) {
				return fail("请输入密码");
			}
			user.put("password", p.get("userpw"));
			return ok("修改成功");
		}
		case "Index/getProvince":
			return select("cities", "pid", "0");
		case "Index/getCity":
			return select("cities", "pid", p.get("cityid"));
		case "Index/getPicture":
			return select("pictures", "picturetype", p.get("picturetype"));
		case "Index/GetOneServiceTypes": {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> service : select("services", "typeid", p.get("typeid"))) {
				Map<String, String> offer = offer(p.get("cityid"), service.get("serviceid"));
				if (offer != null) {
					Map<String, String> row = new LinkedHashMap<String, String>(service);
					row.put("price", offer.get("price"));
					list.add(row);
				}
			}
			Map<String, Object> type = new LinkedHashMap<String, Object>();
			type.put("typeid", p.get("typeid"));
			type.put("servicelist", list.isEmpty() ? null : list);
			return Arrays.asList(type);
		}
		case "Index/ServiceDetail": {
			Map<String, String> service = find("services", "serviceid", p.get("serviceid"));
			Map<String, String> offer = offer(p.get("cityid"), p.get("serviceid"));
			if (service == null || offer == null) {
				return fail("该地区暂无此服务");
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("netserviceicon", service.get("serviceicon"));
			reply.put("price", offer.get("price"));
			return reply;
		}
		case "Index/newGetBusiness": {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> business : select("businesses", "cityid", p.get("cityid"))) {
				if (Arrays.asList(business.get("serviceids").split(",")).contains(p.get("serviceid"))) {
					list.add(business);
				}
			}
			return list;
		}
		case "Index/getComments": {
			List<Map<String, String>> all = select("comments", "businessid", p.get("businessid"));
			if (all.isEmpty()) {
				return "null";
			}
			int size = number(p.get("pagesize"), PAGE_SIZE);
			int from = Math.min(all.size(), (number(p.get("page"), 1) - 1) * size);
			return all.subList(from, Math.min(all.size(), from + size));
		}
		case "Index/getAboutUs":
			return about;
		case "Index/newlife":
			return new Page(pages.get("newlife"));
		case "Index/getUserAgreement":
			return new Page(pages.get("agreement"));
		case "Index/getQuestion":
			return new Page(pages.get("question"));
		case "Index/getNewServiceRemark": {
			Map<String, String> service = find("services", "serviceid", p.get("serviceid"));
			Map<String, String> offer = offer(p.get("cityid"), p.get("serviceid"));
			if (service == null) {
				return new Page("<p>暂无此服务</p>");
			}
			return new Page("<h2>" + service.get("servicename") + "</h2><p>价格："
					+ (offer == null ? "该地区暂未开通" : offer.get("price")) + "</p><p>专业人员上门服务，服务完成后确认付款。</p>");
		}
		default:
			return null;
		}
	}

	/** Clients/*: the logged-in user's own data. */
	private Object clients(String action, Map<String, String> user, Map<String, String> p) {
		String userid = user.get("userid");
		switch (action) {
		case "Clients/insertOrder": {
			if (find("services", "serviceid", p.get("serviceid")) == null || find("businesses", "businessid", p.get("businessid")) == null
					|| blank(p.get("servicetime")) || blank(p.get("serviceaddress"))) {
				return fail("请填写完整的订单信息");
			}
			Map<String, String> order = insert("orders", "orderid", "userid", userid, "addtime", now(),
					"servicetime", p.get("servicetime"), "serviceaddress", p.get("serviceaddress"),
					"serviceid", p.get("serviceid"), "businessid", p.get("businessid"),
					"individualneeds", p.get("individualneeds") == null ? "" : p.get("individualneeds"),
					"orderstate", "0", "sign", "0", "commentid", "0");
			order.put("ordernum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", Integer.parseInt(order.get("orderid"))));
			return ok("下单成功");
		}
		case "Clients/getCurrentOrders2":
			return orders(userid, p, "0", "1", "4");
		case "Clients/getHistoryOrders2":
			return orders(userid, p, "2", "3");
		case "Clients/cancelOrder": {
			Map<String, String> order = ownOrder(userid, p);
			if (order == null || !order.get("orderstate").equals("0")) {
				return fail("该订单已受理，无法取消");
			}
			order.put("orderstate", "3");
			return ok("订单已取消");
		}
		case "Clients/finishOrder": {
			Map<String, String> order = ownOrder(userid, p);
			if (order == null || !order.get("sign").equals("2") || !Arrays.asList("0", "1").contains(order.get("orderstate"))) {
				return fail("服务商尚未完成服务");
			}
			order.put("orderstate", "2");
			return ok("订单已完成");
		}
		case "Clients/RemoveOrder": {
			Map<String, String> order = ownOrder(userid, p);
			if (order == null || Arrays.asList("0", "1").contains(order.get("orderstate"))) {
				return fail("该订单无法删除");
			}
			tables.get("orders").remove(order);
			return ok("删除成功");
		}
		case "Clients/CommentOrder": {
			Map<String, String> order = ownOrder(userid, p);
			if (order == null || !order.get("orderstate").equals("2") || !order.get("commentid").equals("0")) {
				return fail("该订单无法评价");
			}
			if (blank(p.get("comment")) || number(p.get("score"), 0) < 1 || number(p.get("score"), 0) > 5) {
				return fail("请评分并填写评论");
			}
			String phone = user.get("username");
			Map<String, String> comment = insert("comments", "commentid", "businessid", order.get("businessid"),
					"username", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone,
					"score", p.get("score"), "comment", p.get("comment"), "commenttime", now());
			order.put("commentid", comment.get("commentid"));
			return ok("评价成功");
		}
		case "Clients/insertFeedback":
			if (blank(p.get("content"))) {
				return fail("请输入反馈信息");
			}
			insert("feedback", "feedbackid", "userid", userid, "content", p.get("content"), "source", p.get("source"));
			return ok("感谢您的反馈");
		case "Clients/insertAddress":
			if (blank(p.get("community")) || blank(p.get("address"))) {
				return fail("请填写小区和详细地址");
			}
			insert("addresses", "addressid", "userid", userid, "community", p.get("community"), "address", p.get("address"));
			return ok("添加成功");
		case "Clients/checkSelfAddress": {
			List<Map<String, String>> list = select("addresses", "userid", userid);
			if (list.isEmpty()) {
				return fail("没有服务地址");
			}
			Map<String, Object> reply = ok("");
			reply.put("0", list);
			return reply;
		}
		case "Clients/deleteSelfAddress": {
			Map<String, String> address = find("addresses", "addressid", p.get("addressid"));
			if (address == null || !address.get("userid").equals(userid)) {
				return fail("地址不存在");
			}
			tables.get("addresses").remove(address);
			return ok("删除成功");
		}
		default:
			return null;
		}
	}

	/**
	 * Page p (from 1) of the user's orders in the given states, newest first, with names joined;
	 * flag 0 only when there are none at all, an empty page past the end.
	 */
	private Object orders(String userid, Map<String, String> p, String... states) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> order : select("orders", "userid", userid)) {
			if (Arrays.asList(states).contains(order.get("orderstate"))) {
				Map<String, String> row = new LinkedHashMap<String, String>(order);
				Map<String, String> service = find("services", "serviceid", order.get("serviceid"));
				Map<String, String> business = find("businesses", "businessid", order.get("businessid"));
				row.put("servicename", service == null ? "" : service.get("servicename"));
				row.put("businessname", business == null ? "" : business.get("businessname"));
				list.add(0, row);
			}
		}
		int from = Math.min(list.size(), (number(p.get("p"), 1) - 1) * PAGE_SIZE);
		if (list.isEmpty()) {
			return fail("暂无订单");
		}
		Map<String, Object> reply = ok("");
		reply.put("0", list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
		return reply;
	}

	private Map<String, String> ownOrder(String userid, Map<String, String> p) {
		Map<String, String> order = find("orders", "orderid", p.get("orderid"));
		return order != null && order.get("userid").equals(userid) ? order : null;
	}

	private Map<String, String> offer(String cityid, String serviceid) {
		for (Map<String, String> offer : select("offers", "cityid", cityid)) {
			if (offer.get("serviceid").equals(serviceid)) {
				return offer;
			}
		}
		return null;
	}

	private Map<String, String> sessionUser(HttpExchange exchange) {
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
			for (String cookie : header.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.containsKey(pair[1])) {
					return find("users", "userid", sessions.get(pair[1]));
				}
			}
		}
		return null;
	}

	private List<Map<String, String>> select(String table, String field, String value) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : tables.get(table)) {
			if (row.get(field).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private Map<String, String> find(String table, String field, String value) {
		List<Map<String, String>> rows = select(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Adds a row with the next free id in idField, then the given field and value pairs. */
	public synchronized Map<String, String> insert(String table, String idField, String... fieldsAndValues) {
		int next = 1;
		for (Map<String, String> row : tables.get(table)) {
			next = Math.max(next, Integer.parseInt(row.get(idField)) + 1);
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put(idField, String.valueOf(next));
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			row.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		tables.get(table).add(row);
		return row;
	}

	private static Map<String, Object> ok(String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("flag", "1");
		reply.put("msg", msg);
		return reply;
	}

	private static Map<String, Object> fail(String msg) {
		Map<String, Object> reply = ok(msg);
		reply.put("flag", "0");
		return reply;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The query string and, for a form post, the body's fields. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			String[] pair = part.split("=", 2);
			if (pair.length == 2) {
				params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** A picture the seed names: one solid colour, told apart by its name. */
	private void sendPicture(HttpExchange exchange, String name) throws IOException {
		boolean known = false;
		for (String table : new String[] { "pictures", "services", "businesses" }) {
			for (Map<String, String> row : tables.get(table)) {
				known |= row.containsValue(name);
			}
		}
		if (!known) {
			send(exchange, 404, "text/plain", "not found");
			return;
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** An HTML page, sent as is. */
	private static class Page {
		private final String html;

		Page(String html) {
			this.html = html;
		}

		@Override
		public String toString() {
			return html;
		}
	}
}
