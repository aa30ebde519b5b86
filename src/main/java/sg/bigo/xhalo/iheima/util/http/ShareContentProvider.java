package sg.bigo.xhalo.iheima.util.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

import sg.bigo.xhalo.iheima.AppContext;

/**
 * Share and invite texts that the server may override. Texts are kept by key in the
 * "xhalo_share_content" preferences (written by update); a key without a stored text gives the
 * caller's default. The keys in use: "contentdefault", "contentsms", "ShareToGainChargetip2",
 * "MyYFriendstip1", and "share_url" / "share_content" for the plain share link and text.
 */
public final class ShareContentProvider {

    static final String PREFS = "xhalo_share_content";
    public static final String KEY_SHARE_URL = "share_url";
    public static final String KEY_SHARE_CONTENT = "share_content";

    private static final ShareContentProvider INSTANCE = new ShareContentProvider();

    private ShareContentProvider() {
    }

    public static ShareContentProvider getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the app context; getShareUrl and getShareContent rely on
        // this.
        Context c = context != null ? context : AppContext.getContext();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored text of the key, or defaultValue when none (or an empty one) is stored. */
    public String getValue(Context context, String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String value = prefs(context).getString(key, null);
        // An empty stored text counts as none, so the caller's default is used for it too.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** Same as getValue; the name the share screens use. */
    public String getContent(Context context, String key, String defaultValue) {
        return getValue(context, key, defaultValue);
    }

    /** The link shared with invitations; empty while the server has not given one. */
    public String getShareUrl() {
        return getValue(null, KEY_SHARE_URL, "");
    }

    /** The text shared with invitations, ending with the share link when there is one. */
    public String getShareContent() {
        String content = getValue(null, KEY_SHARE_CONTENT, "");
        String url = getShareUrl();
        // The link is added only once. A text that already contains the url is returned unchanged.
        if (TextUtils.isEmpty(url) || content.contains(url)) {
            return content;
        }
        // For example, content "Join me" and url "u" give "Join me u". With no content, the result
        // is the url alone.
        return TextUtils.isEmpty(content) ? url : content + " " + url;
    }

    /** Stores the texts given by the server; a null or empty value removes its key. */
    public void update(Context context, Map<String, String> values) {
        if (values == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (TextUtils.isEmpty(e.getValue())) {
                editor.remove(e.getKey());
            } else {
                editor.putString(e.getKey(), e.getValue());
            }
        }
        // apply writes to disk in the background. Reads made right after already see the new
        // values.
        editor.apply();
    }
}
