/*
 * Volley request for a response that holds one object under "entity" plus an optional "catlist"
 * array, returned as GetBaseTwoInfo. The body is decoded with the header charset and parsed as a
 * JSON object. The entity is mapped to the first class and wrapped in a one-element list, and
 * ret_code and ret_msg are read. Then any catlist items are mapped to the second class. The
 * listener receives the result through deliverResponse and receives Volley errors as the error
 * listener.
 */
package com.lanrezo.iwantphoto.volly;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * entity 为单个对象，catlist 为集合
 * 
 */
public class GsonTwoListRequest<T, T1> extends Request<GetBaseTwoInfo<T, T1>> {
	private Gson mGson = new Gson();
	private Class<T> ziClass;
	/**
	 * Class each "catlist" item is mapped to.
	 */
	private Class<T1> catClass;
	private final Response.Listener<GetBaseTwoInfo<T, T1>> mListener;

	public GsonTwoListRequest(int method, String url, Class<T> mziClass,
			Class<T1> catClass,
			ResponseListener<GetBaseTwoInfo<T, T1>> listener) {
		super(method, url, listener);
		this.mListener = listener;
		this.ziClass = mziClass;
		this.catClass = catClass;

	}

	public GsonTwoListRequest(String url, Class<T> mziClass, Class<T1> catClass,
			ResponseListener<GetBaseTwoInfo<T, T1>> listener) {
		// Method defaults to POST.
		this(Method.POST, url, mziClass, catClass, listener);
	}

	/**
	 * entity is one object, wrapped in a list. catlist is an optional array whose items are mapped
	 * to catClass. No paging fields are read.
	 */
	@Override
	protected Response<GetBaseTwoInfo<T, T1>> parseNetworkResponse(
			NetworkResponse response) {
		Response<GetBaseTwoInfo<T, T1>> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			System.out.println("two_jsonString==== " + jsonString);
			List<T> Entitylist = new ArrayList<T>();
			JsonParser parser = new JsonParser();
			JsonElement el;
			el = parser.parse(jsonString);
			JsonObject jsonObject = el.getAsJsonObject();

			JsonElement jsonElement = jsonObject.get("entity");

			T entity = mGson.fromJson(jsonElement, ziClass);
			// The entity list holds exactly the one mapped entity.
			Entitylist.add(entity);

			int ret_code = jsonObject.get("ret_code").getAsInt();

			String ret_msg = jsonObject.get("ret_msg").getAsString();

			JsonElement catListEl = jsonObject.get("catlist");
			List<T1> catList = new ArrayList<T1>();
			// When catlist is absent, catList stays empty, so callers always receive a list and
			// never null.
			if(catListEl!=null){
				// 获得JsonArray对象
				JsonArray jsonarray = catListEl.getAsJsonArray();

				for (int i = 0; i < jsonarray.size(); i++) {
					// Items keep their array order, so "catlist":[{},{},{}] gives three T1
					// objects, and an empty array gives an empty list.
					T1 cat = mGson.fromJson(jsonarray.get(i), catClass);
					catList.add(cat);

				}
			}
			

			GetBaseTwoInfo<T, T1> info = new GetBaseTwoInfo<T, T1>(ret_code,
					ret_msg, Entitylist, catList);

			// The cache entry comes from the response headers via parseCacheHeaders.
			result = Response.success(info,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported charset is reported as a ParseError here.
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(GetBaseTwoInfo<T, T1> response) {
		mListener.onResponse(response);
	}
}
