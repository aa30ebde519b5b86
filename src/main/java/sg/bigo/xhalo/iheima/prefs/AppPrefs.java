/*
 * Holds app-wide settings and scratch values, each read or written straight through
 * SharedPreferences in one of four private files. "xhalo_app_status" holds running state, tips,
 * version, location and call tuning. "xhalo_userinfo" holds user options, dial and missed-call
 * records and module switches, and "xhalo_bind_sys_dial" holds system-dialer binding and the
 * pending call it hands over. "xhalo_cache" holds the follow-count cache. Every getter returns a
 * fixed default when its key is absent. Most setters use commit, which writes on the calling
 * thread, and a few use apply, which writes in the background.
 */
package sg.bigo.xhalo.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;

public class AppPrefs {

    /**
     * The three status values; getRunningStatus returns 0, the same number as STATUS_IDLE, when no
     * status has been stored.
     */
    public static int STATUS_IDLE = 0;
    public static int STATUS_ACTIVE = 1;
    public static int STATUS_PAUSED = 2;

    public static void setRunningStatus(Context context, int status) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("running_status", status);
        // commit writes to disk before returning; its boolean result is not passed back to the
        // caller.
        editor.commit();
    }

    public static int getRunningStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        return sp.getInt("running_status", 0);
    }

    public static long getDialBackTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        // Kept in "xhalo_userinfo", so clearUserInfo resets it to 0.
        return sp.getLong("dial_back_time", 0L);
    }

    /** 是否开启悬浮窗口 */
    public static boolean isFloatWindowEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        // False until stored otherwise; it lives in "xhalo_userinfo", so clearUserInfo turns it
        // back off.
        return sp.getBoolean("float_window", false);
    }
    

    /** 是否仅在WiFi下语音 */
    public static boolean isOnlyWifiVoice(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        // Same file and default as the float-window switch: false when unset or after
        // clearUserInfo.
        return sp.getBoolean("only_wifi_voice", false);
    }

    /************** 通过手机号拨打的数据暂存和查询 ***********/

    public static int getDialPhoneSignalUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        // The uid, caller phone, peer phone and time of a call placed by phone number are four
        // separate keys in "xhalo_userinfo". Uid 0 and time 0 mean nothing is stored, and
        // clearUserInfo drops all four together.
        return sp.getInt("dial_phone_signal_uid", 0);
    }

    public static void setDialPhoneSignalUid(Context context, int uid) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Each of the four values is committed on its own, so a reader between two setter calls
        // can see a mix of old and new values.
        editor.putInt("dial_phone_signal_uid", uid);
        editor.commit();
    }

    public static void setDialPhoneSignalFromPhone(Context context, String from) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("dial_phone_signal_from_phone", from);
        editor.commit();
    }

    public static String getDialPhoneSignalFromPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        // Empty string, not null, when unset.
        return sp.getString("dial_phone_signal_from_phone", "");
    }

    public static void setDialPhonePeerPhone(Context context, String peer) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("dial_phone_signal_peer_phone", peer);
        editor.commit();
    }

    public static Long getDialPhoneSignalTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        // The primitive long is autoboxed, so the returned Long is never null; it is 0 when unset.
        return sp.getLong("dial_phone_signal_time", 0);
    }

    public static void setDialPhoneSignalTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("dial_phone_signal_time", time);
        editor.commit();
    }

    /************** 未接来电 ************/
    public static Long getMissedCallsTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        // Autoboxed like the dial signal time: never null, and 0 when no missed-call time is
        // stored.
        return sp.getLong("missed_calls_time", 0);
    }

    public static void setMissedCallsTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Time and phone of a missed call are written by separate commits, so set both before a
        // reader is expected to use them.
        editor.putLong("missed_calls_time", time);
        editor.commit();
    }

    public static String getMissedCallsPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        // Empty string when no missed-call phone is stored.
        return sp.getString("missed_calls_phone", "");
    }

    public static void setMissedCallsPhone(Context context, String missed) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("missed_calls_phone", missed);
        editor.commit();
    }

    public static String getDialBackToPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_userinfo", Context.MODE_PRIVATE);
        // getDialBackPhone returns this same value, so the two names never disagree.
        return sp.getString("dialback_tophone", "");
    }

    public static void setT9PanelDialogTips(Context context, boolean isShown) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Kept in "xhalo_app_status", so clearUserInfo leaves this tip flag as it is.
        editor.putBoolean("t9panel_dialog_tips", isShown);
        editor.commit();
    }

    public static Boolean getT9PanelDialogTips(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
        // Autoboxed Boolean, never null; false until set to true.
        return sp.getBoolean("t9panel_dialog_tips", false);
    }

    public static void setVersionCode(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        // The key is spelled as it stands; a different spelling in a reader would see 0.
        sp.edit().putInt("sp_verson_code_2", value).apply();
    }

    public static int getVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been stored.
        return sp.getInt("sp_verson_code_2", 0);
    }

    public static void setLastLocation(Context context, String lastLocation) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Passing null to putString removes the key, after which getLastLocation returns the empty
        // string.
        editor.putString("xhalo_last_location", lastLocation);
        editor.commit();
    }

    public static String getLastLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        // Empty string when no location is saved.
        return sp.getString("xhalo_last_location" , "");
    }

    public static void setLastUploadLocationTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("last_upload_location_time", time);
        editor.commit();
    }

    public static long getLastUploadLocationTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        // Returns 0 both when never written and after clearLastUploadLocationTime, so callers
        // cannot tell the two cases apart.
        return sp.getLong("last_upload_location_time" , 0);
    }

    public static void clearLastUploadLocationTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // remove deletes the key outright; the getter then falls back to its default of 0.
        editor.remove("last_upload_location_time");
        editor.commit();

    }

    public static void setRebindSimImsiInfo(Context context, String info) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        // Written with apply, so the value is visible in memory at once and reaches disk later.
        sp.edit().putString("rebind_sim_imsi_info", info).apply();
    }

    public static String getRebindSimImsiInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_app_status", Context.MODE_PRIVATE);
        // Empty string when no IMSI info is stored.
        return sp.getString("rebind_sim_imsi_info", "");

    }

    /**
     * 绑定系统拨号
     */
    public static void setBindSysDial(Context context, boolean isBind) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "xhalo_bind_sys_dial", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("bind_sys_dial", isBind);
        edit.commit();
    }

    /**
     * 绑定系统拨号
     */
    public static Boolean getBindSysDial(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "xhalo_bind_sys_dial", Context.MODE_PRIVATE);
        // False until binding is switched on.
        return sharedPreferences.getBoolean("bind_sys_dial", false);
    }


    public static void setSystemDialTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_bind_sys_dial", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("system_dial_time", time);
        editor.commit();
    }

    public static Boolean getBindSysContact(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "xhalo_bind_sys_dial", Context.MODE_PRIVATE);
        // False when the key is absent.
        return sharedPreferences.getBoolean("bind_sys_contact", false);
    }

    public static void setSystemDialPhone(Context context, String phone) {
        SharedPreferences sp = context.getSharedPreferences(
                "xhalo_bind_sys_dial", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Read back by getPendingPhone; a null phone removes the key, so that getter then returns
        // "".
        editor.putString("system_dial_phone", phone);
        editor.commit();
    }

    public static boolean isEntranceRelationChanged(Context context, int currentStatus) {
        // Only reads the stored status and does not save currentStatus, so repeated calls with the
        // same argument give the same answer. For example, with no key stored the baseline is 0:
        // currentStatus 1 gives true, and 0 gives false.
        SharedPreferences sp = context.getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
        boolean isChanged = false;
        if(sp.getInt("entrance_relation_community_user", 0) != currentStatus){
            isChanged = true;
        }
        return isChanged;
    }

    /**默认Ip呼等待时间(默认10秒)*/
    public static int getDefIpCallWaitTs(Context context){
        SharedPreferences sp = context.getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
        // The value is in milliseconds: the default of 10000 matches the 10 seconds in the comment
        // above.
        return sp.getInt("def_ip_call_wait_ts",10000);
    }
    /**默认直拨等待时间(默认70秒)*/
    public static int getDefDirectCallWaitTs(Context context){
        SharedPreferences sp = context.getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
        // Milliseconds as well: 70000 ms is the 70 seconds in the comment above.
        return sp.getInt("def_direct_call_wait_ts",70000);
    }

    public static void setVipLastOrderId(Context context, String orderId) {
        // In "xhalo_userinfo", so clearUserInfo drops the stored order id.
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("vip_last_order_id", orderId);
        editor.commit();
    }

    public static String getVipLastOrderId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_userinfo", context.MODE_PRIVATE);
        // Returns null, not an empty string, when no order id is stored, so callers must check for
        // null.
        return sharedPreferences.getString("vip_last_order_id",null);
   }

    public static void setFollowCountsCache(Context context, String followCountsCache) {
        // The only value here kept in "xhalo_cache"; clearUserInfo does not reach it.
        SharedPreferences sp = context.getSharedPreferences("xhalo_cache", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("follow_counts_cache", followCountsCache);
        editor.commit();
    }

    public static String getFollowCountsCache(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_cache", context.MODE_PRIVATE);
        // Null default, like the order id, so an absent cache reads as null.
        return sharedPreferences.getString("follow_counts_cache", null);
    }


    public static void setFansCall(Context context, long fansCall) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("fans_call", fansCall);
        editor.commit();
    }

    public static long getFansCall(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", context.MODE_PRIVATE);
        // 0 when unset or after clearUserInfo.
        return sp.getLong("fans_call", 0);
    }

    public static void clearUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", context.MODE_PRIVATE);
        // Empties every key in "xhalo_userinfo": dial and missed-call records, order id, fans
        // call, daily fetch date, module switches, gift-panel source and the profile flag. The
        // other three files are untouched.
        sp.edit().clear().apply();
    }

    public static void updateDailyFetchDate(Context context, boolean needUpdate) {
        // The empty string is the "not fetched" marker that isDailyFetchNeeded compares against.
        String value = "";
        if (needUpdate) {
            // Today's date in local time as "yyyy-MM-dd"; only the calendar day matters, not the
            // time of the fetch.
            value = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        }
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Storing "" when needUpdate is false makes the next isDailyFetchNeeded call return true,
        // even on the same day.
        editor.putString("daily_fetch_date", value);
        editor.commit();
    }

    public static boolean isDailyFetchNeeded(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("xhalo_userinfo", Context.MODE_PRIVATE);
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        String lastFetch = sharedPreferences.getString("daily_fetch_date", "");

        // Plain string equality: if the stored date equals today the result is false, and an
        // empty, absent or earlier stored date gives true. So a fetch is due again once the local
        // date rolls over.
        return !TextUtils.isEmpty(today) && !today.equals(lastFetch);
    }

    // 红包模块是否开启
    public static void setModuleEnableRedPacket(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Module switches default to false and sit in "xhalo_userinfo", so clearUserInfo turns
        // both modules off.
        editor.putBoolean("module_enable_red_packet", enable);
        editor.commit();
    }

    public static boolean isModuleEnableRedPacket(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", Context.MODE_PRIVATE);
        return sp.getBoolean("module_enable_red_packet", false);
    }

    // 看看模块是否开启
    public static void setModuleEnableKankan(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Same file, default and reset as the red-packet switch.
        editor.putBoolean("module_enable_kankan", enable);
        editor.commit();
    }

    public static boolean isModuleEnableKankan(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", Context.MODE_PRIVATE);
        return sp.getBoolean("module_enable_kankan", false);
    }

    public static void setJumpToGiftPanelSource(Context context, int formIndex) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The index is stored raw; 0 is both the default and a possible index, so an unset value
        // looks like index 0.
        editor.putInt("jump_to_gift_panel_source", formIndex);
        editor.commit();
    }

    public static int getJumpToGiftPanelSource(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", Context.MODE_PRIVATE);
        return sp.getInt("jump_to_gift_panel_source", 0);
    }

    public static void setNeedCompleteMyProfile(Context context, boolean need) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_userinfo", Context.MODE_PRIVATE);
        // Written with apply, unlike most setters here; clearUserInfo removes it.
        sp.edit().putBoolean("need_complete_my_profile", need).apply();
    }

    /** When the system dialer last handed a call to the module (system_dial_time). */
    public static long getDialSetTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_bind_sys_dial", Context.MODE_PRIVATE);
        // Returns the time written by setSystemDialTime, or 0 when none is stored.
        return sp.getLong("system_dial_time", 0L);
    }

    /** The number of that call (system_dial_phone). */
    public static String getPendingPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_bind_sys_dial", Context.MODE_PRIVATE);
        // Returns the phone written by setSystemDialPhone, or "" when none is stored.
        return sp.getString("system_dial_phone", "");
    }

    /** The contact that call was made to; 0 when none waits. */
    public static int getPendingContactId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_bind_sys_dial", Context.MODE_PRIVATE);
        // Shares "xhalo_bind_sys_dial" with the pending time and phone, so all three describe the
        // same handed-over call.
        return sp.getInt("pending_contact_id", 0);
    }

    public static void setPendingContactId(Context context, int contactId) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_bind_sys_dial", Context.MODE_PRIVATE);
        // Uses apply, while the pending time and phone are written with commit.
        sp.edit().putInt("pending_contact_id", contactId).apply();
    }

    /** The number a dial-back call goes to. */
    public static String getDialBackPhone(Context context) {
        // Delegates to getDialBackToPhone, so both read the same "dialback_tophone" key.
        return getDialBackToPhone(context);
    }

    /** The video settings of a call: the mode and the quality level, 0 for the engine's own. */
    public static int getCallVideoMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
        // 0 when no mode is stored.
        return sp.getInt("call_video_mode", 0);
    }

    public static int getCallVideoLevel(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
        // 0 when no level is stored.
        return sp.getInt("call_video_level", 0);
    }
}
