/*
 * Sends requests for Volley. A request that is not a MultiPartRequest goes unchanged to HurlStack,
 * while a multipart one is written out here on a new HttpURLConnection. Its text fields come
 * first, then its files, then the closing boundary, all separated by a boundary made fresh for
 * each request. The reply is wrapped as an Apache HttpResponse, so Volley's network code reads it
 * the same way as a HurlStack reply.
 */
package com.lanrezo.iwantphoto.volly.upload;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Volley 的 HttpStack：MultiPartRequest 以 multipart/form-data 发送其文本字段和文件，
 * 其他请求照常交给 HurlStack。
 */
public class MultiPartStack extends HurlStack {
	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";
	private static final String CHARSET = "UTF-8";

	@Override
	public HttpResponse performRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		MultiPartRequest multiPart = (MultiPartRequest) request;
		// A random UUID makes the boundary unique to each request, so it is very unlikely to
		// appear inside any field or file body.
		String boundary = "----IWantPhoto" + UUID.randomUUID().toString().replace("-", "");

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.putAll(request.getHeaders());
		// Extra headers are added second, so on a duplicate key they replace the request's own
		// header.
		headers.putAll(additionalHeaders);

		URL url = new URL(request.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		int timeoutMs = request.getTimeoutMs();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		// Multipart requests always go out as POST, whatever method the request was built with.
		connection.setRequestMethod("POST");
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		// This is set after the loop, so it replaces any Content-Type that came with the headers,
		// and the receiver needs this boundary to split the body.
		connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		try {
			writeStringParts(out, boundary, multiPart.getStringUploads());
			writeFileParts(out, boundary, multiPart.getFileUploads());
			// The closing delimiter is the boundary with two hyphens on both sides, and without it
			// the body is incomplete.
			out.write((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes(CHARSET));
			out.flush();
		} finally {
			out.close();
		}

		int responseCode = connection.getResponseCode();
		// getResponseCode returns -1 when the reply is not valid HTTP, so no status line can be
		// built.
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
		StatusLine responseStatus = new BasicStatusLine(protocolVersion,
				responseCode, connection.getResponseMessage());
		BasicHttpResponse response = new BasicHttpResponse(responseStatus);
		response.setEntity(entityFromConnection(connection));
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The status line is listed under a null key and is skipped, and a header with several
			// values keeps only its first.
			if (header.getKey() != null && header.getValue() != null
					&& !header.getValue().isEmpty()) {
				Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
				response.addHeader(h);
			}
		}
		return response;
	}

	private void writeStringParts(DataOutputStream out, String boundary,
			Map<String, String> params) throws IOException {
		if (params == null) {
			return;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			StringBuilder sb = new StringBuilder();
			// Each text part is a delimiter line, a disposition with the field name, a content
			// type, a blank line, the value and a line end.
			sb.append(TWO_HYPHENS).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"")
					.append(entry.getKey()).append("\"").append(LINE_END);
			sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
			sb.append(LINE_END);
			// A null value is sent as an empty field rather than as the text null.
			sb.append(entry.getValue() == null ? "" : entry.getValue());
			sb.append(LINE_END);
			out.write(sb.toString().getBytes(CHARSET));
		}
	}

	private void writeFileParts(DataOutputStream out, String boundary,
			Map<String, File> files) throws IOException {
		if (files == null) {
			return;
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			File file = entry.getValue();
			// The type is guessed from the file name alone, so photo.jpg is sent as image/jpeg and
			// a name with no known extension as application/octet-stream.
			String contentType = URLConnection.guessContentTypeFromName(file.getName());
			if (contentType == null) {
				contentType = "application/octet-stream";
			}
			StringBuilder sb = new StringBuilder();
			sb.append(TWO_HYPHENS).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"")
					.append(entry.getKey()).append("\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: ").append(contentType).append(LINE_END);
			sb.append("Content-Transfer-Encoding: binary").append(LINE_END);
			sb.append(LINE_END);
			out.write(sb.toString().getBytes(CHARSET));
			// The file is read in 8 KB chunks, and it is closed even when the copy fails.
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// This line end closes the file body, so the next delimiter starts on its own line.
			out.write(LINE_END.getBytes(CHARSET));
		}
	}

	private static BasicHttpEntity entityFromConnection(HttpURLConnection connection) {
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream inputStream;
		try {
			// getInputStream throws for error statuses such as 404, and the error stream then
			// carries the body, so Volley still sees the server's reply.
			inputStream = connection.getInputStream();
		} catch (IOException ioe) {
			inputStream = connection.getErrorStream();
		}
		entity.setContent(inputStream);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}
}
