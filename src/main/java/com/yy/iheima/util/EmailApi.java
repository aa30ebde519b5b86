/*
 * Builds email bind, unbind and password-reset URLs and sends them as GET requests through one
 * shared async HTTP client. Each send method checks its inputs, builds its URL with the matching
 * build method and passes the response to a per-request handler that calls the EmailCallback. A
 * true return only means the request was queued; the outcome arrives later through the callback.
 */
package com.yy.iheima.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Locale;

public final class EmailApi {
    public interface EmailCallback {
        void onResult(int status, String response);
    }

    /**
     * The client is shared by all three requests. Every parameter travels in the URL, so the
     * RequestParams passed alongside stay empty.
     */
    private static final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

    /**
     * Example: a uid of -1 is sent as 4294967295. Account bytes use the platform default charset.
     * NO_WRAP keeps the Base64 free of line breaks, and Uri.encode then escapes its '+', '/' and
     * '=' characters.
     */
    public static String buildBindUrl(int uid, String email, String account, byte[] cookie) {
        // uid is sent as an unsigned 32-bit value
        final long uidUnsigned = 0xffffffffL & uid;
        String accountBase64 = Base64.encodeToString(account.getBytes(), Base64.NO_WRAP);
        String cookieBase64 = Base64.encodeToString(cookie, Base64.NO_WRAP);
        return String
                .format(Locale.US,
                        "http://www.mailbind.example/bindmail/bindmail.php?uid=%d&email=%s&account=%s&cookie=%s&opt=%s",
                        uidUnsigned, Uri.encode(email), Uri.encode(accountBase64), Uri.encode(cookieBase64), 0);
    }

    /**
     * Identical to buildBindUrl, except that opt is 1 instead of 0.
     */
    public static String buildUnbindUrl(int uid, String email, String account, byte[] cookie) {
        // uid is sent as an unsigned 32-bit value
        final long uidUnsigned = 0xffffffffL & uid;
        String accountBase64 = Base64.encodeToString(account.getBytes(), Base64.NO_WRAP);
        String cookieBase64 = Base64.encodeToString(cookie, Base64.NO_WRAP);
        return String
                .format(Locale.US,
                        "http://www.mailbind.example/bindmail/bindmail.php?uid=%d&email=%s&account=%s&cookie=%s&opt=%s",
                        uidUnsigned, Uri.encode(email), Uri.encode(accountBase64), Uri.encode(cookieBase64), 1);
    }

    /**
     * Returns false and sends nothing when cookie is null or when email or account is null or
     * empty; TextUtils.isEmpty covers both of those cases.
     */
    public static boolean bindEmail(final int uid, final String email, final String account,
            final byte[] cookie, EmailCallback callback) {
        if (cookie == null || TextUtils.isEmpty(email) || TextUtils.isEmpty(account)) {
            return false;
        }
        final String bindUrl = buildBindUrl(uid, email, account, cookie);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        client.get(bindUrl, params, new BindEmailHandler(callback));
        return true;
    }

    /**
     * Uses the same input checks as bindEmail; the response goes to UnbindEmailHandler.
     */
    public static boolean unbindEmail(final int uid, final String email, final String account,
            final byte[] cookie, EmailCallback callback) {
        if (cookie == null || TextUtils.isEmpty(email) || TextUtils.isEmpty(account)) {
            return false;
        }
        final String unbindUrl = buildUnbindUrl(uid, email, account, cookie);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        client.get(unbindUrl, params, new UnbindEmailHandler(callback));
        return true;
    }

    public static String buildResetPasswordUrl(String email) {
        return String.format(Locale.US, "http://www.mailbind.example/bindmail/password.php?email=%s",
                Uri.encode(email));
    }

    /**
     * Returns false without sending when email is null or empty; otherwise the reply goes to
     * ResetPasswordHandler.
     */
    public static boolean resetPasswordByEmail(final String email, EmailCallback callback) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        final String resetPasswordUrl = buildResetPasswordUrl(email);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        client.get(resetPasswordUrl, params, new ResetPasswordHandler(callback));
        return true;
    }
}
