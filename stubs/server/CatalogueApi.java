/*
 * Stand-in for the app's server: the catalogue calls: regions, categories, products (paged, by
 * merchant, category, keywords, ad and recommend flags), albums, merchants (by city, area and
 * keywords, in the asked order), and comments.
 */
package server;

import server.PhotoServer.Fail;
import server.PhotoServer.Handler;
import server.PhotoServer.Req;
import server.Store.Rec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CatalogueApi extends Api {

	CatalogueApi(Store store) {
		super(store);
	}

	/**
	 * Route keys carry the full path including ".do". A put replaces any handler already
	 * registered under the same key.
	 */
	@Override
	void register(Map<String, Handler> routes) {
		routes.put("basic/region!getlist.do", this::regions);
		routes.put("product/category!getlist.do", this::categories);
		routes.put("product/product!getlist.do", this::products);
		routes.put("product/product!getInfo.do", this::productInfo);
		routes.put("product/product!merchantProducts.do", this::merchantProducts);
		routes.put("product/album!getlist.do", this::albums);
		routes.put("product/album!getCatAlbumlist.do", this::albumPhotos);
		routes.put("merchant/merchant!getlist.do", this::merchants);
		routes.put("merchant/merchant!getInfo.do", this::merchantInfo);
		routes.put("comment/comment!getlist.do", this::comments);
		routes.put("comment/comment!comment.do", this::comment);
	}

	// ---- views: the field names the app's beans read ----

	/** CategoryEntity / CatComEntity. */
	static Rec categoryView(Rec c) {
		// The id is also sent as cat_id because the category beans read it under that name.
		Rec v = copy(c, "id", "cat_name");
		v.put("cat_id", c.s("id"));
		return v;
	}

	/** MerchantEntity (also the merchants of CollectMerchantBean). */
	Rec merchantView(Rec m, Req req, String memberId) {
		// The stored fields are copied, then the same id, name, logo and star are added again
		// under the other names that merchant beans read. Picture paths go through req.url.
		Rec v = copy(m, "id", "merch_name", "merch_desc", "phone", "address", "province", "city", "area",
				"latitude", "longitude", "star", "sales");
		v.put("merch_id", m.s("id"));
		v.put("merchant_id", m.s("id"));
		v.put("merchant_name", m.s("merch_name"));
		v.put("logo", req.url(m.s("logo")));
		v.put("merchant_logo", req.url(m.s("logo")));
		v.put("merch_img", req.url(m.s("merch_img")));
		v.put("merch_star", m.s("star"));
		// Merchants are counted and checked as favourites with type "2", while productView uses
		// "1" for products. faverate_flag is "1" only when this member has marked this merchant.
		v.put("comment_count", String.valueOf(commentCount(m.s("id"), null)));
		v.put("favorite_count", String.valueOf(store.favoriteCount(m.s("id"), "2")));
		v.put("faverate_flag", store.isFavorite(memberId, m.s("id"), "2") ? "1" : "0");
		return v;
	}

	/** ProductBean (also MerchantProductEntity and the products of MerchantProductsEntity). */
	Rec productView(Rec p, Req req, String memberId) {
		// A product whose merchant or category is not found is still shown, with "" or "0" in
		// those fields instead of failing.
		Rec m = Store.byId(store.merchants, p.s("merchant_id"));
		Rec c = Store.byId(store.categories, p.s("cat_id"));
		Rec v = copy(p, "id", "merchant_id", "cat_id", "name", "summery", "price", "org_price", "detail_url",
				"create_time", "sales");
		v.put("product_id", p.s("id"));
		v.put("product_desc", p.s("summery"));
		v.put("cat_name", c == null ? "" : c.s("cat_name"));
		v.put("pic_url", req.url(p.s("pic_url")));
		// An empty pic_url2 falls back to pic_url. For example, pic_url2 "" and pic_url "a.jpg"
		// gives pic_url2 as req.url("a.jpg").
		v.put("pic_url2", req.url(p.s("pic_url2").length() > 0 ? p.s("pic_url2") : p.s("pic_url")));
		v.put("img_url", req.url(p.s("pic_url")));
		v.put("merch_name", m == null ? "" : m.s("merch_name"));
		v.put("logo", m == null ? "" : req.url(m.s("logo")));
		v.put("star", m == null ? "0" : m.s("star"));
		v.put("comment_count", String.valueOf(commentCount(null, p.s("id"))));
		v.put("favorite_count", String.valueOf(store.favoriteCount(p.s("id"), "1")));
		v.put("faverate_flag", store.isFavorite(memberId, p.s("id"), "1") ? "1" : "0");
		return v;
	}

	/** AdvEntity: adv_url is the picture; type 2 opens a product, 3 a merchant (other_id). */
	static Rec advView(Rec a, Req req) {
		Rec v = copy(a, "id", "type", "other_id", "adv_desc", "title", "weburl");
		v.put("adv_url", req.url(a.s("adv_url")));
		return v;
	}

	/** MerchantCommentBean. */
	Rec commentView(Rec c, Req req) {
		// If the commenter is not found, nick and username both come from the comment's own nick,
		// and head is req.url("").
		Rec m = store.member(c.s("member_id"));
		Rec v = copy(c, "id", "member_id", "merchant_id", "other_id", "order_id", "content", "photostar",
				"attitudestar", "speedstar", "create_time");
		v.put("star", c.s("star"));
		v.put("nick", m == null ? c.s("nick") : m.s("nick"));
		v.put("username", m == null ? c.s("nick") : m.s("username"));
		v.put("head", req.url(m == null ? "" : m.s("head")));
		// other_id is looked up as a product id to fill product_name.
		Rec p = Store.byId(store.products, c.s("other_id"));
		v.put("product_name", p == null ? "" : p.s("name"));
		return v;
	}

	/**
	 * Each null argument means "any". commentCount("3", null) counts merchant 3's comments,
	 * commentCount(null, "9") counts product 9's comments, and two nulls count every comment.
	 */
	int commentCount(String merchantId, String productId) {
		int n = 0;
		for (Rec c : store.comments) {
			if ((merchantId == null || merchantId.equals(c.s("merchant_id")))
					&& (productId == null || productId.equals(c.s("other_id")))) {
				n++;
			}
		}
		return n;
	}

	// ---- calls ----

	/** The districts (or cities) under a city (or province) name; all provinces without one. */
	Map<String, Object> regions(Req req) throws Fail {
		// Without a city, the answer is every level "1" region. With one, a level "2" region of
		// that name is tried first, then a level "1" region, and the answer is its direct children
		// by parentId.
		String city = req.get("city");
		List<Rec> list = new ArrayList<Rec>();
		if (city.length() == 0) {
			for (Rec r : store.regions) {
				if ("1".equals(r.s("level"))) {
					list.add(r);
				}
			}
		} else {
			Rec parent = store.region(city, "2");
			if (parent == null) {
				parent = store.region(city, "1");
			}
			require(parent != null, "没有该城市的区域信息");
			for (Rec r : store.regions) {
				if (r.s("parentId").equals(parent.s("id"))) {
					list.add(r);
				}
			}
		}
		// The answer is not paged: all() sends the whole list as page 1.
		return all(list, "成功");
	}

	/** All categories, or those a merchant has products in. */
	Map<String, Object> categories(Req req) throws Fail {
		String merchantId = req.get("merchant_id");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec c : store.categories) {
			// An empty merchant_id lists every category. Otherwise hasProducts scans all products
			// once per category.
			if (merchantId.length() == 0 || hasProducts(merchantId, c.s("id"))) {
				list.add(categoryView(c));
			}
		}
		return all(list, "成功");
	}

	private boolean hasProducts(String merchantId, String catId) {
		for (Rec p : store.products) {
			if (p.s("merchant_id").equals(merchantId) && p.s("cat_id").equals(catId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Products by merchant, category, keywords and recommend flag, newest first, paged; with the
	 * category's ads in advList when advFlag is 1.
	 */
	Map<String, Object> products(Req req) throws Fail {
		String memberId = req.get("member_id");
		String merchantId = req.get("merchant_id");
		String catId = req.get("cat_id");
		String keywords = req.get("keywords");
		// Only the exact value "1" turns the recommend filter on; any other value lists all
		// products.
		boolean recommend = "1".equals(req.get("recommendFlag"));
		// An unknown merchant or category id fails the call, while an empty one means no filter.
		require(merchantId.length() == 0 || Store.byId(store.merchants, merchantId) != null, "商家不存在");
		require(catId.length() == 0 || Store.byId(store.categories, catId) != null, "分类不存在");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec p : store.products) {
			if (merchantId.length() > 0 && !merchantId.equals(p.s("merchant_id"))) {
				continue;
			}
			if (catId.length() > 0 && !catId.equals(p.s("cat_id"))) {
				continue;
			}
			if (recommend && !"1".equals(p.s("recommend"))) {
				continue;
			}
			// The whole keywords string must appear as one substring of name plus summery. It is
			// not split into words, and letter case is kept.
			if (keywords.length() > 0 && !(p.s("name") + " " + p.s("summery")).contains(keywords)) {
				continue;
			}
			list.add(productView(p, req, memberId));
		}
		// create_time is compared as text, newest first. This happens before paging, so page 1
		// holds the latest products.
		list.sort(Comparator.comparing((Rec r) -> r.s("create_time")).reversed());
		Map<String, Object> body = page(list, req, "成功");
		List<Rec> advs = new ArrayList<Rec>();
		// Ads with an empty cat_id go with every request. Other ads appear only when their cat_id
		// equals the requested one, so a request without cat_id gets only the general ads.
		if ("1".equals(req.get("advFlag"))) {
			for (Rec a : store.ads) {
				if (a.s("cat_id").length() == 0 || a.s("cat_id").equals(catId)) {
					advs.add(advView(a, req));
				}
			}
		}
		// advList is always present, and it is empty unless advFlag is "1".
		body.put("advList", advs);
		return body;
	}

	Map<String, Object> productInfo(Req req) throws Fail {
		Rec p = Store.byId(store.products, req.get("product_id"));
		require(p != null, "该产品不存在或已下架");
		// member_id is optional and only affects faverate_flag.
		return entity(productView(p, req, req.get("member_id")), "成功");
	}

	/**
	 * A merchant's products: without cat_id the categories it sells in (catList); with one, its
	 * products of that category (entityList).
	 */
	Map<String, Object> merchantProducts(Req req) throws Fail {
		String merchantId = req.get("merchant_id");
		require(Store.byId(store.merchants, merchantId) != null, "商家不存在");
		String catId = req.get("cat_id");
		// catList is built whatever cat_id is. Without cat_id, entityList holds all of the
		// merchant's products, so both keys are always filled.
		List<Rec> cats = new ArrayList<Rec>();
		for (Rec c : store.categories) {
			if (hasProducts(merchantId, c.s("id"))) {
				cats.add(categoryView(c));
			}
		}
		List<Rec> list = new ArrayList<Rec>();
		for (Rec p : store.products) {
			if (p.s("merchant_id").equals(merchantId) && (catId.length() == 0 || catId.equals(p.s("cat_id")))) {
				list.add(productView(p, req, ""));
			}
		}
		// The list is sent whole through all(); page_no and page_size are not read.
		Map<String, Object> body = all(list, "成功");
		body.put("catList", cats);
		return body;
	}

	/** ProductPhotoBean for an album: cat_id/cat_name name the album, img_url is its cover. */
	Rec albumView(Rec a, Req req) {
		// The album's own id and name are sent as cat_id and cat_name, and its real category goes
		// to parent_cat_id. For example, album 7 in category 2 gives cat_id "7" and parent_cat_id
		// "2".
		Rec v = copy(a, "id", "merchant_id", "create_time");
		v.put("cat_id", a.s("id"));
		v.put("cat_name", a.s("name"));
		v.put("name", a.s("name"));
		v.put("parent_cat_id", a.s("cat_id"));
		List<Object> photos = a.list("photos");
		// The cover is the first photo. An album with no photos gets req.url("") and photo_count
		// "0".
		v.put("img_url", req.url(photos.isEmpty() ? "" : photos.get(0).toString()));
		v.put("photo_count", String.valueOf(photos.size()));
		return v;
	}

	/**
	 * A merchant's albums, paged; catList holds the categories it has albums in, and cat_id
	 * narrows the albums to one of them.
	 */
	Map<String, Object> albums(Req req) throws Fail {
		String merchantId = req.get("merchant_id");
		require(Store.byId(store.merchants, merchantId) != null, "商家不存在");
		String catId = req.get("cat_id");
		// Category ids are collected from all of the merchant's albums before the cat_id filter,
		// so catList does not shrink when one category is picked. The LinkedHashSet drops repeats
		// and keeps first-seen order.
		Set<String> catIds = new LinkedHashSet<String>();
		List<Rec> list = new ArrayList<Rec>();
		for (Rec a : store.albums) {
			if (!a.s("merchant_id").equals(merchantId)) {
				continue;
			}
			catIds.add(a.s("cat_id"));
			if (catId.length() == 0 || catId.equals(a.s("cat_id"))) {
				list.add(albumView(a, req));
			}
		}
		Map<String, Object> body = page(list, req, "成功");
		List<Rec> cats = new ArrayList<Rec>();
		for (String id : catIds) {
			Rec c = Store.byId(store.categories, id);
			// Category ids that the store does not know are left out of catList.
			if (c != null) {
				cats.add(categoryView(c));
			}
		}
		body.put("catList", cats);
		return body;
	}

	/** The photos of an album (cat_id is the album's id, or a category for all its albums). */
	Map<String, Object> albumPhotos(Req req) throws Fail {
		String merchantId = req.get("merchant_id");
		String catId = req.get("cat_id");
		List<Rec> list = new ArrayList<Rec>();
		boolean found = false;
		for (Rec a : store.albums) {
			// Unlike albums, merchant_id is optional here.
			if (merchantId.length() > 0 && !a.s("merchant_id").equals(merchantId)) {
				continue;
			}
			// cat_id matches either an album's id or its category. A category id gathers the
			// photos of every album in that category, one after another.
			if (!catId.equals(a.s("id")) && !catId.equals(a.s("cat_id"))) {
				continue;
			}
			found = true;
			int n = 0;
			for (Object photo : a.list("photos")) {
				Rec v = new Rec();
				// Photo ids are the album id plus a 1-based index. For example, the third photo of
				// album "7" gets "7-3".
				v.put("id", a.s("id") + "-" + (++n));
				v.put("cat_id", a.s("id"));
				v.put("cat_name", a.s("name"));
				v.put("merchant_id", a.s("merchant_id"));
				v.put("img_url", req.url(photo.toString()));
				list.add(v);
			}
		}
		// An album that matches but has no photos still counts as found, so the answer is an empty
		// page rather than a failure.
		require(found, "相册不存在");
		Map<String, Object> body = page(list, req, "成功");
		body.put("catList", new ArrayList<Object>());
		return body;
	}

	/**
	 * Merchants of a city (and district, and keywords), in the asked order: 1 by star, 2 by
	 * sales, 3 by comments, 4 by favourites; otherwise nearest first when lat/lon are known.
	 */
	Map<String, Object> merchants(Req req) throws Fail {
		String memberId = req.get("member_id");
		String city = req.get("city");
		String area = req.get("area");
		String keywords = req.get("keywords");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec m : store.merchants) {
			// The city value is matched against either the merchant's city or its province.
			if (city.length() > 0 && !city.equals(m.s("city")) && !city.equals(m.s("province"))) {
				continue;
			}
			if (area.length() > 0 && !area.equals(m.s("area"))) {
				continue;
			}
			if (keywords.length() > 0
					&& !(m.s("merch_name") + " " + m.s("address") + " " + m.s("merch_desc")).contains(keywords)) {
				continue;
			}
			list.add(merchantView(m, req, memberId));
		}
		// A missing or unparsable lat or lon becomes 0, and (0, 0) is treated as having no
		// position.
		final double lat = parse(req.get("lat"));
		final double lon = parse(req.get("lon"));
		String order = req.get("orderby");
		Comparator<Rec> by;
		// Each numbered order sorts its field high to low. comment_count and favorite_count come
		// from merchantView, not from the stored record.
		if ("1".equals(order)) {
			by = Comparator.comparingDouble((Rec r) -> r.d("star")).reversed();
		} else if ("2".equals(order)) {
			by = Comparator.comparingDouble((Rec r) -> r.d("sales")).reversed();
		} else if ("3".equals(order)) {
			by = Comparator.comparingDouble((Rec r) -> r.d("comment_count")).reversed();
		} else if ("4".equals(order)) {
			by = Comparator.comparingDouble((Rec r) -> r.d("favorite_count")).reversed();
		} else if (lat != 0 || lon != 0) {
			by = Comparator.comparingDouble((Rec r) -> {
				// The squared difference in degrees is enough for ranking, because a square root
				// would not change the order.
				double dy = r.d("latitude") - lat;
				double dx = r.d("longitude") - lon;
				return dx * dx + dy * dy;
			});
		} else {
			by = Comparator.comparingInt((Rec r) -> r.i("id"));
		}
		// List.sort is stable, so merchants that tie keep their store order. Paging happens after
		// sorting.
		list.sort(by);
		return page(list, req, "成功");
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	Map<String, Object> merchantInfo(Req req) throws Fail {
		Rec m = Store.byId(store.merchants, req.get("merchant_id"));
		require(m != null, "商家不存在");
		return entity(merchantView(m, req, req.get("member_id")), "成功");
	}

	/** Comments of a product (other_id), or of a merchant (merchant_id), newest first, paged. */
	Map<String, Object> comments(Req req) throws Fail {
		String merchantId = req.get("merchant_id");
		String otherId = req.get("other_id");
		require(merchantId.length() > 0 || otherId.length() > 0, "缺少商家或产品");
		List<Rec> list = new ArrayList<Rec>();
		for (Rec c : store.comments) {
			// When other_id is given, only product comments count and merchant_id is ignored.
			if (otherId.length() > 0 ? otherId.equals(c.s("other_id")) : merchantId.equals(c.s("merchant_id"))) {
				list.add(commentView(c, req));
			}
		}
		list.sort(Comparator.comparing((Rec r) -> r.s("create_time")).reversed());
		Map<String, Object> body = page(list, req, "成功");
		// The same page list is also sent under "list" for beans that read that name.
		body.put("list", body.get("entityList"));
		return body;
	}

	/**
	 * A member's comment on the product of an order: stored with the stars, the merchant's star
	 * level is recomputed, the order becomes completed and the member earns points.
	 */
	Map<String, Object> comment(Req req) throws Fail {
		// The member id is accepted as memberId or member_id. member() fails when neither is given
		// or the member is not found.
		Rec m = member(req, "memberId", "member_id");
		Rec order = Store.byId(store.orders, req.get("order_id"));
		// A missing order and another member's order give the same message.
		require(order != null && order.s("member_id").equals(m.s("id")), "订单不存在");
		// The order becomes COMPLETED below, so a second comment on the same order fails here.
		require("WAIT_EVALUATE".equals(order.s("status_code")), "该订单当前不能评价");
		// All three star values are checked before anything is stored, so a bad value leaves the
		// store unchanged.
		int photo = stars(req.get("photostar"));
		int attitude = stars(req.get("attitudestar"));
		int speed = stars(req.get("speedstar"));
		Rec c = new Rec();
		c.put("id", store.newId());
		c.put("member_id", m.s("id"));
		c.put("order_id", order.s("id"));
		c.put("type", req.get("type"));
		// other_id falls back to the order's own other_id.
		c.put("other_id", req.get("other_id").length() > 0 ? req.get("other_id") : order.s("other_id"));
		c.put("merchant_id", order.s("merchant_id"));
		c.put("content", req.get("content"));
		c.put("photostar", String.valueOf(photo));
		c.put("attitudestar", String.valueOf(attitude));
		c.put("speedstar", String.valueOf(speed));
		// star is the mean of the three values to one decimal. For example, 5, 4 and 4 give 13 /
		// 3.0 = 4.33, stored as "4.3".
		c.put("star", String.format("%.1f", (photo + attitude + speed) / 3.0));
		c.put("create_time", Store.now());
		store.comments.add(c);
		Rec merchant = Store.byId(store.merchants, order.s("merchant_id"));
		// The merchant's star becomes the mean of all its comments' stars, including the new one.
		// For example, stars 4.0 and 5.0 give "4.5".
		if (merchant != null) {
			double sum = 0;
			int n = 0;
			for (Rec x : store.comments) {
				if (x.s("merchant_id").equals(merchant.s("id"))) {
					sum += x.d("star");
					n++;
				}
			}
			merchant.put("star", String.format("%.1f", sum / n));
		}
		order.put("status_code", "COMPLETED");
		order.put("status", OrderApi.statusText("COMPLETED"));
		// The member earns 5 points after the order is marked completed.
		store.addIntegral(m, 5, "评价订单");
		return ok("评价成功");
	}

	private static int stars(String s) throws Fail {
		// parse truncates, so "4.9" counts as 4. An empty or non-numeric value becomes 0, which
		// fails the 1 to 5 check.
		int n = (int) parse(s);
		require(n >= 1 && n <= 5, "请为每一项评分");
		return n;
	}
}
