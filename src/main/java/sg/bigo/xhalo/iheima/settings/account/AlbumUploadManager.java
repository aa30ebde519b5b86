package sg.bigo.xhalo.iheima.settings.account;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;

/**
 * Looks through the SMS sent since the invite was started (the newest 20) for the invite text;
 * one found asks for the SMS share reward, answered to the fragment.
 */
final class AlbumUploadManager implements Runnable {

    private final JinBiChargeInfoFragment fragment;

    AlbumUploadManager(JinBiChargeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = fragment.context;
        // Without an invite time no invite was started, so there is nothing to look for.
        if (context == null || fragment.invitedTime == null) {
            return;
        }
        String inviteText = context.getString(R.string.xhalo_wx_share_content_sms);
        Cursor cursor = null;
        boolean found = false;
        try {
            // Type 2 is the SMS provider's sent box. The date is compared in milliseconds, and
            // "limit 20" in the sort order keeps the 20 highest ids.
            cursor = context.getContentResolver().query(Uri.parse("content://sms"),
                    new String[]{"_id", "body"}, "type = ? and date > ?",
                    new String[]{"2", String.valueOf(fragment.invitedTime)}, "_id desc limit 20");
            while (cursor != null && cursor.moveToNext()) {
                String body = cursor.getString(1);
                // Matches by containment, so any text the user added around the invite text still
                // counts.
                if (body != null && body.contains(inviteText)) {
                    found = true;
                    break;
                }
            }
        } catch (Exception e) {
            LevelLogUtil.warn(JinBiChargeInfoFragment.TAG, "read sent sms failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The reward is asked for at most once per run, however many messages match.
        if (found) {
            try {
                DialbackCalls.subscribeEvent("sms", fragment);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
