/*
 * Volley request for a response that carries one object under "entity", returned as a GetBaseInfo
 * whose list holds that single mapped object. The body is decoded with the header charset and
 * parsed as a JSON object. Gson maps "entity" to the class given at construction, and ret_code and
 * ret_msg are read alongside it. deliverResponse hands the result to the listener, which also
 * receives Volley errors.
 */
package com.lanrezo.iwantphoto.volly;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Volley adapter for JSON requests that will be parsed into Java objects by
 * Gson.
 * 
 */
public class GsonHardRequest<T> extends Request<GetBaseInfo<T>> {
	private Gson mGson = new Gson();
	private GetBaseInfo<T> mClass;
	private Class<T> ziClass;
	private final Response.Listener<GetBaseInfo<T>> mListener;

	/**
	 * 
	 * @param method
	 *            请求方法，如 Method.GET 或 Method.POST
	 */
	public GsonHardRequest(int method, String url, Class<T> mziClass,
			ResponseListener<GetBaseInfo<T>> listener) {
		super(method, url, listener);
		this.mListener = listener;
		this.ziClass = mziClass;

	}

	public GsonHardRequest(String url, Class<T> mziClass,
			ResponseListener<GetBaseInfo<T>> listener) {
		// Defaults the HTTP method to POST.
		this(Method.POST, url, mziClass, listener);
	}

	@Override
	protected Response<GetBaseInfo<T>> parseNetworkResponse(
			NetworkResponse response) {
		Response<GetBaseInfo<T>> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			System.out.println("=-====-=-=-=-=-=-" + jsonString);

			List<T> Entitylist = new ArrayList<T>();
			JsonParser parser = new JsonParser();
			JsonElement el;
			el = parser.parse(jsonString);
			JsonObject jsonObject = el.getAsJsonObject();

			JsonElement jsonElement = jsonObject.get("entity");

			// The entity list gets exactly one element, the mapped entity, at index 0.
			T entity = mGson.fromJson(jsonElement, ziClass);
			Entitylist.add(entity);

			int ret_code = jsonObject.get("ret_code").getAsInt();

			String ret_msg = jsonObject.get("ret_msg").getAsString();

			GetBaseInfo<T> info = new GetBaseInfo<T>(ret_code, ret_msg, Entitylist);

			// parseCacheHeaders builds the cache entry from the response headers, so Volley's
			// cache follows the server's caching directives.
			result = Response.success(info,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported charset name is turned into a ParseError here.
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(GetBaseInfo<T> response) {
		mListener.onResponse(response);
	}
}
