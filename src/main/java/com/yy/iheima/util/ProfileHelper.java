/*
 * Profile helpers: opening the user's own large-avatar screen, formatting charge amounts, checking
 * uid categories through PersonalInfoRate, and posting the completion-rate check to the background
 * thread. rewardClaimed is a process-wide static flag that CompleteRateCallback sets to true when
 * a rate result arrives.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.iheima.contact.ShowBigAvatarActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.UserOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BackgroundThread;
import com.yy.sdk.util.LogUtil;
import com.yy.yymeet.R;

public class ProfileHelper {
    public static boolean rewardClaimed = false;

    /**
     * Looks up the user's own uid and contact row. If the service is unbound or no row exists, it
     * returns without starting any activity.
     */
    public static void openBigAvatar(Context context) {
        Intent intent = new Intent(context, ShowBigAvatarActivity.class);
        int uid;
        try {
            uid = UserOutlet.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return;
        }
        ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfo(context, uid);
        if (contactInfo == null) {
            LogUtil.error("yymeet-contact", "Can't get personal info from db");
            return;
        }
        // Prefers the large icon URL, falls back to the normal one, and otherwise uses an empty
        // string. The thumbnail extra always carries the normal URL, even when that URL is empty.
        String big = "";
        if (contactInfo != null && !TextUtils.isEmpty(contactInfo.headIconUrlBig)) {
            big = contactInfo.headIconUrlBig;
        } else if (contactInfo != null && !TextUtils.isEmpty(contactInfo.headIconUrl)) {
            big = contactInfo.headIconUrl;
        }
        intent.putExtra("extra_big_avatar_uid", uid);
        intent.putExtra("extra_big_avatar_url", big);
        intent.putExtra("extra_big_avatar_thumbnail_url", contactInfo.headIconUrl);
        intent.putExtra("extra_big_avatar_gender", contactInfo.gender);
        context.startActivity(intent);
    }

    /** An official account of the service (see PersonalInfoRate). */
    public static boolean isUidAllowed(long uid) {
        // The cast keeps only the low 32 bits of uid.
        return PersonalInfoRate.isOfficialUid((int) uid);
    }

    /**
     * Amounts of 100000 or more are divided by 10000 using integer division and formatted through
     * a string resource; for example, 125000 gives 12. Smaller amounts are returned as plain
     * digits; for example, 99999 gives "99999".
     */
    public static String chargeSuggestion(Context context, int fee) {
        if (fee >= 100000) {
            return context.getString(R.string.dialback_call_suggest_charge_10k_minutes,
                    (fee / 10000));
        } else {

            return String.valueOf(fee);
        }
    }

    /** A public account (see PersonalInfoRate). */
    public static boolean isUidRestricted(long uid) {
        return PersonalInfoRate.isPublicUid((int) uid);
    }

    public static void scheduleCompleteRateCheck() {

        // Each call posts a new checker, so repeated calls queue repeated checks.
        BackgroundThread.getHandler().post(new CompleteRateChecker());
    }
}
