/*
 * A Volley request that sends form fields and files as one multipart/form-data body and hands back
 * the reply as a string. Fields and files are added with the add methods or supplied by overriding
 * the two getters. getBody reads through the getters, so overrides win. getBodyContentType and
 * getBody share one boundary, and the login token goes in a header. parseNetworkResponse decodes
 * the reply before deliverResponse passes it to the listener.
 */
package com.valvolor.app.tools;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valvolor.app.ConnData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传用的请求：字段和文件写成 multipart/form-data 的请求体，回复按字符串交回。
 * 调用方一般匿名继承，重写 getStringUploads / getFileUploads。
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

	private final Response.Listener<String> mListener;
	/**
	 * These are HashMaps, so parts go out in hash order rather than insertion order, and a
	 * repeated name keeps only its last value.
	 */
	private Map<String, String> stringUploads = new HashMap<String, String>();
	private Map<String, File> fileUploads = new HashMap<String, File>();
	/**
	 * Set once per request from the creation time. The Content-Type header and every delimiter in
	 * the body must use this same value.
	 */
	private final String boundary = "----valvolor" + System.currentTimeMillis();

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		// 传图片比普通请求慢，超时放长，不重发（重发会发两次动态）
		setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		setShouldCache(false);
	}

	public void addStringUpload(String name, String value) {
		stringUploads.put(name, value);
	}

	public void addFileUpload(String param, File rawData) {
		fileUploads.put(param, rawData);
	}

	public Map<String, String> getStringUploads() {
		return stringUploads;
	}

	public Map<String, File> getFileUploads() {
		return fileUploads;
	}

	// 同 Connet：登录后的 token 放在请求头里，服务器据此认出发布的人
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", ConnData.token);
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole body, file bytes included, is built in memory before it is sent.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> e : getStringUploads().entrySet()) {
				// A null value is concatenated as the text null.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n")
						.getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> e : getFileUploads().entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(e.getValue());
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The trailing -- marks the last part; without it the server sees a body that never
			// ends.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			// 文件读不到：交给 Volley 当作请求失败
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the reply's Content-Type, or UTF-8 when the reply names none.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// The cache entry is null, so replies are not cached.
		return Response.success(parsed, null);
	}

	@Override
	public void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
