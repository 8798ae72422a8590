/*
 * Volley request that turns a paged list response into a GetBaseListInfo. The body is decoded with
 * the charset from the response headers and parsed as a JSON object. Each item of its "entityList"
 * array is mapped by Gson to the element class given at construction. Then ret_code, ret_msg,
 * page_no and total_page are read from the same object. The result and its cache headers go to the
 * listener through deliverResponse. Volley errors reach the same listener because it also acts as
 * the error listener.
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
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Volley adapter for JSON requests that will be parsed into Java objects by
 * Gson.
 * 
 */
public class GsonArrayListRequest<T> extends Request<GetBaseListInfo<T>> {
	private Gson mGson = new Gson();
	private GetBaseInfo<T> mClass;
	/**
	 * Runtime class for each array item; it is needed because T is erased, so Gson must be told
	 * what to build.
	 */
	private Class<T> ziClass;
	private final Response.Listener<GetBaseListInfo<T>> mListener;

	public GsonArrayListRequest(int method, String url, Class<T> mziClass,
			ResponseListener<GetBaseListInfo<T>> listener) {
		super(method, url, listener);
		this.mListener = listener;
		this.ziClass = mziClass;

	}

	public GsonArrayListRequest(String url, Class<T> mziClass,
			ResponseListener<GetBaseListInfo<T>> listener) {
		// Requests built without a method use POST.
		this(Method.POST, url, mziClass, listener);
	}

	@Override
	protected Response<GetBaseListInfo<T>> parseNetworkResponse(
			NetworkResponse response) {
		Response<GetBaseListInfo<T>> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			System.out.println("=-====-=-=-=-=-=-" + jsonString);
			List<T> Entitylist = new ArrayList<T>();
			JsonParser parser = new JsonParser();
			JsonElement el;
			el = parser.parse(jsonString);
			JsonObject jsonObject = el.getAsJsonObject();

			JsonElement jsonElement = jsonObject.get("entityList");

			// 获得JsonArray对象
			JsonArray jsonarray = jsonElement.getAsJsonArray();

			// Items keep their array order, and an empty array gives an empty list; for example
			// "entityList":[{},{}] yields two entities.
			for (int i = 0; i < jsonarray.size(); i++) {
				T entity = mGson.fromJson(jsonarray.get(i), ziClass);
				Entitylist.add(entity);

			}

			int ret_code = jsonObject.get("ret_code").getAsInt();

			String ret_msg = jsonObject.get("ret_msg").getAsString();
			
			JsonElement json_page_no = jsonObject.get("page_no");
			// getAsString also accepts a JSON number, so "page_no":3 becomes "3".
			String page_no = json_page_no.getAsString();
			
			JsonElement json_total_page = jsonObject.get("total_page");
			String total_page = json_total_page.getAsString();

			GetBaseListInfo<T> info = new GetBaseListInfo<T>(ret_code, ret_msg, Entitylist,page_no,total_page);

			result = Response.success(info,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(GetBaseListInfo<T> response) {
		mListener.onResponse(response);
	}
}
