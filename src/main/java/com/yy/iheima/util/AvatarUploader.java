package com.yy.iheima.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.iheima.contacts.KKUserBasicInfoStruct;

/**
 * Uploads of avatar pictures to the file server: the request of a picture file, the upload (the
 * server answers with JSON holding the picture's url "url" and its thumbnail "url_t") and the
 * reading of that answer. The uploads are {@link HttpHelper}'s.
 */
public final class AvatarUploader {
    /** Upload address; the account's avatar key goes in the cookie parameter. */
    static final String UPLOAD_URL = "http://upload.example/FileUploadDownload/uploadv2_t.php?cookie=";

    /**
     * One client shared by every upload of this class; its timeout and user agent are set once
     * below.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        // 20 * 1000 ms is 20 seconds.
        client.setTimeout(20 * 1000);
        client.setUserAgent("WeiHui-Android");
    }

    private AvatarUploader() {
    }

    /** The upload request of the picture file; null when the file is missing or empty. */
    public static RequestParams buildParams(String path) {
        return HttpHelper.buildFileParams(path);
    }

    /** The same, as the personal page names it. */
    public static RequestParams createParams(String path) {
        return buildParams(path);
    }

    /** The same, as the personal page fragment names it. */
    public static RequestParams createRequest(String path) {
        return buildParams(path);
    }

    /** Uploads the request, retrying as the upload helper does with the attempt count given. */
    public static void upload(byte[] key, Context context, RequestParams params, HttpHelper.ResultCallback listener,
            int count) {
        // Unlike the path overload, params goes on without a null check. count is passed through
        // unchanged.
        HttpHelper.uploadImageWithRetry(key, context, params, listener, count);
    }

    /** Uploads the picture file; a missing or empty file fails at once (status 0). */
    public static void upload(byte[] key, Context context, String path, HttpHelper.ResultCallback listener) {
        RequestParams params = buildParams(path);
        if (params == null) {
            if (listener != null) {
                listener.onFailure(0, path, new IllegalArgumentException("no picture at " + path));
            }
            return;
        }
        HttpHelper.uploadImage(key, context, params, listener);
    }

    /** Uploads the request with the caller's own response handler. */
    public static void upload(byte[] key, Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        // The key is Base64 without line breaks, then URL-encoded, since '+', '/' and '=' are not
        // plain query characters. Bytes {0xFB, 0xFF} give "+/8=", which is sent as "%2B%2F8%3D".
        client.post(context, UPLOAD_URL + Uri.encode(Base64.encodeToString(key, Base64.NO_WRAP)), params, handler);
    }

    /** Puts the picture url (and the big one, its thumbnail url being the small) of the answer into the profile. */
    public static void parseAvatarPath(KKUserBasicInfoStruct userInfo, String response) {
        Pair<String, String> urls = HttpHelper.parseUrlPair(response);
        // Nothing changes unless the answer has a non-empty url. A missing thumbnail makes both
        // fields the big url.
        if (urls.first != null && urls.first.length() > 0) {
            userInfo.headIconUrlBig = urls.first;
            userInfo.headIconUrl = urls.second != null && urls.second.length() > 0 ? urls.second : urls.first;
        }
    }
}
