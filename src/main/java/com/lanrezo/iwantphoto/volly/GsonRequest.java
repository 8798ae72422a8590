/*
 * Generic Volley request that maps the whole response body to one class through Gson and hands the
 * result to the listener, which also gets Volley errors.
 */
package com.lanrezo.iwantphoto.volly;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * Volley adapter for JSON requests that will be parsed into Java objects by
 * Gson.
 * 
 */
public class GsonRequest<T> extends Request<T> {
	private Gson mGson = new Gson();
	/**
	 * Target class for the whole body; Gson needs it at runtime because T is erased.
	 */
	private Class<T> mClass;
	private final Response.Listener<T> mListener;

	/**
	 * 
	 * @param method
	 *            请求方法，如 Method.GET 或 Method.POST
	 */
	public GsonRequest(int method, String url, Class<T> clazz,
			ResponseListener<T> listener) {
		super(method, url, listener);
		this.mClass = clazz;
		this.mListener = listener;
	}

	public GsonRequest(String url, Class<T> clazz, ResponseListener<T> listener) {
		// POST is the default method.
		this(Method.POST, url, clazz, listener);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			System.out.println(jsonString);
			// Gson fills the fields of mClass from the top-level JSON object, and keys without a
			// matching field are ignored.
			result = Response.success(mGson.fromJson(jsonString, mClass),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name becomes a ParseError for the error listener.
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
