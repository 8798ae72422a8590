/*
 * Stand-in for the app's server: its data, kept in memory and seeded from /server/seed.json
 * (regions, categories, merchants, products, albums, ads, comments, join orders, offers and one
 * member). Every call of the server reads and changes this state.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keeps every table as a list of Rec maps whose values are strings, nested Recs or lists, so
 * callers read fields through s, d and i, which turn a missing or unparsable value into an empty
 * string or 0. seeded reads the JSON from the classpath and falls back to stubs/server/seed.json
 * under the working directory. load then flattens the nested regions into level 1/2/3 rows linked
 * by parentId, copies the other arrays as they are, and writes an opening bill row for each member
 * that has a balance. One counter, starting after 1000, gives ids to bill rows, integral rows and
 * uploads, and new bill and integral rows are put at the front of their lists. markRechargePaid
 * adds a recharge's amount to the member's balance only once, because it refuses a row already
 * marked paid. SMS codes are six digits and are removed by the first useCode call that matches.
 */
class Store {

	/** The seeded member's login, for the README and the log. */
	static final String SEED_LOGIN = "name 13800000000 / password 123456";

	/** One stored record: field name to value (strings, or lists for nested data). */
	static class Rec extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		String s(String key) {
			Object v = get(key);
			return v == null ? "" : v.toString();
		}

		double d(String key) {
			try {
				return Double.parseDouble(s(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int i(String key) {
			return (int) d(key);
		}

		@SuppressWarnings("unchecked")
		List<Object> list(String key) {
			Object v = get(key);
			if (v instanceof List) {
				return (List<Object>) v;
			}
			List<Object> l = new ArrayList<Object>();
			put(key, l);
			return l;
		}

		Rec with(String key, Object value) {
			put(key, value);
			return this;
		}
	}

	final List<Rec> regions = new ArrayList<Rec>();
	final List<Rec> categories = new ArrayList<Rec>();
	final List<Rec> merchants = new ArrayList<Rec>();
	final List<Rec> products = new ArrayList<Rec>();
	final List<Rec> albums = new ArrayList<Rec>();
	final List<Rec> ads = new ArrayList<Rec>();
	final List<Rec> comments = new ArrayList<Rec>();
	final List<Rec> members = new ArrayList<Rec>();
	final List<Rec> addresses = new ArrayList<Rec>();
	final List<Rec> orders = new ArrayList<Rec>();
	final List<Rec> favorites = new ArrayList<Rec>();
	final List<Rec> funds = new ArrayList<Rec>();
	final List<Rec> integrals = new ArrayList<Rec>();
	final List<Rec> recharges = new ArrayList<Rec>();
	final List<Rec> joinOrders = new ArrayList<Rec>();
	final List<Rec> joins = new ArrayList<Rec>();
	final List<Rec> offers = new ArrayList<Rec>();
	final List<Rec> messages = new ArrayList<Rec>();
	final List<Rec> feedbacks = new ArrayList<Rec>();
	Rec version = new Rec();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int nextId = 1000;

	static Store seeded() throws IOException {
		Store store = new Store();
		InputStream in = Store.class.getResourceAsStream("/server/seed.json");
		if (in == null) {
			java.io.File file = new java.io.File("stubs/server/seed.json");
			if (!file.isFile()) {
				throw new IOException("seed.json not found on the classpath (/server/seed.json)");
			}
			in = new java.io.FileInputStream(file);
		}
		JsonObject root;
		try {
			root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			in.close();
		}
		store.load(root);
		return store;
	}

	private void load(JsonObject root) {
		// regions: province > city > district, flattened with level 1/2/3 and the parent's id
		for (JsonElement p : root.getAsJsonArray("regions")) {
			Rec province = region(p.getAsJsonObject(), "1", "0");
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
				Rec city = region(c.getAsJsonObject(), "2", province.s("id"));
				for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
					region(d.getAsJsonObject(), "3", city.s("id"));
				}
			}
		}
		fill(categories, root, "categories");
		fill(merchants, root, "merchants");
		fill(products, root, "products");
		fill(albums, root, "albums");
		fill(ads, root, "ads");
		fill(comments, root, "comments");
		fill(members, root, "members");
		fill(addresses, root, "addresses");
		fill(joinOrders, root, "join_orders");
		fill(offers, root, "offers");
		fill(joins, root, "joins");
		fill(messages, root, "messages");
		fill(integrals, root, "integrals");
		version = (Rec) convert(root.get("version"));
		for (Rec m : members) {
			if (m.s("balance").length() > 0) {
				record(m, m.s("balance"), "账户初始余额", "1");
			}
		}
	}

	private Rec region(JsonObject o, String level, String parent) {
		Rec r = new Rec();
		r.put("id", o.get("id").getAsString());
		r.put("name", o.get("name").getAsString());
		r.put("code", o.get("id").getAsString());
		r.put("level", level);
		r.put("parentId", parent);
		regions.add(r);
		return r;
	}

	private void fill(List<Rec> into, JsonObject root, String name) {
		JsonArray array = root.getAsJsonArray(name);
		if (array == null) {
			return;
		}
		for (JsonElement e : array) {
			into.add((Rec) convert(e));
		}
	}

	private Object convert(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (e.isJsonObject()) {
			Rec r = new Rec();
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				r.put(entry.getKey(), convert(entry.getValue()));
			}
			return r;
		}
		if (e.isJsonArray()) {
			List<Object> l = new ArrayList<Object>();
			for (JsonElement x : e.getAsJsonArray()) {
				l.add(convert(x));
			}
			return l;
		}
		return e.getAsString();
	}

