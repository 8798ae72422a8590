/*
 * Volley request for a paged response that carries two arrays, returned as GetBaseTwoListInfo. The
 * body is decoded with the header charset and parsed as a JSON object. Items of "entityList" are
 * mapped to the first class and items of "advList" to the second, each kept in array order.
 * ret_code, ret_msg, page_no and total_page are read between the two loops. The result and its
 * cache headers reach the listener through deliverResponse, and the same listener receives Volley
 * errors.
 */
package com.lanrezo.iwantphoto.volly;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoListInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 两个字段都是集合的
 * 
 */
public class GsonTwoArrayListRequest<T, T1> extends
		Request<GetBaseTwoListInfo<T, T1>> {
	private Gson mGson = new Gson();

	private Class<T> ziClass;
	/**
	 * Class each "advList" item is mapped to; it is kept apart from ziClass so the two arrays can
	 * hold different types.
	 */
	private Class<T1> advClass;
	private final Response.Listener<GetBaseTwoListInfo<T, T1>> mListener;

	public GsonTwoArrayListRequest(int method, String url, Class<T> mziClass,
			Class<T1> advClass,
			ResponseListener<GetBaseTwoListInfo<T, T1>> listener) {
		super(method, url, listener);
		this.mListener = listener;
		this.ziClass = mziClass;
		this.advClass = advClass;

	}

	public GsonTwoArrayListRequest(String url, Class<T> mziClass,
			Class<T1> advClass,
			ResponseListener<GetBaseTwoListInfo<T, T1>> listener) {
		// Defaults to POST.
		this(Method.POST, url, mziClass, advClass, listener);
	}

	@Override
	protected Response<GetBaseTwoListInfo<T, T1>> parseNetworkResponse(
			NetworkResponse response) {
		Response<GetBaseTwoListInfo<T, T1>> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			System.out.println("two_jsonString==== " + jsonString);
			List<T> Entitylist = new ArrayList<T>();
			JsonObject jsonObject = new JsonParser().parse(jsonString)
					.getAsJsonObject();

			// 获得JsonArray对象
			JsonArray jsonarray = jsonObject.get("entityList").getAsJsonArray();

			for (int i = 0; i < jsonarray.size(); i++) {
				T entity = mGson.fromJson(jsonarray.get(i), ziClass);
				Entitylist.add(entity);

			}

			int ret_code = jsonObject.get("ret_code").getAsInt();
			String ret_msg = jsonObject.get("ret_msg").getAsString();
			// Paging values are kept as strings, so a numeric "total_page":5 arrives as "5".
			String page_no = jsonObject.get("page_no").getAsString();
			String total_page = jsonObject.get("total_page").getAsString();

			JsonArray advJson = jsonObject.get("advList").getAsJsonArray();
			List<T1> advList = new ArrayList<T1>();
			// An empty "advList" gives an empty list; with two items, advList holds two T1 objects
			// in the same order.
			for (int j = 0; j < advJson.size(); j++) {
				T1 adv = mGson.fromJson(advJson.get(j), advClass);
				advList.add(adv);
			}

			GetBaseTwoListInfo<T, T1> info = new GetBaseTwoListInfo<T, T1>(
					ret_code, ret_msg, Entitylist,page_no,total_page, advList);
			result = Response.success(info,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(GetBaseTwoListInfo<T, T1> response) {
		mListener.onResponse(response);
	}
}
