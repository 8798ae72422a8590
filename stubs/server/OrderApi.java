/*
 * Stand-in for the app's server: orders and money: order creation, lists by status, details,
 * cancel, urge, completion, refund requests, payment from the account balance, recharge (the
 * payment channel is billing and is not rebuilt: a recharge stays unpaid), the bill, points and
 * delivery addresses.
 */
package server;

import server.PhotoServer.Fail;
import server.PhotoServer.Handler;
import server.PhotoServer.Req;
import server.Store.Rec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OrderApi extends Api {

	OrderApi(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Handler> routes) {
		routes.put("order/order!createOrder.do", this::createOrder);
		routes.put("order/order!getlist.do", this::orders);
		routes.put("order/order!detail.do", this::detail);
		routes.put("order/order!cancel.do", this::cancel);
		routes.put("order/order!urgent.do", this::urgent);
		routes.put("order/order!confirmComplate.do", this::complete);
		routes.put("order/order!applyRefund.do", this::refund);
		routes.put("order/order!balancePay.do", this::balancePay);
		routes.put("order/order!recharge.do", this::recharge);
		routes.put("member/accountFunds!getlist.do", this::funds);
		routes.put("member/integralRecord!getlist.do", this::integrals);
		routes.put("member/address!add.do", this::addAddress);
		routes.put("member/address!edit.do", this::editAddress);
		routes.put("member/address!delete.do", this::deleteAddress);
		routes.put("member/address!getlist.do", this::addresses);
	}

	static String statusText(String code) {
		if ("UN_PAY".equals(code)) {
			return "待付款";
		} else if ("MAKEING".equals(code) || "STARTING".equals(code)) {
			return "进行中";
		} else if ("WAIT_EVALUATE".equals(code)) {
			return "待评价";
		} else if ("COMPLETED".equals(code)) {
			return "已完成";
		} else if ("CANCEL".equals(code)) {
			return "已取消";
		} else if ("APPLY_REFUND".equals(code)) {
			return "退款申请中";
		} else if ("ALL_REFUND".equals(code)) {
			return "已退款";
		} else if ("PART_REFUND".equals(code)) {
			return "部分退款";
		}
		return code;
	}

	private void setStatus(Rec order, String code) {
		order.put("status_code", code);
		order.put("status", statusText(code));
	}

	/** OrderEntity. */
	Rec orderView(Rec o, Req req) {
		Rec v = copy(o, "order_num", "other_id", "other_type", "name", "summery", "unit_price", "buy_num",
				"total_price", "status", "status_code", "create_time", "pay_time", "complete_time", "refund_reason",
				"refund_info", "merchant_id", "merchant_name", "address_name", "address_phone", "address_local");
		v.put("order_id", o.s("id"));
		v.put("id", o.s("id"));
		v.put("img_url", req.url(o.s("img_url")));
		Rec m = Store.byId(store.merchants, o.s("merchant_id"));
		v.put("merchant_logo", m == null ? "" : req.url(m.s("logo")));
		v.put("merchant_star", m == null ? "0" : m.s("star"));
		return v;
	}

	/** The member's own order, which must exist. */
	private Rec order(Req req, Rec member) throws Fail {
		Rec o = Store.byId(store.orders, req.get("order_id"));
		require(o != null && o.s("member_id").equals(member.s("id")), "订单不存在");
		return o;
	}

	/** An order of buy_num of a product (other_type 1) or a merchant's service (2) to an address. */
	Map<String, Object> createOrder(Req req) throws Fail {
		Rec m = member(req, "member_id");
		int num;
		try {
			num = Integer.parseInt(req.get("buy_num"));
		} catch (NumberFormatException e) {
			num = 0;
		}
		require(num > 0, "请输入正确的购买数量");
		Rec address = Store.byId(store.addresses, req.get("address_id"));
		require(address != null && address.s("member_id").equals(m.s("id")), "请先选择收货地址");
		Rec o = new Rec();
		String type = req.get("other_type").length() > 0 ? req.get("other_type") : "1";
		Rec merchant;
		if ("2".equals(type)) {
			merchant = Store.byId(store.merchants, req.get("other_id"));
			require(merchant != null, "商家不存在");
			o.put("name", merchant.s("merch_name") + " 拍摄服务");
			o.put("summery", merchant.s("merch_desc"));
			o.put("unit_price", merchant.s("service_price").length() > 0 ? merchant.s("service_price") : "0.00");
			o.put("img_url", merchant.s("merch_img"));
		} else {
			Rec p = Store.byId(store.products, req.get("other_id"));
			require(p != null, "该产品不存在或已下架");
			merchant = Store.byId(store.merchants, p.s("merchant_id"));
			o.put("name", p.s("name"));
			o.put("summery", p.s("summery"));
			o.put("unit_price", p.s("price"));
			o.put("img_url", p.s("pic_url"));
			p.put("sales", String.valueOf(p.i("sales") + num));
		}
		BigDecimal unit = Store.amount(o.s("unit_price"));
		require(unit != null, "产品价格有误");
		String id = store.newId();
		o.put("id", id);
		o.put("order_num", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + id);
		o.put("member_id", m.s("id"));
		o.put("other_id", req.get("other_id"));
		o.put("other_type", type);
		o.put("unit_price", Store.money(unit));
		o.put("buy_num", String.valueOf(num));
		o.put("total_price", Store.money(unit.multiply(new BigDecimal(num))));
		o.put("merchant_id", merchant == null ? "" : merchant.s("id"));
		o.put("merchant_name", merchant == null ? "" : merchant.s("merch_name"));
		o.put("address_name", address.s("name"));
		o.put("address_phone", address.s("phone"));
		o.put("address_local", address.s("province") + address.s("city") + address.s("local"));
		o.put("create_time", Store.now());
		o.put("pay_time", "");
		o.put("complete_time", "");
		o.put("refund_reason", "");
		o.put("refund_info", "");
		setStatus(o, "UN_PAY");
		if (merchant != null) {
			merchant.put("sales", String.valueOf(merchant.i("sales") + num));
		}
		store.orders.add(0, o);
		return entity(orderView(o, req), "下单成功");
	}

	/** The member's orders, newest first; a status narrows them (MAKEING also takes STARTING). */
	Map<String, Object> orders(Req req) throws Fail {
		Rec m = member(req, "member_id");
		String status = req.get("status");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec o : store.orders) {
			if (!o.s("member_id").equals(m.s("id"))) {
				continue;
			}
			String code = o.s("status_code");
			if (status.length() > 0 && !status.equals(code)
					&& !("MAKEING".equals(status) && "STARTING".equals(code))) {
				continue;
			}
			list.add(orderView(o, req));
		}
		return page(list, req, "成功");
	}

	Map<String, Object> detail(Req req) throws Fail {
		return entity(orderView(order(req, member(req, "member_id")), req), "成功");
	}

	Map<String, Object> cancel(Req req) throws Fail {
		Rec o = order(req, member(req, "member_id"));
		require("UN_PAY".equals(o.s("status_code")), "只有未付款的订单可以取消");
		setStatus(o, "CANCEL");
		return ok("订单已取消");
	}

	Map<String, Object> urgent(Req req) throws Fail {
		Rec o = order(req, member(req, "member_id"));
		require("MAKEING".equals(o.s("status_code")) || "STARTING".equals(o.s("status_code")), "该订单当前不能催单");
		o.put("urgent_count", String.valueOf(o.i("urgent_count") + 1));
		o.put("urgent_time", Store.now());
		return ok("已提醒商家加急处理");
	}

	Map<String, Object> complete(Req req) throws Fail {
		Rec o = order(req, member(req, "member_id"));
		require("MAKEING".equals(o.s("status_code")) || "STARTING".equals(o.s("status_code")), "该订单当前不能确认完成");
		setStatus(o, "WAIT_EVALUATE");
		o.put("complete_time", Store.now());
		return ok("已确认完成");
	}

	/** A refund request on a paid order; the merchant decides, so the order waits in APPLY_REFUND. */
	Map<String, Object> refund(Req req) throws Fail {
		Rec o = order(req, member(req, "member_id"));
		require("MAKEING".equals(o.s("status_code")) || "STARTING".equals(o.s("status_code")), "该订单当前不能申请退款");
		require(req.get("refund_reason").length() > 0, "请填写退款原因");
		o.put("refund_reason", req.get("refund_reason"));
		o.put("refund_info", req.get("refund_info"));
		setStatus(o, "APPLY_REFUND");
		return ok("退款申请已提交");
	}

	/** Pays an unpaid order from the member's balance when the balance covers it, and records it. */
	Map<String, Object> balancePay(Req req) throws Fail {
		Rec m = member(req, "member_id");
		Rec o = order(req, m);
		require("UN_PAY".equals(o.s("status_code")), "该订单不需要支付");
		BigDecimal price = Store.amount(o.s("total_price"));
		BigDecimal balance = Store.amount(m.s("balance"));
		require(balance != null && balance.compareTo(price) >= 0, "账户余额不足，请先充值");
		m.put("balance", Store.money(balance.subtract(price)));
		store.record(m, "-" + Store.money(price), "支付订单 " + o.s("order_num"), "1");
		o.put("pay_time", Store.now());
		setStatus(o, "MAKEING");
		store.addIntegral(m, price.intValue() / 10, "订单消费 " + o.s("order_num"));
		return ok("支付成功");
	}

	/**
	 * A recharge goes through a payment channel, which is billing and is not rebuilt: the
	 * recharge is recorded unpaid and the answer says so. Only markRechargePaid (a test's own call)
	 * pays one.
	 */
	Map<String, Object> recharge(Req req) throws Fail {
		Rec m = member(req, "member_id");
		BigDecimal amount = Store.amount(req.get("amount"));
		require(amount != null && amount.signum() > 0, "请输入正确的充值金额");
		Rec r = new Rec();
		r.put("id", store.newId());
		r.put("recharge_no", "R" + System.currentTimeMillis() + r.s("id"));
		r.put("member_id", m.s("id"));
		r.put("amount", Store.money(amount));
		r.put("pay_status", "0");
		r.put("create_time", Store.now());
		store.recharges.add(r);
		PhotoServer.log("recharge " + r.s("id") + " of " + r.s("amount") + " for member " + m.s("id") + ": unpaid");
		Map<String, Object> body = PhotoServer.failure(3, "充值未支付：支付渠道暂未开通，充值单号 " + r.s("recharge_no"));
		body.put("recharge_id", r.s("id"));
		body.put("recharge_no", r.s("recharge_no"));
		body.put("amount", r.s("amount"));
		body.put("pay_status", "0");
		return body;
	}

	Map<String, Object> funds(Req req) throws Fail {
		Rec m = member(req, "member_id");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec f : store.funds) {
			if (f.s("member_id").equals(m.s("id"))) {
				list.add(copy(f, "id", "memo", "amount", "create_time", "status"));
			}
		}
		Map<String, Object> body = page(list, req, "成功");
		body.put("balance", m.s("balance"));
		return body;
	}

	Map<String, Object> integrals(Req req) throws Fail {
		Rec m = member(req, "member_id");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec r : store.integrals) {
			if (r.s("member_id").equals(m.s("id"))) {
				list.add(copy(r, "id", "memo", "integral", "create_time"));
			}
		}
		Map<String, Object> body = page(list, req, "成功");
		body.put("total_integral", m.s("integral"));
		return body;
	}

	/** AddressBean. */
	static Rec addressView(Rec a) {
		return copy(a, "id", "name", "local", "phone", "in_use", "province", "city", "zip_code");
	}

	private void readAddress(Rec a, Req req) throws Fail {
		require(req.get("name").length() > 0, "请填写收货人");
		require(req.get("phone").matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}"), "请填写正确的联系电话");
		require(req.get("local").length() > 0, "请填写详细地址");
		a.put("name", req.get("name"));
		a.put("phone", req.get("phone"));
		a.put("province", req.get("provice"));
		a.put("city", req.get("city"));
		a.put("local", req.get("local"));
		a.put("zip_code", req.get("zip_code"));
	}

	Map<String, Object> addAddress(Req req) throws Fail {
		Rec m = member(req, "member_id");
		Rec a = new Rec();
		readAddress(a, req);
		a.put("id", store.newId());
		a.put("member_id", m.s("id"));
		boolean first = true;
		for (Rec x : store.addresses) {
			if (x.s("member_id").equals(m.s("id"))) {
				first = false;
			}
		}
		a.put("in_use", first ? "1" : "0");
		store.addresses.add(a);
		return ok("地址已添加");
	}

	private Rec address(Req req, Rec m) throws Fail {
		Rec a = Store.byId(store.addresses, req.get("add_id"));
		require(a != null && a.s("member_id").equals(m.s("id")), "地址不存在");
		return a;
	}

	Map<String, Object> editAddress(Req req) throws Fail {
		Rec a = address(req, member(req, "member_id"));
		readAddress(a, req);
		return ok("地址已修改");
	}

	Map<String, Object> deleteAddress(Req req) throws Fail {
		Rec m = member(req, "member_id");
		Rec a = address(req, m);
		store.addresses.remove(a);
		if ("1".equals(a.s("in_use"))) {
			for (Rec x : store.addresses) {
				if (x.s("member_id").equals(m.s("id"))) {
					x.put("in_use", "1");
					break;
				}
			}
		}
		return ok("地址已删除");
	}

	Map<String, Object> addresses(Req req) throws Fail {
		Rec m = member(req, "member_id");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec a : store.addresses) {
			if (a.s("member_id").equals(m.s("id"))) {
				list.add(addressView(a));
			}
		}
		return all(list, "成功");
	}
}
