/*
 * Stand-in for the app's server: the member calls (member/...): SMS codes, register, login,
 * third-party login, password reset, profile, avatar upload and favourite categories.
 */
package server;

import server.PhotoServer.Fail;
import server.PhotoServer.Handler;
import server.PhotoServer.Req;
import server.Store.Rec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MemberApi extends Api {

	MemberApi(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Handler> routes) {
		routes.put("member/sMS!getCode.do", this::getCode);
		routes.put("member/member!register.do", this::register);
		routes.put("member/member!login.do", this::login);
		routes.put("member/member!otherLogin.do", this::otherLogin);
		routes.put("member/member!forgetpwd.do", this::forgetPwd);
		routes.put("member/member!getInfo.do", this::getInfo);
		routes.put("member/member!updateInfo.do", this::updateInfo);
		routes.put("member/member!upload.do", this::upload);
		routes.put("member/member!saveCats.do", this::saveCats);
	}

	/** LoginInfoEntity: the member as the app keeps it after login. */
	static Rec view(Rec m, Req req) {
		Rec v = copy(m, "id", "username", "nick", "sex", "phone", "email", "signature", "usertype",
				"integral", "balance", "recommenduser", "create_time");
		v.put("head", req.url(m.s("head")));
		return v;
	}

	/** The member's favourite categories (CategoryEntity: id, cat_name). */
	List<Rec> cats(Rec m) {
		List<Rec> list = new ArrayList<Rec>();
		for (String id : m.s("cat_ids").split(",")) {
			Rec c = Store.byId(store.categories, id.trim());
			if (c != null) {
				list.add(CatalogueApi.categoryView(c));
			}
		}
		return list;
	}

	private Map<String, Object> loggedIn(Rec m, Req req) {
		Map<String, Object> body = entity(view(m, req), "登录成功");
		body.put("catlist", cats(m));
		return body;
	}

	Map<String, Object> getCode(Req req) throws Fail {
		String phone = req.get("phone");
		require(phone.matches("1\\d{10}"), "请输入正确的手机号");
		store.issueCode(phone);
		return ok("验证码已发送");
	}

	Map<String, Object> register(Req req) throws Fail {
		String phone = req.get("phone");
		String uname = req.any("uname", "phone");
		String password = req.get("password");
		require(uname.length() > 0, "请输入用户名");
		require(password.length() > 0, "请输入密码");
		require(password.equals(req.get("repetPassword")), "两次密码输入不一致");
		require(store.memberByName(uname) == null && (phone.length() == 0 || store.memberByName(phone) == null),
				"该用户名已被注册");
		require(store.useCode(phone, req.get("code")), "验证码不正确");
		String referrer = req.get("recommenduser");
		Rec m = new Rec();
		m.put("id", store.newId());
		m.put("username", uname);
		m.put("password", password);
		m.put("nick", req.any("nick", "uname"));
		m.put("phone", phone);
		m.put("email", req.get("email"));
		m.put("usertype", req.get("usertype").length() > 0 ? req.get("usertype") : "0");
		m.put("recommenduser", referrer);
		m.put("device_id", req.get("device_id"));
		m.put("sex", "");
		m.put("signature", "");
		m.put("head", "");
		m.put("integral", "0");
		m.put("balance", "0.00");
		m.put("cat_ids", "");
		m.put("create_time", Store.now());
		store.members.add(m);
		Rec ref = store.memberByName(referrer);
		if (referrer.length() > 0 && ref != null) {
			store.addIntegral(ref, 10, "推荐新用户注册");
		}
		return entity(view(m, req), "注册成功");
	}

	Map<String, Object> login(Req req) throws Fail {
		Rec m = store.memberByName(req.get("uname"));
		require(m != null, "用户不存在");
		require(m.s("password").length() > 0 && m.s("password").equals(req.get("password")), "密码错误");
		m.put("device_id", req.get("device_id"));
		m.put("push_userid", req.get("push_userid"));
		m.put("version", req.get("version"));
		return loggedIn(m, req);
	}

	/** Finds the member of a third-party identity (uid), or creates one with its nick and head. */
	Map<String, Object> otherLogin(Req req) throws Fail {
		String uid = req.get("uid");
		require(uid.length() > 0, "第三方登录失败");
		Rec m = null;
		for (Rec x : store.members) {
			if (uid.equals(x.s("uid"))) {
				m = x;
			}
		}
		if (m == null) {
			m = new Rec();
			m.put("id", store.newId());
			m.put("uid", uid);
			m.put("username", "u" + uid);
			m.put("password", "");
			m.put("nick", req.get("nick"));
			m.put("head", req.get("head"));
			m.put("phone", "");
			m.put("email", "");
			m.put("sex", "");
			m.put("signature", "");
			m.put("usertype", "0");
			m.put("integral", "0");
			m.put("balance", "0.00");
			m.put("cat_ids", "");
			m.put("create_time", Store.now());
			store.members.add(m);
		}
		m.put("access_key", req.get("access_key"));
		m.put("expires_in", req.get("expires_in"));
		m.put("push_userid", req.get("push_userId"));
		return loggedIn(m, req);
	}

	Map<String, Object> forgetPwd(Req req) throws Fail {
		String phone = req.get("phone");
		Rec m = store.memberByName(phone);
		require(m != null, "该手机号未注册");
		require(req.get("password").length() > 0, "请输入新密码");
		require(store.useCode(phone, req.get("code")), "验证码不正确");
		m.put("password", req.get("password"));
		return ok("密码修改成功");
	}

	Map<String, Object> getInfo(Req req) throws Fail {
		return entity(view(member(req, "memberId", "member_id"), req), "成功");
	}

	Map<String, Object> updateInfo(Req req) throws Fail {
		Rec m = member(req, "member_id", "memberId");
		String phone = req.get("phone");
		require(phone.length() == 0 || phone.matches("1\\d{10}"), "请输入正确的手机号");
		if (phone.length() > 0) {
			Rec other = store.memberByName(phone);
			require(other == null || other == m, "该手机号已被使用");
		}
		for (String f : new String[] { "sex", "phone", "signature", "nick", "email" }) {
			if (req.form.containsKey(f)) {
				m.put(f, req.get(f));
			}
		}
		return ok("个人信息修改成功");
	}

	/** The avatar: stores the uploaded picture, serves it back by URL and sets it as the head. */
	Map<String, Object> upload(Req req) throws Fail {
		Rec m = member(req, "memberId", "member_id");
		byte[] picture = req.files.get("headPhoto");
		if (picture == null && !req.files.isEmpty()) {
			picture = req.files.values().iterator().next();
		}
		require(picture != null && picture.length > 0, "请选择头像图片");
		m.put("head", store.storeUpload(picture));
		Map<String, Object> body = ok("上传成功");
		body.put("head", req.url(m.s("head")));
		return body;
	}

	Map<String, Object> saveCats(Req req) throws Fail {
		Rec m = member(req, "member_id", "memberId");
		StringBuilder ids = new StringBuilder();
		for (String id : req.get("cat_ids").split(",")) {
			id = id.trim();
			if (id.length() == 0) {
				continue;
			}
			require(Store.byId(store.categories, id) != null, "分类不存在");
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(id);
		}
		m.put("cat_ids", ids.toString());
		return ok("保存成功");
	}
}
