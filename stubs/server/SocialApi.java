/*
 * Stand-in for the app's server: favourites, join orders (group orders) with their members and
 * merchant offers, chat messages with merchants and in join orders, feedback and the version
 * check.
 */
package server;

import server.PhotoServer.Fail;
import server.PhotoServer.Handler;
import server.PhotoServer.Req;
import server.Store.Rec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class SocialApi extends Api {

	private final CatalogueApi catalogue;

	SocialApi(Store store) {
		super(store);
		catalogue = new CatalogueApi(store);
	}

	@Override
	void register(Map<String, Handler> routes) {
		routes.put("member/favorite!save.do", this::saveFavorite);
		routes.put("member/favorite!cancel.do", this::cancelFavorite);
		routes.put("member/favorite!batchCancel.do", this::batchCancel);
		routes.put("member/favorite!productlist.do", this::favoriteProducts);
		routes.put("member/favorite!merchantlist.do", this::favoriteMerchants);
		routes.put("grouporder/groupOrder!create.do", this::createJoin);
		routes.put("grouporder/groupOrder!edit.do", this::editJoin);
		routes.put("grouporder/groupOrder!delete.do", this::deleteJoin);
		routes.put("grouporder/groupOrder!getlist.do", this::joinList);
		routes.put("grouporder/groupOrder!mylist.do", this::myJoins);
		routes.put("grouporder/groupOrder!join.do", this::join);
		routes.put("grouporder/groupOrder!memberlist.do", this::joinMembers);
		routes.put("grouporder/merchantOffer!getlist.do", this::offers);
		routes.put("chatmsg/chatMsg!sendMsg.do", this::sendMsg);
		routes.put("chatmsg/chatMsg!unreadMsg.do", this::unreadMsg);
		routes.put("chatmsg/chatMsg!unreadOrderMsg.do", this::unreadOrderMsg);
		routes.put("chatmsg/chatMsg!setRead.do", this::setRead);
		routes.put("chatmsg/chatMsg!getGroupOrderMsg.do", this::groupOrderMsg);
		routes.put("systems/feedback!add.do", this::feedback);
		routes.put("systems/version!checkversion.do", this::checkVersion);
	}

	// ---- favourites: type 1 a product, 2 a merchant ----

	private void requireTarget(String otherId, String type) throws Fail {
		if ("1".equals(type)) {
			require(Store.byId(store.products, otherId) != null, "该产品不存在或已下架");
		} else if ("2".equals(type)) {
			require(Store.byId(store.merchants, otherId) != null, "商家不存在");
		} else {
			throw new Fail("收藏类型错误");
		}
	}

	Map<String, Object> saveFavorite(Req req) throws Fail {
		Rec m = member(req, "memberId", "member_id");
		String otherId = req.get("other_id");
		String type = req.get("type");
		requireTarget(otherId, type);
		require(store.favorite(m.s("id"), otherId, type) == null, "您已收藏过了");
		Rec f = new Rec();
		f.put("id", store.newId());
		f.put("member_id", m.s("id"));
		f.put("other_id", otherId);
		f.put("type", type);
		f.put("create_time", Store.now());
		store.favorites.add(0, f);
		return ok("收藏成功");
	}

	Map<String, Object> cancelFavorite(Req req) throws Fail {
		Rec m = member(req, "memberId", "member_id");
		Rec f = store.favorite(m.s("id"), req.get("other_id"), req.get("type"));
		require(f != null, "您还没有收藏");
		store.favorites.remove(f);
		return ok("已取消收藏");
	}

	Map<String, Object> batchCancel(Req req) throws Fail {
		Rec m = member(req, "memberId", "member_id");
		int n = 0;
		for (String id : req.get("other_ids").split(",")) {
			Rec f = store.favorite(m.s("id"), id.trim(), req.get("type"));
			if (f != null) {
				store.favorites.remove(f);
				n++;
			}
		}
		require(n > 0, "请选择要删除的收藏");
		return ok("已删除" + n + "项收藏");
	}

	Map<String, Object> favoriteProducts(Req req) throws Fail {
		Rec m = member(req, "memberId", "member_id");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec f : store.favorites) {
			Rec p = Store.byId(store.products, f.s("other_id"));
			if (f.s("member_id").equals(m.s("id")) && "1".equals(f.s("type")) && p != null) {
				list.add(catalogue.productView(p, req, m.s("id")));
			}
		}
		Map<String, Object> body = page(list, req, "成功");
		body.put("catList", new ArrayList<Object>());
		return body;
	}

	Map<String, Object> favoriteMerchants(Req req) throws Fail {
		Rec m = member(req, "memberId", "member_id");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec f : store.favorites) {
			Rec merchant = Store.byId(store.merchants, f.s("other_id"));
			if (f.s("member_id").equals(m.s("id")) && "2".equals(f.s("type")) && merchant != null) {
				list.add(catalogue.merchantView(merchant, req, m.s("id")));
			}
		}
		return page(list, req, "成功");
	}

	// ---- join orders ----

	private boolean joined(Rec order, String memberId) {
		for (Rec j : store.joins) {
			if (j.s("order_id").equals(order.s("id")) && j.s("member_id").equals(memberId)) {
				return true;
			}
		}
		return false;
	}

	private int joinCount(Rec order) {
		int n = 0;
		for (Rec j : store.joins) {
			if (j.s("order_id").equals(order.s("id"))) {
				n++;
			}
		}
		return n;
	}

	/** JoinOrderEntity; joinflag tells whether the asking member takes part. */
	Rec joinView(Rec o, Req req, String memberId) {
		Rec v = copy(o, "title", "content", "price", "address", "create_time", "start_time", "end_time", "member_id");
		v.put("order_id", o.s("id"));
		Rec launcher = store.member(o.s("member_id"));
		v.put("head", req.url(launcher == null ? "" : launcher.s("head")));
		v.put("nickname", launcher == null ? "" : launcher.s("nick"));
		v.put("username", launcher == null ? "" : launcher.s("username"));
		v.put("join_count", String.valueOf(joinCount(o)));
		v.put("joinflag", memberId.length() > 0 && joined(o, memberId) ? "1" : "0");
		return v;
	}

	private void readJoin(Rec o, Req req) throws Fail {
		require(req.get("title").length() > 0, "请填写标题");
		require(req.get("start_time").length() > 0, "请填写拍摄开始时间");
		require(req.get("end_time").length() > 0, "请填写拍摄结束时间");
		require(req.get("start_time").compareTo(req.get("end_time")) <= 0, "结束时间不能早于开始时间");
		require(req.get("address").length() > 0, "请填写拍摄地点");
		require(req.get("content").length() > 0, "请填写拍摄详情");
		for (String f : new String[] { "title", "start_time", "end_time", "address", "content", "price" }) {
			o.put(f, req.get(f));
		}
	}

	/** A member starts a join order and takes part in it. */
	Map<String, Object> createJoin(Req req) throws Fail {
		Rec m = member(req, "member_id");
		Rec o = new Rec();
		readJoin(o, req);
		o.put("id", store.newId());
		o.put("member_id", m.s("id"));
		o.put("create_time", Store.now());
		store.joinOrders.add(0, o);
		addJoin(o, m, m.s("nick"), m.s("phone"));
		return ok("拼单发布成功");
	}

	private void addJoin(Rec order, Rec m, String name, String phone) {
		Rec j = new Rec();
		j.put("id", store.newId());
		j.put("order_id", order.s("id"));
		j.put("member_id", m.s("id"));
		j.put("name", name);
		j.put("phone", phone);
		j.put("create_time", Store.now());
		store.joins.add(j);
	}

	private Rec ownJoin(Req req, Rec m) throws Fail {
		Rec o = Store.byId(store.joinOrders, req.get("order_id"));
		require(o != null, "拼单不存在");
		require(o.s("member_id").equals(m.s("id")), "只有发起人可以修改或删除拼单");
		return o;
	}

	Map<String, Object> editJoin(Req req) throws Fail {
		Rec o = ownJoin(req, member(req, "member_id"));
		readJoin(o, req);
		return ok("拼单修改成功");
	}

	Map<String, Object> deleteJoin(Req req) throws Fail {
		Rec o = ownJoin(req, member(req, "member_id"));
		store.joinOrders.remove(o);
		store.joins.removeIf(j -> j.s("order_id").equals(o.s("id")));
		store.offers.removeIf(x -> x.s("order_id").equals(o.s("id")));
		return ok("拼单已删除");
	}

	Map<String, Object> joinList(Req req) throws Fail {
		String memberId = req.get("member_id");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec o : store.joinOrders) {
			list.add(joinView(o, req, memberId));
		}
		list.sort(Comparator.comparing((Rec r) -> r.s("create_time")).reversed());
		return page(list, req, "成功");
	}

	/** type 1: the join orders the member launched; 2: those the member joined. */
	Map<String, Object> myJoins(Req req) throws Fail {
		Rec m = member(req, "member_id");
		boolean launched = "1".equals(req.get("type"));
		List<Rec> list = new ArrayList<Rec>();
		for (Rec o : store.joinOrders) {
			boolean own = o.s("member_id").equals(m.s("id"));
			if (launched ? own : (!own && joined(o, m.s("id")))) {
				list.add(joinView(o, req, m.s("id")));
			}
		}
		list.sort(Comparator.comparing((Rec r) -> r.s("create_time")).reversed());
		return page(list, req, "成功");
	}

	Map<String, Object> join(Req req) throws Fail {
		Rec m = member(req, "member_id");
		Rec o = Store.byId(store.joinOrders, req.get("order_id"));
		require(o != null, "拼单不存在");
		require(!joined(o, m.s("id")), "您已参加该拼单");
		require(req.get("name").length() > 0, "请填写姓名");
		require(req.get("phone").length() > 0, "请填写联系电话");
		addJoin(o, m, req.get("name"), req.get("phone"));
		return ok("参与拼单成功");
	}

	/** JoinOrderMemberBean: the people signed up, with the name and phone they gave. */
	Map<String, Object> joinMembers(Req req) throws Fail {
		Rec o = Store.byId(store.joinOrders, req.get("order_id"));
		require(o != null, "拼单不存在");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec j : store.joins) {
			if (j.s("order_id").equals(o.s("id"))) {
				Rec m = store.member(j.s("member_id"));
				Rec v = new Rec();
				v.put("member_id", j.s("member_id"));
				v.put("nick", j.s("name").length() > 0 ? j.s("name") : (m == null ? "" : m.s("nick")));
				v.put("phone", j.s("phone"));
				v.put("head", req.url(m == null ? "" : m.s("head")));
				v.put("create_time", j.s("create_time"));
				list.add(v);
			}
		}
		return all(list, "成功");
	}

	/** MerchantOfferEntity: the merchants' offers on a join order, paged. */
	Map<String, Object> offers(Req req) throws Fail {
		Rec o = Store.byId(store.joinOrders, req.get("order_id"));
		require(o != null, "拼单不存在");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec x : store.offers) {
			Rec m = Store.byId(store.merchants, x.s("merchant_id"));
			if (x.s("order_id").equals(o.s("id")) && m != null) {
				Rec v = copy(x, "id", "price", "memo", "create_time");
				v.put("merch_id", m.s("id"));
				v.put("merch_name", m.s("merch_name"));
				v.put("logo", req.url(m.s("logo")));
				v.put("merch_star", m.s("star"));
				list.add(v);
			}
		}
		return page(list, req, "成功");
	}

	// ---- chat: type/other_type 1 with a merchant (other_id), 2 in a join order (other_id) ----

	/** GetMearchantMessageEntity for the member asking. */
	Rec messageView(Rec msg, Req req, String memberId) {
		Rec v = copy(msg, "content", "create_time", "from_type", "type", "other_id", "other_type", "member_id");
		v.put("msg_id", msg.s("id"));
		Rec sender = store.member(msg.s("member_id"));
		v.put("username", sender == null ? "" : sender.s("username"));
		v.put("nick", sender == null ? "" : sender.s("nick"));
		v.put("head", req.url(sender == null ? "" : sender.s("head")));
		Rec merchant = "1".equals(msg.s("type")) ? Store.byId(store.merchants, msg.s("other_id")) : null;
		v.put("merchant_id", merchant == null ? "" : merchant.s("id"));
		v.put("merchant_name", merchant == null ? "" : merchant.s("merch_name"));
		v.put("merchant_logo", merchant == null ? "" : req.url(merchant.s("logo")));
		v.put("read_flag", msg.list("read_by").contains(memberId) ? "1" : "0");
		return v;
	}

	Map<String, Object> sendMsg(Req req) throws Fail {
		Rec m = member(req, "member_id");
		String type = req.get("type");
		String otherId = req.get("other_id");
		require(req.get("content").length() > 0, "消息内容不能为空");
		if ("1".equals(type)) {
			require(Store.byId(store.merchants, otherId) != null, "商家不存在");
		} else if ("2".equals(type)) {
			Rec o = Store.byId(store.joinOrders, otherId);
			require(o != null, "拼单不存在");
			require(joined(o, m.s("id")), "参加拼单后才能发言");
		} else {
			throw new Fail("消息类型错误");
		}
		Rec msg = message(m.s("id"), type, otherId, "0", req.get("content"));
		Map<String, Object> body = ok("发送成功");
		body.put("msg_id", msg.s("id"));
		return body;
	}

	private Rec message(String memberId, String type, String otherId, String fromType, String content) {
		Rec msg = new Rec();
		msg.put("id", store.newId());
		msg.put("member_id", memberId);
		msg.put("type", type);
		msg.put("other_type", type);
		msg.put("other_id", otherId);
		msg.put("from_type", fromType);
		msg.put("content", content);
		msg.put("create_time", Store.now());
		List<Object> readBy = new ArrayList<Object>();
		if ("0".equals(fromType)) {
			readBy.add(memberId);
		}
		msg.put("read_by", readBy);
		store.messages.add(msg);
		return msg;
	}

	/** The merchants' messages to the member that are not read yet (after msg_id when given). */
	Map<String, Object> unreadMsg(Req req) throws Fail {
		Rec m = member(req, "member_id");
		int after = req.intOf("msg_id", 0);
		List<Rec> list = new ArrayList<Rec>();
		for (Rec msg : store.messages) {
			if ("1".equals(msg.s("type")) && "1".equals(msg.s("from_type")) && msg.s("member_id").equals(m.s("id"))
					&& !msg.list("read_by").contains(m.s("id")) && msg.i("id") > after) {
				list.add(messageView(msg, req, m.s("id")));
			}
		}
		return page(list, req, "成功");
	}

	/** The other members' messages in a join order that the member has not read. */
	Map<String, Object> unreadOrderMsg(Req req) throws Fail {
		Rec m = member(req, "member_id");
		String otherId = req.get("other_id");
		Rec o = Store.byId(store.joinOrders, otherId);
		require(o != null, "拼单不存在");
		int after = req.intOf("msg_id", 0);
		List<Rec> list = new ArrayList<Rec>();
		for (Rec msg : store.messages) {
			if ("2".equals(msg.s("type")) && msg.s("other_id").equals(otherId) && !msg.list("read_by").contains(m.s("id"))
					&& msg.i("id") > after) {
				list.add(messageView(msg, req, m.s("id")));
			}
		}
		return page(list, req, "成功");
	}

	Map<String, Object> setRead(Req req) throws Fail {
		Rec m = member(req, "member_id");
		int n = 0;
		for (String id : req.get("msg_ids").split(",")) {
			Rec msg = Store.byId(store.messages, id.trim());
			if (msg == null || !msg.s("other_id").equals(req.get("other_id"))) {
				continue;
			}
			boolean mine = "1".equals(msg.s("type")) ? msg.s("member_id").equals(m.s("id"))
					: joinedById(msg.s("other_id"), m.s("id"));
			if (mine && !msg.list("read_by").contains(m.s("id"))) {
				msg.list("read_by").add(m.s("id"));
				n++;
			}
		}
		return ok("已读" + n + "条");
	}

	private boolean joinedById(String orderId, String memberId) {
		Rec o = Store.byId(store.joinOrders, orderId);
		return o != null && joined(o, memberId);
	}

	/** MyMessOrderEntity: the latest message of each join order the member takes part in. */
	Map<String, Object> groupOrderMsg(Req req) throws Fail {
		Rec m = member(req, "member_id");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec o : store.joinOrders) {
			if (!joined(o, m.s("id"))) {
				continue;
			}
			Rec last = null;
			for (Rec msg : store.messages) {
				if ("2".equals(msg.s("type")) && msg.s("other_id").equals(o.s("id"))) {
					last = msg;
				}
			}
			if (last == null) {
				continue;
			}
			Rec sender = store.member(last.s("member_id"));
			Rec v = new Rec();
			v.put("nick", sender == null ? "" : sender.s("nick"));
			v.put("head", req.url(sender == null ? "" : sender.s("head")));
			v.put("content", last.s("content"));
			v.put("create_time", last.s("create_time"));
			v.put("order_id", o.s("id"));
			v.put("order_title", o.s("title"));
			v.put("order_content", o.s("content"));
			v.put("order_address", o.s("address"));
			v.put("order_price", o.s("price"));
			v.put("order_start_time", o.s("start_time"));
			v.put("order_end_time", o.s("end_time"));
			list.add(v);
		}
		list.sort(Comparator.comparing((Rec r) -> r.s("create_time")).reversed());
		return all(list, "成功");
	}

	// ---- system ----

	Map<String, Object> feedback(Req req) throws Fail {
		require(req.get("content").length() > 0, "请填写反馈内容");
		Rec f = new Rec();
		f.put("id", store.newId());
		for (String k : new String[] { "member_id", "version", "platform", "device_unique", "content" }) {
			f.put(k, req.get(k));
		}
		f.put("create_time", Store.now());
		store.feedbacks.add(f);
		return ok("感谢您的反馈");
	}

	/** Compares the app's version with the latest one: 0 with showflag 1 when there is a newer one. */
	Map<String, Object> checkVersion(Req req) throws Fail {
		String latest = store.version.s("version");
		boolean newer = compare(latest, req.get("version")) > 0;
		Rec v = new Rec();
		v.put("showflag", newer ? "1" : "0");
		v.put("version", latest);
		v.put("content", store.version.s("content"));
		v.put("url", req.url(store.version.s("url")));
		if (!newer) {
			Map<String, Object> body = PhotoServer.failure(1, "当前已是最新版本");
			body.put("entity", v);
			return body;
		}
		return entity(v, "发现新版本 " + latest);
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? toInt(x[i]) : 0;
			int q = i < y.length ? toInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
