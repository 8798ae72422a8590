/*
 * Stand-in for the app's server: what its call handlers share, the answer envelopes the app's
 * request classes read (volly/Gson*Request.java) and paging.
 */
package server;

import server.PhotoServer.Fail;
import server.PhotoServer.Handler;
import server.PhotoServer.Req;
import server.Store.Rec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {

	final Store store;

	Api(Store store) {
		this.store = store;
	}

	abstract void register(Map<String, Handler> routes);

	/** GsonRequest&lt;GetBase&gt;: ret_code and ret_msg only. */
	static Map<String, Object> ok(String msg) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("ret_code", 0);
		body.put("ret_msg", msg);
		return body;
	}

	/** GsonHardRequest: ret_code, ret_msg and one entity. */
	static Map<String, Object> entity(Object entity, String msg) {
		Map<String, Object> body = ok(msg);
		body.put("entity", entity);
		return body;
	}

	/** GsonArrayListRequest (and list beans read through GsonRequest): one page of entityList. */
	static Map<String, Object> page(List<?> all, Req req, String msg) {
		Map<String, Object> body = ok(msg);
		int size = req.intOf("page_size", 10);
		if (size <= 0) {
			size = 10;
		}
		int pageNo = req.intOf("page_no", 1);
		if (pageNo <= 0) {
			pageNo = 1;
		}
		int total = (all.size() + size - 1) / size;
		List<Object> items = new ArrayList<Object>();
		for (int i = (pageNo - 1) * size; i < all.size() && i < pageNo * size; i++) {
			items.add(all.get(i));
		}
		body.put("entityList", items);
		body.put("page_no", String.valueOf(pageNo));
		body.put("total_page", String.valueOf(total));
		return body;
	}

	/** A whole list in one page (calls that send no paging fields). */
	static Map<String, Object> all(List<?> all, String msg) {
		Map<String, Object> body = ok(msg);
		body.put("entityList", new ArrayList<Object>(all));
		body.put("page_no", "1");
		body.put("total_page", all.isEmpty() ? "0" : "1");
		return body;
	}

	/** The member the call names, which must exist. */
	Rec member(Req req, String... names) throws Fail {
		String id = req.any(names);
		if (id.length() == 0) {
			throw new Fail("请先登录");
		}
		Rec m = store.member(id);
		if (m == null) {
			throw new Fail("用户不存在");
		}
		return m;
	}

	static void require(boolean ok, String msg) throws Fail {
		if (!ok) {
			throw new Fail(msg);
		}
	}

	static Rec copy(Rec r, String... keys) {
		Rec out = new Rec();
		for (String k : keys) {
			out.put(k, r.s(k));
		}
		return out;
	}
}
