package com.pelnerix.android.common.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.pelnerix.android.common.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP GET and POST of a {@link RequestVo} (headers, form data, timeouts) returning the response
 * text, and the network state checks the requests are gated on.
 */
public class NetUtils {

    private static final String TAG = NetUtils.class.getSimpleName();
    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final String PREFS_NAME = "pelnerix_network";
    private static final String KEY_ACCESS = "network_access";

    /**
     * Told of a request's response: its headers first, then its text.
     */
    public abstract static class AsyncHttpResponseHandler {
        public abstract void onSuccess(String content);

        public void processHeaders(Header[] headers) {
        }
    }

    /** Sends a GET to the request's address; the response text, or null when the status isn't 200. */
    public static String get(RequestVo vo) throws ClientProtocolException, IOException {
        return execute(new HttpGet(vo.requestUrl), vo);
    }

    /** Sends a GET for a request job, with its address, headers and context. */
    public static String get(AsyncHttpRequest request) throws ClientProtocolException, IOException {
        RequestVo vo = new RequestVo();
        vo.requestUrl = request.getReqUrl();
        vo.context = request.getContext();
        if (request.getHeaders() != null) {
            vo.headers = new HashMap<String, String>(request.getHeaders());
        }
        return get(vo);
    }

    /** Sends a POST with the request's data map as form fields. */
    public static String post(RequestVo vo) throws ClientProtocolException, IOException {
        HttpPost post = new HttpPost(vo.requestUrl);
        if (vo.requestDataMap != null) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : vo.requestDataMap.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        }
        return execute(post, vo);
    }

    private static String execute(HttpRequestBase request, RequestVo vo) throws ClientProtocolException, IOException {
        int connectTimeout = vo.connectionTimeout > 0 ? vo.connectionTimeout : DEFAULT_TIMEOUT;
        int soTimeout = vo.soTimeout > 0 ? vo.soTimeout : DEFAULT_TIMEOUT;
        request.setConfig(RequestConfig.custom().setConnectTimeout(connectTimeout)
                .setConnectionRequestTimeout(connectTimeout).setSocketTimeout(soTimeout).build());
        if (vo.headers != null) {
            for (Map.Entry<String, String> header : vo.headers.entrySet()) {
                if (header.getValue() != null) {
                    request.setHeader(header.getKey(), header.getValue());
                }
            }
        }
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            HttpResponse response = client.execute(request);
            if (vo.callback != null) {
                vo.callback.processHeaders(response.getAllHeaders());
            }
            int status = response.getStatusLine().getStatusCode();
            String content = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (status != 200) {
                Logger.e(TAG, "status " + status + " for " + vo.requestUrl);
                return null;
            }
            if (vo.callback != null) {
                vo.callback.onSuccess(content);
            }
            return content;
        } finally {
            client.close();
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Whether any network is connected. */
    public static boolean hasNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether the connected network is Wi-Fi. */
    public static boolean isWifiDataEnable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether the user allows network use and a network is connected. */
    public static boolean getNetworkAccess(Context context) {
        return context != null && prefs(context).getBoolean(KEY_ACCESS, true) && hasNetwork(context);
    }

    /** Allows or forbids network use. */
    public static void setNetworkAccess(Context context, boolean access) {
        prefs(context).edit().putBoolean(KEY_ACCESS, access).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
