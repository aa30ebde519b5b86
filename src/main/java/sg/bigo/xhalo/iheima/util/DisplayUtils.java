package sg.bigo.xhalo.iheima.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * Screen sizes in pixels, the clipboard as plain text, toasts and the installer.
 */
public class DisplayUtils {

    /** The density of the screen: pixels per dp. */
    public static float getDensity(Context context) {
        // This reads the context's resources, while dpToPx reads the system's.
        return context.getResources().getDisplayMetrics().density;
    }

    /** dp in pixels of this screen, rounded. */
    public static int dpToPx(float dp) {
        // Resources.getSystem() needs no context. Adding 0.5 rounds positive values: 10 dp at
        // density 2.75 is 27.5, giving 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same as dpToPx.
     */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /**
     * Same as dpToPx.
     */
    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    /** The system's dimension of the given name, 0 when it has none. */
    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        // The "android" package holds the platform's own resources, and getIdentifier gives 0 when
        // the name is unknown.
        int id = res.getIdentifier(name, "dimen", "android");
        // The size comes back in pixels.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        // This reads the system's size for the bar. It does not tell whether a bar is on screen.
        return systemDimension(context, "navigation_bar_height");
    }

    // ---- clipboard ----

    /** Puts the text on the clipboard; false when there is no clipboard. */
    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // The clip is plain text with no label.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    public static boolean copyText(Context context, String text) {
        return copyToClipboard(context, text);
    }

    /** The text on the clipboard, "" when there is none. */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard or a clip without items gives "".
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent item into text.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static String readText(Context context) {
        return getClipboardText(context);
    }

    /**
     * A pasted phone number without its formatting: spaces, dashes, dots and brackets go, so
     * "(010) 1234-5678" gives "01012345678".
     */
    public static String toPlainText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The no-break space is listed separately because \s does not match it. "+" stays, so "+86
        // 138-0013-8000" gives "+8613800138000".
        return text.replaceAll("[\\s\\-\\.()\\u00a0]", "");
    }

    public static String normalize(String text) {
        return toPlainText(text);
    }

    public static void showToast(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Hands the downloaded package to the system's installer. */
    public static void installApk(Context context, File apk) {
        // A null or absent file is ignored.
        if (apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
