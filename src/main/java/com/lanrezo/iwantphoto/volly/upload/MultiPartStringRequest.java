/*
 * A Volley request whose fields and files are collected in two maps for MultiPartStack to write.
 * Its reply body is decoded to a string and handed to the listener on delivery.
 */
package com.lanrezo.iwantphoto.volly.upload;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 以 multipart/form-data 上传文本字段和文件、把应答当作字符串返回的请求。
 * 请求体由 MultiPartStack 按 getStringUploads()/getFileUploads() 生成。
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

	private final Listener<String> mListener;
	private Map<String, File> mFileUploads = new HashMap<String, File>();
	private Map<String, String> mStringUploads = new HashMap<String, String>();

	public MultiPartStringRequest(int method, String url, Listener<String> listener,
			ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	public void addFileUpload(String param, File file) {
		// The map is keyed by parameter name, so adding a second file under the same name replaces
		// the first.
		mFileUploads.put(param, file);
	}

	@Override
	public void addStringUpload(String name, String value) {
		mStringUploads.put(name, value);
	}

	@Override
	public Map<String, File> getFileUploads() {
		// The live maps are returned, not copies, so whatever is added before the request is sent
		// is what gets written.
		return mFileUploads;
	}

	@Override
	public Map<String, String> getStringUploads() {
		return mStringUploads;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the reply's Content-Type, and when that name is not supported
			// the platform default charset is used instead.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// The cache entry is built from the reply's own cache headers, so those headers decide how
		// long Volley may keep it.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
