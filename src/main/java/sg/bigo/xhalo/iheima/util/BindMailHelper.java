/*
 * Builds GET URLs for the bind, unbind and password-reset endpoints and sends each through one
 * shared AsyncHttpClient. A handler per request reports back through BindResultCallback. The bind
 * and unbind URLs differ only in opt (0 or 1). Results arrive later and asynchronously; the
 * boolean return only says whether validation let the request go out.
 */
package sg.bigo.xhalo.iheima.util;

import android.text.TextUtils;
import android.net.Uri;
import android.util.Base64;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Locale;

/**
 * 绑定邮箱http接口调用入口
 *
 * 
 */

public final class BindMailHelper {
    public interface BindResultCallback {
        void onResult(int callResult,String extra);
    };

    /**
     * Shared by every request from this class, so its settings apply to all three calls.
     */
    private final static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The uid is widened and masked to its unsigned 32-bit value, so -1 becomes 4294967295. The
     * account bytes use the platform default charset. Account and cookie are Base64-encoded with
     * NO_WRAP so no line breaks enter the query, and every value is then percent-encoded with
     * Uri.encode.
     */
    public static String buildBindUrl(int uid, String email, String account, byte[] cookie){
        String encodeAccount = Base64.encodeToString(account.getBytes(), Base64.NO_WRAP);
        String encodeCookie = Base64.encodeToString(cookie, Base64.NO_WRAP);
        // opt=0 means bind email
        return String
                .format(Locale.US,
                        "https://service.example/bindmail/bindmail.php?uid=%d&email=%s&account=%s&cookie=%s&opt=%s",
                        (long) uid & 0xffffffffL, Uri.encode(email), Uri.encode(encodeAccount), Uri.encode(encodeCookie), 0 );
    }

    public static String buildUnbindUrl(int uid, String email, String account, byte[] cookie){
        String encodeAccount = Base64.encodeToString(account.getBytes(), Base64.NO_WRAP);
        String encodeCookie = Base64.encodeToString(cookie, Base64.NO_WRAP);
        // opt=1 means unbind email
        return String
                .format(Locale.US,
                        "https://service.example/bindmail/bindmail.php?uid=%d&email=%s&account=%s&cookie=%s&opt=%s",
                        (long) uid & 0xffffffffL, Uri.encode(email), Uri.encode(encodeAccount), Uri.encode(encodeCookie), 1);
    }

    /**
     *
     * @param uid 当前用户的uid
     * @param email 绑定的邮箱地址
     * @param account 绑定的帐号：账号+密码, raw-data格式
     * @param cookie 用户当前的登录cookie
     * @return true开始发送请求，false参数校验失败，没有发出请求
     */
    public static boolean bindEmail(int uid, String email, String account, byte[] cookie,final BindResultCallback callback){
        // An empty email or account, or a null cookie, returns false before any URL is built, and
        // the callback is not called in that case.
        if(TextUtils.isEmpty(email) || TextUtils.isEmpty(account) || cookie == null){
            return false;
        }
        String url = buildBindUrl(uid, email, account, cookie);
        RequestParams params = new RequestParams();
        // Returns at once; BindEmailHandler later passes the HTTP status and body text to the
        // callback.
        client.get(url, params,new BindEmailHandler(callback));
        return true;
    }

    /**
     *
     * @param uid 当前用户的uid
     * @param email 要解绑的邮箱地址
     * @param account 要绑定的帐号：账号+密码, raw-data格式
     * @param cookie 用户当前的登录cookie
     */
    public static boolean unbindEmail(int uid, String email, String account, byte[] cookie,final BindResultCallback callback){
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(account) || cookie == null) {
            return false;
        }
        String url = buildUnbindUrl(uid, email, account, cookie);
        RequestParams params = new RequestParams();
        client.get(url, params,new UnbindEmailHandler( callback));
        return true;
    }

    /**
     * Only the email goes into this URL, percent-encoded; resetPassword rejects an empty email
     * before calling this.
     */
    public static String buildResetPasswordUrl(String email){
        return String
                .format(Locale.US,
                        "https://service.example/bindmail/password.php?email=%s",
                        Uri.encode(email));

    }

    public static boolean resetPassword(String email,final BindResultCallback callback){
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        String url = buildResetPasswordUrl(email);
        RequestParams params = new RequestParams();
        client.get(url, params,new ResetPasswordHandler( callback));
        return true;
    }
}
