/*
 * Tracks which share channels are done and what invite rewards were recorded, in the private file
 * "xhalo_pref_dial_back_gain_charge_activity". A second file ending "_not_clear" holds flags that
 * clearAllData leaves alone. Channel names double as boolean keys: markShareChannel sets one true,
 * and countUnsharedChannels and getShareChannelRewards read fixed sets of them. Fee and
 * invite-entrance values are keyed per user by appending the uid from ConfigServiceProxy, which
 * falls back to 0 when the service is unbound. setShowInviteCodeEntrance also stamps the query
 * time that isInviteCodeEntranceQueryDue checks against a six-hour window.
 */
package sg.bigo.xhalo.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

public class DialBackGainPrefs {


    public static void markShareChannel(Context context, String platform) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The platform string is used directly as the key, so it shares the file's key space with
        // the flags, counters and per-uid values.
        edit.putBoolean(platform, true);
        edit.apply();
    }

    public static void markShareChannels(Context context, Map<String, Boolean> switchState) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // All entries go through one editor and one apply, so they appear together; false entries
        // are written as false, not removed.
        for (Map.Entry<String, Boolean> entry : switchState.entrySet()) {
            edit.putBoolean(entry.getKey(), entry.getValue());
        }
        edit.apply();
    }

    /**
     * 判断这个渠道的分享动作是否完成
     */
    public static boolean isShareChannelDone(Context context, String platform) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        // False for any channel never marked.
        return sp.getBoolean(platform, false);
    }

    public static int countUnsharedChannels(Context context) {
        // Checks six fixed channel keys, so the result runs from 0 to 6; for example, two marked
        // channels give 4. Two further keys read by getShareChannelRewards are not counted here.
        int result = 0;
        if (!isShareChannelDone(context, "qzone")) {
            result++;
        }
        if (!isShareChannelDone(context, "qq")) {
            result++;
        }
        if (!isShareChannelDone(context, "wx_circle")) {
            result++;
        }
        if (!isShareChannelDone(context, "weixin")) {
            result++;
        }
        if (!isShareChannelDone(context, "sms")) {
            result++;
        }
        if (!isShareChannelDone(context, "pdata")) {
            result++;
        }
        return result;
    }

    public static Map<String, Integer> getShareChannelRewards(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        // Four channel keys always appear, mapped to 0 when done or to the fee-suggestion string
        // resource id when not. Four others appear only once done, with 0. So nothing marked gives
        // 4 entries all holding the resource id, and all eight marked gives 8 entries all 0.
        Map<String, Integer> feats = new HashMap<>();
        if (sharedPreferences.getBoolean("qzone", false)) {
            feats.put("qzone", 0);
        }
        if (sharedPreferences.getBoolean("wx_circle", false)) {
            feats.put("wx_circle", 0);
        }
        if (sharedPreferences.getBoolean("renren", false)) {
            feats.put("renren", 0);
        }
        if (sharedPreferences.getBoolean("weibo", false)) {
            feats.put("weibo", 0);
        }
        if (sharedPreferences.getBoolean("pdata", false)) {
            feats.put("pdata", 0);
        } else {
            feats.put("pdata", R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        if (sharedPreferences.getBoolean("sms", false)) {
            feats.put("sms", 0);
        } else {
            feats.put("sms", R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        if (sharedPreferences.getBoolean("qq", false)) {
            feats.put("qq", 0);
        } else {
            feats.put("qq", R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        if (sharedPreferences.getBoolean("weixin", false)) {
            feats.put("weixin", 0);
        } else {
            feats.put("weixin", R.string.xhalo_dialback_call_suggest_gain_charge_fee);
        }
        return feats;
    }

    public static boolean hasShareChannelFlag(Context context, String flagKey) {
        // Defaults to true: an absent key counts as set. Only clearShareChannelFlag turns it off,
        // and clearAllData brings it back to true.
        return getShareChannelFlag(context, flagKey, true);
    }

    public static boolean getShareChannelFlag(Context context, String flagKey, boolean defVal) {
        return context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE)
                .getBoolean(flagKey, defVal);
    }

    public static void clearShareChannelFlag(Context context, String flagKey) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Writes false rather than removing the key, because removal would make
        // hasShareChannelFlag report true again.
        edit.putBoolean(flagKey, false);
        edit.apply();
    }

    public static boolean getPersistentFlag(Context context, String flagKey, boolean defVal) {
        // Reads the "_not_clear" file, which clearAllData does not empty.
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity_not_clear", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(flagKey, defVal);
    }

    public static void clearPersistentFlag(Context context, String flagKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity_not_clear", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // False is written, not removed, so a later read with defVal true still sees false.
        edit.putBoolean(flagKey, false);
        edit.apply();
    }

    public static long getPullShareTimeSpan(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", Context.MODE_PRIVATE);
        // 0 when no span is stored.
        return sharedPreferences.getLong("pull_share_time_span", 0l);
    }


    public static void setPullShareTimeSpan(Context context, long currentSpan) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("pull_share_time_span", currentSpan);
        edit.apply();
    }

    public static void clearAllData(Context context) {
        SharedPreferences pref = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        // Empties the main file, including per-uid keys of every user, and the invite file below.
        // The "_not_clear" file keeps its flags.
        pref.edit().clear().apply();

        SharedPreferences sp = context.getSharedPreferences("xhalo_SP_IVITE", Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    public static void setAddFeeBySmsInvite(Context context, int fee) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        int uid = 0;
        try {
            // If the service is unbound the exception is printed and uid stays 0. With uid 12345
            // the key is "add_fee_by_sms_invite12345"; unbound, it is "add_fee_by_sms_invite0".
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // commit writes on the calling thread; its result is discarded.
        edit.putInt("add_fee_by_sms_invite" + String.valueOf(uid), fee).commit();
    }

    /**
     * @param context SharedPreference保存上下文
     * @param phones  联系人的手机号码列表
     * @return 保存成功返回true，否则为false
     */
    public static boolean setSmsInvitePhones(Context context, String[] phones) {
        // Returns false without writing for a null context, a null array or an empty array.
        if (context == null || phones == null || phones.length == 0) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (String phone : phones) {
            // Each phone is followed by a comma: {"111", "222"} builds "111,222,".
            sb.append(phone).append(",");
        }
        // Drops the final comma, giving "111,222"; phones.length of at least 1 keeps this index
        // from going negative.
        String result = sb.substring(0, sb.length() - 1);
        SharedPreferences pref = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        // commit's result becomes the return value, so false also covers a failed disk write.
        boolean isOk = pref.edit().putString("sms_invite_phones", result).commit();
        return isOk;
    }

    public static String[] getSmsInvitePhones(Context context) {
        SharedPreferences pref = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        String result = pref.getString("sms_invite_phones", null);
        // Null for an absent or empty value; otherwise the stored string is split back on commas,
        // and a single stored phone gives a one-element array.
        if (!TextUtils.isEmpty(result)) {
            return result.split(",");
        } else {
            return null;
        }
    }

    public static void setAddFeeByQqInvite(Context context, int fee) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        int uid = 0;
        try {
            // Same uid fallback and key scheme as the SMS fee, with its own prefix.
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        edit.putInt("add_fee_by_qq_invite" + String.valueOf(uid), fee).commit();
    }

    public static void setAddFeeByWechatInvite(Context context, int fee) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        int uid = 0;
        try {
            // Same uid fallback and key scheme, with the WeChat fee prefix.
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        edit.putInt("add_fee_by_wechat_invite" + String.valueOf(uid), fee).commit();
    }

    /**
     * 是否展示邀请码入口
     *
     * @return -1表示没有设置
     */
    public static int getShowInviteCodeEntrance(Context context) {
        int uid = 0;
        try {
            // The exception is swallowed silently here, so an unbound service reads the uid-0
            // entry.
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        // Returns -1 when nothing has been stored for this uid.
        return sharedPreferences.getInt("showInviteCodeEntrance" + uid, -1);
    }

    public static void setShowInviteCodeEntrance(Context context, int entrance) {
        int uid = 0;
        try {
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
        }
        SharedPreferences sp = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("showInviteCodeEntrance" + uid, entrance);
        // The query time is stamped in the same apply as the value, so a set also restarts the
        // six-hour wait.
        editor.putLong("queryShowInviteCodeEntrance" + uid, System.currentTimeMillis());
        editor.apply();

    }

    public static boolean isInviteCodeEntranceQueryDue(Context context) {
        int uid = 0;
        try {
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        // With no stamp for this uid the stored time is 0, so the duration equals the current
        // epoch millis and the query is due.
        long duration = System.currentTimeMillis() - sharedPreferences.getLong("queryShowInviteCodeEntrance" + uid, 0);
        // 6小时
        return duration > 6 * 60 * 60 * 1000L;
    }

    public static int getTotalInviteCoin(Context context) {
        // Not keyed by uid, unlike the fee and entrance values; it is 0 until setTotalInvite runs.
        return context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE).getInt("getTotalInviteCoin", 0);
    }

    public static void setTotalInvite(Context context, int totalCoin, int totalMembers) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("getTotalInviteCoin", totalCoin);
        // Coin and member totals are written in one apply, so a reader sees both new values
        // together.
        edit.putInt("getTotalInviteMembers", totalMembers);
        edit.apply();
    }

    /**
     * 通过邀请获得的人数
     */
    public static int getTotalInviteMembers(Context context) {
        // 0 until setTotalInvite stores a total.
        return context.getSharedPreferences("xhalo_pref_dial_back_gain_charge_activity", context.MODE_PRIVATE).getInt("getTotalInviteMembers", 0);
    }
}