	// ---- ids, times, money ----

	String newId() {
		return String.valueOf(++nextId);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static BigDecimal amount(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- look-ups ----

	static Rec byId(List<Rec> list, String id) {
		if (id == null || id.length() == 0) {
			return null;
		}
		for (Rec r : list) {
			if (id.equals(r.s("id"))) {
				return r;
			}
		}
		return null;
	}

	Rec member(String id) {
		return byId(members, id);
	}

	Rec memberByName(String name) {
		for (Rec m : members) {
			if (name.equals(m.s("username")) || (name.length() > 0 && name.equals(m.s("phone")))) {
				return m;
			}
		}
		return null;
	}

	Rec region(String name, String level) {
		for (Rec r : regions) {
			if (r.s("name").equals(name) && r.s("level").equals(level)) {
				return r;
			}
		}
		return null;
	}

	boolean isFavorite(String memberId, String otherId, String type) {
		return favorite(memberId, otherId, type) != null;
	}

	Rec favorite(String memberId, String otherId, String type) {
		if (memberId.length() == 0) {
			return null;
		}
		for (Rec f : favorites) {
			if (f.s("member_id").equals(memberId) && f.s("other_id").equals(otherId) && f.s("type").equals(type)) {
				return f;
			}
		}
		return null;
	}

	int favoriteCount(String otherId, String type) {
		int n = 0;
		for (Rec f : favorites) {
			if (f.s("other_id").equals(otherId) && f.s("type").equals(type)) {
				n++;
			}
		}
		return n;
	}

	// ---- SMS codes ----

	String issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		PhotoServer.log("SMS code for " + phone + ": " + code);
		return code;
	}

	String smsCode(String phone) {
		synchronized (this) {
			return smsCodes.get(phone);
		}
	}

	/** Checks and uses up the phone's code. */
	boolean useCode(String phone, String code) {
		String issued = smsCodes.get(phone);
		if (issued != null && issued.equals(code)) {
			smsCodes.remove(phone);
			return true;
		}
		return false;
	}

	// ---- money records ----

	/** Records a change of a member's balance in the bill (status 1: paid, as the app's bill reads it). */
	void record(Rec member, String amount, String memo, String status) {
		Rec r = new Rec();
		r.put("id", newId());
		r.put("member_id", member.s("id"));
		r.put("amount", amount);
		r.put("memo", memo);
		r.put("status", status);
		r.put("create_time", now());
		funds.add(0, r);
	}

	void addIntegral(Rec member, int points, String memo) {
		member.put("integral", String.valueOf(member.i("integral") + points));
		Rec r = new Rec();
		r.put("id", newId());
		r.put("member_id", member.s("id"));
		r.put("integral", String.valueOf(points));
		r.put("memo", memo);
		r.put("create_time", now());
		integrals.add(0, r);
	}

	boolean markRechargePaid(String rechargeId) {
		synchronized (this) {
			Rec r = byId(recharges, rechargeId);
			if (r == null) {
				for (Rec x : recharges) {
					if (x.s("recharge_no").equals(rechargeId)) {
						r = x;
					}
				}
			}
			if (r == null || "1".equals(r.s("pay_status"))) {
				return false;
			}
			Rec m = member(r.s("member_id"));
			if (m == null) {
				return false;
			}
			r.put("pay_status", "1");
			r.put("pay_time", now());
			BigDecimal amount = amount(r.s("amount"));
			m.put("balance", money(amount(m.s("balance")).add(amount)));
			record(m, money(amount), "账户充值", "1");
			return true;
		}
	}

	String pendingRecharge(String memberId) {
		synchronized (this) {
			String id = null;
			for (Rec r : recharges) {
				if (r.s("member_id").equals(memberId) && !"1".equals(r.s("pay_status"))) {
					id = r.s("id");
				}
			}
			return id;
		}
	}

	// ---- uploads ----

	String storeUpload(byte[] data) {
		String path = "img/upload/" + newId() + ".png";
		uploads.put(path, data);
		return path;
	}

	byte[] upload(String path) {
		return uploads.get(path);
	}
}
