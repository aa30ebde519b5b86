package com.duowan.mobile.gamecenter.framework.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * Sends the game centre's GET requests (Volley, not cached). The answer's body, read as UTF-8
 * unless the server names another charset, goes to the listener on the main thread; a failure
 * (no network, no answer, an error status) goes to the error listener.
 */
public class HttpRequestManager {
	private static HttpRequestManager instance;

	private final RequestQueue queue;

	public static synchronized HttpRequestManager getInstance() {
		if (instance == null) {
			instance = new HttpRequestManager();
		}
		return instance;
	}

	private HttpRequestManager() {
		// NoCache together with setShouldCache(false) means every call goes to the network.
		queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		queue.start();
	}

	public Request<String> request(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		Utf8StringRequest request = new Utf8StringRequest(url, listener, errorListener);
		request.setShouldCache(false);
		return queue.add(request);
	}

	/** A GET whose body defaults to UTF-8. */
	private static class Utf8StringRequest extends StringRequest {
		Utf8StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(Request.Method.GET, url, listener, errorListener);
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String body;
			try {
				// UTF-8 applies only when the response headers name no charset.
				body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// A named but unsupported charset falls back to the platform default charset.
				body = new String(response.data);
			}
			// Cache headers are still parsed, though nothing stores the entry.
			return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
		}
	}
}
