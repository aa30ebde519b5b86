package com.yy.iheima.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/** The avatar upload of the sign-up screens ({@link HttpHelper}'s upload with the temporary cookie). */
public final class HeadIconUploader {

    private HeadIconUploader() {
    }

    /** The upload request of the picture file; null when the file is missing or empty. */
    public static RequestParams buildParams(String path) {
        return HttpHelper.buildFileParams(path);
    }

    /** Uploads the request with the sign-up's temporary cookie. */
    public static void upload(byte[] cookie, Context context, RequestParams params, HttpHelper.ResultCallback listener) {
        HttpHelper.uploadImage(cookie, context, params, listener);
    }
}
