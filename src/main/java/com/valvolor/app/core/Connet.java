/*
 * Sends every request through send. send records network availability in ConnData.isNet, builds a
 * Volley StringRequest with the form parameters and a token header, and adds it to the shared
 * queue created by setRequestQueue, which must run before the first request. On success, the JSON
 * reply is parsed into a map, and a non-zero code with a msg shows a toast. Then either the data
 * field or the whole map is passed to the one- or two-argument BackToUI, depending on whether a
 * flag was given. On failure, the same callback receives null.
 */
package com.valvolor.app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valvolor.app.ConnData;
import com.valvolor.app.utils.JsonToMap;
import com.valvolor.app.utils.ValvoLorToast;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 连接服务器：Volley 的 GET 和 POST（表单参数）。
 * 应答是 {"code":0,"msg":"...","data":...}，data 交给 ActBackToUI.BackToUI；
 * 服务器拒绝时（code 不是 0）先显示它给的原因 msg。
 */
public class Connet {

	private static final String TAG = "Connet";
	/**
	 * Built from the application context, so the queue does not keep any activity alive.
	 */
	private static RequestQueue mQueue;

	// 启动页调用一次，所有请求共用这个队列
	public static void setRequestQueue(Context context) {
		mQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static void getGetData(ActBackToUI back, Context context, String url) {
		send(back, context, Request.Method.GET, null, url, null, false);
	}

	public static void getGetData(ActBackToUI back, Context context, String url, String flag) {
		send(back, context, Request.Method.GET, null, url, flag, false);
	}

	// 粉丝、关注、照片列表：交回整个应答
	public static void getFansGetData(ActBackToUI back, Context context, String url, String flag) {
		send(back, context, Request.Method.GET, null, url, flag, true);
	}

	public static void getPostData(ActBackToUI back, Context context, Map<String, String> params, String url) {
		send(back, context, Request.Method.POST, params, url, null, false);
	}

	public static void getPostData(ActBackToUI back, Context context, Map<String, String> params, String url, String flag) {
		send(back, context, Request.Method.POST, params, url, flag, false);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static void send(final ActBackToUI back, final Context context, int method, final Map<String, String> params,
			String url, final String flag, final boolean whole) {
		// 没网不发请求，也没有回调：调用者随后看 ConnData.isNet，自己收起刷新
		ConnData.isNet = isNetworkConnected(context);
		if (!ConnData.isNet) {
			return;
		}
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Map reply = JsonToMap.toMap(response);
				// The code is compared as text, so a reply with no code becomes "null" and counts
				// as a refusal.
				if (!"0".equals(String.valueOf(reply.get("code"))) && !ConnData.JudgeNull(reply.get("msg"))) {
					ValvoLorToast.showToast(context, reply.get("msg").toString(), 1L);
				}
				// The callback still runs after a refusal. For the whole-reply calls the full map
				// is passed, so the page can read code and msg itself.
				Object result = whole ? reply : reply.get("data");
				if (flag == null) {
					back.BackToUI(result);
				} else {
					back.BackToUI(result, flag);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 连不上服务器或服务器出错：回调 null，和服务器拒绝时（data 为 null）一样；
				// 整个应答（whole）也交 null，粉丝、关注、照片列表都用 JudgeNull 认失败
				if (error.networkResponse == null) {
					// No networkResponse means the server was never reached, so isNet becomes
					// false; an HTTP error status leaves isNet as it was.
					ConnData.isNet = false;
				}
				Log.i(TAG, "error " + error);
				if (flag == null) {
					back.BackToUI(null);
				} else {
					back.BackToUI(null, flag);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Null for GET requests, in which case Volley sends no body.
				return params;
			}

			// 登录后的 token 放在请求头里，服务器据此认出当前用户
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				// The header is sent even before login, with whatever ConnData.token holds when
				// Volley reads the headers.
				headers.put("token", ConnData.token);
				return headers;
			}

			// JSON 按 UTF-8 解码
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Always decodes as UTF-8, whatever charset the response headers declare.
				return Response.success(new String(response.data, StandardCharsets.UTF_8),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		mQueue.add(request);
	}
}
