package com.yy.iheima.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.contact.GroupInfoActivity;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import org.json.JSONObject;

/**
 * Opens what a scanned code stands for: a user's page, a group's page (a group code is valid for
 * a day), a web link; codes of a newer version go to the upgrade screen, other text is shown.
 */
public final class QrCodeHandler {
    /** The friend-request source of a user added by scanning the user's code. */
    static final int SOURCE_SCAN = 7;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long GROUP_CODE_LIFETIME = 24 * 60 * 60 * 1000L;

    private QrCodeHandler() {
    }

    public static void handle(Activity activity, String text) {
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Text that is not one of the app's links is either opened as a web link or shown in a
        // dialog.
        if (!QrCodeUtils.isContactLink(text)) {
            if (text.startsWith("http://") || text.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                activity.startActivity(Intent.createChooser(intent, null));
            } else {
                new AlertDialog.Builder(activity).setTitle(R.string.title_qrcode_content).setMessage(text)
                        .setPositiveButton(R.string.ok, null).show();
            }
            return;
        }
        Pair<Integer, JSONObject> code = QrCodeUtils.parseCode(text);
        // The text has the app's link prefix, but its payload could not be read as a typed JSON
        // code.
        if (code == null) {
            Toast.makeText(activity, R.string.not_found_qrcode, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject content = code.second;
        switch (code.first) {
            case 0:
                // A missing "x" gives uid 0.
                ContactUtils.openContactDetailFromSource(activity, content.optInt("x"), SOURCE_SCAN);
                break;
            case 1: {
                long sentAt = content.optLong("st");
                // A missing or zero "st" skips the age check. A code made 25 hours ago is refused,
                // and one made 23 hours ago opens.
                if (sentAt != 0 && System.currentTimeMillis() - sentAt > GROUP_CODE_LIFETIME) {
                    Toast.makeText(activity, R.string.group_qrcode_overdue_title, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(activity, GroupInfoActivity.class);
                    intent.putExtra("chat_id", content.optLong("x"));
                    intent.putExtra("from_scan_qrc", true);
                    activity.startActivity(intent);
                }
                break;
            }
            // Any type other than 0 and 1 is taken as a code of a newer version.
            default:
                BaseLogger.info("QrCodeHandler", "code of a newer version, type " + code.first);
                activity.startActivity(new Intent(activity, LowVersionInfoActivity.class));
                break;
        }
    }

    /** The same routing, for a code read from a picture. */
    public static void handleResult(Activity activity, String text) {
        handle(activity, text);
    }
}
