/*
 * Wraps three private SharedPreferences stores, "userinfo", "app_status" and "bind_sys_dial", in
 * static getters and setters, so callers pass a Context and a value and never handle key strings.
 * Each accessor opens its store by name on every call and reads with a fixed default when the key
 * is absent. It writes through an Editor with either commit, which writes to disk before
 * returning, or apply, which updates memory at once and writes to disk later. A few methods add
 * logic: some compare stored dates or timestamps with the current time, some key flags by the
 * channel from ConfigOutlet, and one packs a day number and a count into one int. The accessors at
 * the end forward to earlier ones, so both names share the same entries.
 */
package com.yy.iheima.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.sdk.util.FileUtil2;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no instance state: every method is static, and the store files are the only shared state.
 * Any two methods that use the same store name and key string therefore see each other's writes.
 */
public class AppPreferences {
    /**
     * The key strings and store names below identify each value on disk. Renaming one makes
     * existing installs read the default instead of what they saved.
     */
    private static final String APP_STATUS_CFG = "app_status";
    /**
     * Returned by getDefDirectCallWaitTs when app_status has no "def_direct_call_wait_ts" entry.
     */
    public static final int DEF_DIRECT_CALL_WAIT_TS = 70000;
    /**
     * Returned by getDefIpCallWaitTs when app_status has no "def_ip_call_wait_ts" entry.
     */
    public static final int DEF_IP_CALL_WAIT_TS = 10000;
    private static final String GAME_CENTER_DESC = "game_center_desc";
    private static final String GAME_CENTER_ICON_URL = "game_center_icon_url";
    private static final String GAME_CENTER_Y = "game_center_entrance";
    private static final String GAME_LAST_SHOW_END_TIME = "game_last_show_end_time";
    private static final String GAME_LINK_URL = "game_link_url";
    private static final String KANKAN_USER = "entrance_kankan_user";
    private static final String LAST_FETCH_BUILTIN_PHONES = "last_fetch_builtin_phones";
    private static final String LAST_FETCH_SWITCHES = "last_fetch_switches";
    private static final String LAST_LOCATION = "last_location";
    private static final String MASKLAYER_ACTIVATE_GOLD_BEANS = "masklayer_activate_gold_beans";
    private static final String MY_CHARGE_VIP_TRIAL_TIPS = "my_charge_vip_trial_tips";
    private static final String MY_CHARGE_WEILIAO_TIPS = "my_charge_vip_invitation_tips";
    private static final String RECOMMEND_ROOM_LIST_ID = "recommend_room_list_id";
    private static final String RELATION_COMMUNITY_USER = "entrance_relation_community_user";
    /**
     * Written by setEntranceRoomListVersion2 when it is passed false. Passing true writes 0, which
     * isEntranceRoomListVersion2Unset treats as unset.
     */
    private static final int ROOM_LIST_VERSION_2_OLD = 1;
    private static final String SSTOUTIAO_LAST_RECEIVED = "sstoutiao_recieveed";
    private static final String SS_TOUTIAO_USER = "entrance_sstoutiao_user";
    private static final String SYSTEM_DIAL_PHONE = "system_dial_phone";
    private static final String USER_INFO_CFG = "userinfo";
    private static final String VIDEO_FACE_CONFIG_UPDATE_TIME = "video_face_config_update_time";
    private static final String VIP_ALMOST_EXCEED_DAYS_LEFT = "vip_almost_exceed_days_left";
    private static final String VIP_LAST_FEEDBACK_CONTENT = "vip_last_feedback_content";
    private static final String VIP_LAST_FEEDBACK_DAY = "vip_last_feedback_day";
    private static final String VIP_LAST_FEEDBACK_TITLE = "vip_last_feedback_title";
    private static final String VIP_LAST_ORDER_ID = "vip_last_order_id";
    private static final String VIP_PRIORITY_LINE_FEE_ENABLE = "vip_priority_line_fee_enable";
    private static final String VIP_SHOW_EXCEED_TIME = "vip_show_exceed_time";
    private static final String VIP_SHOW_RED_TIP_FIRST_RUN = "vip_show_red_tip_first_run";
    private static final String VIP_TRIAL_LINE_CONTINUE_ENABLE = "vip_trial_line_continue_enable";
    private static final String VIP_TRIAL_LINE_ENABLE = "vip_trial_line_enable";
    private static final String VIP_TRIAL_LINE_FEE_TIMES = "vip_trial_line_fee_times";
    private static final String VIP_TRIAL_LINE_SUGGEST = "vip_trial_line_suggest";
    private static final String YYSHOW_ENTRANCE = "yyshow_entrance";

    /**
     * Mode 0 is Context.MODE_PRIVATE, which every store in this class uses. The flag reads false
     * until setFloatWindow or setFloatWindowEnabled writes it.
     */
    public static boolean isFloatWindow(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getBoolean("float_window", false);
    }

    public static void setFloatWindow(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean("float_window", value);
        // commit finishes the disk write before returning, so the value survives even if the
        // process dies right after. The setters that use apply skip that wait.
        editor.commit();
    }

    public static boolean isOnlyWifiVoice(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getBoolean("only_wifi_voice", false);
    }

    public static void setOnlyWifiVoice(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean("only_wifi_voice", value);
        editor.commit();
    }

    public static void setSupportFixedLine(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean("is_support_fixed_line", value);
        editor.commit();
    }

    /**
     * Returns 0 when no uid has been stored. getSignalUid reads the same entry.
     */
    public static int getDialPhoneSignalUid(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getInt("dial_phone_signal_uid", 0);
    }

    public static void setDialPhoneSignalUid(Context context, int value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putInt("dial_phone_signal_uid", value);
        editor.commit();
    }

    public static void setDialPhoneSignalFromPhone(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString("dial_phone_signal_from_phone", value);
        editor.commit();
    }

    public static String getDialPhoneSignalFromPhone(Context context) {
        // Returns an empty string rather than null when nothing was stored, so callers can call
        // string methods on the result directly.
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString("dial_phone_signal_from_phone", "");
    }

    public static void setDialPhoneSignalPeerPhone(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString("dial_phone_signal_peer_phone", value);
        editor.commit();
    }

    /**
     * Boxes the stored long into a Long. The result is 0 when unset and is never null.
     */
    public static Long getDialPhoneSignalTime(Context context) {
        return Long.valueOf(context.getSharedPreferences(USER_INFO_CFG, 0).getLong("dial_phone_signal_time", 0));
    }

    public static void setDialPhoneSignalTime(Context context, long value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putLong("dial_phone_signal_time", value);
        editor.commit();
    }

    /**
     * getPickUpTime reads this too, so both names share the "missed_calls_time" entry.
     */
    public static Long getMissedCallsTime(Context context) {
        return Long.valueOf(context.getSharedPreferences(USER_INFO_CFG, 0).getLong("missed_calls_time", 0));
    }

    /**
     * Stored in userinfo with commit. Writing null through putString removes the entry.
     */
    public static void setYymeetLineLookupkey(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString("yymeet_line_lookupkey", value);
        editor.commit();
    }

    public static void setMissedCallsTime(Context context, long value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putLong("missed_calls_time", value);
        editor.commit();
    }

    /**
     * Shared with getPickUpPhone. Returns "" before setMissedCallsPhone has stored anything.
     */
    public static String getMissedCallsPhone(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString("missed_calls_phone", "");
    }

    public static void setMissedCallsPhone(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString("missed_calls_phone", value);
        editor.commit();
    }

    /**
     * Yields 0 until something writes the "dial_back_time" key into userinfo.
     */
    public static long getDialBackTime(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getLong("dial_back_time", 0);
    }

    public static String getDialbackToPhone(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString("dialback_tophone", "");
    }

    public static void setDialbackToPhone(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString("dialback_tophone", value);
        editor.commit();
    }

    /**
     * The t9panel, avatar, phone-number, contact phone-number and room-member tip flags live in
     * app_status, not userinfo. Each reads false until its setter runs.
     */
    public static void setT9PanelDialogTips(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putBoolean("t9panel_dialog_tips", value);
        editor.commit();
    }

    public static Boolean getT9PanelDialogTips(Context context) {
        return Boolean.valueOf(context.getSharedPreferences(APP_STATUS_CFG, 0).getBoolean("t9panel_dialog_tips", false));
    }

    public static void setAvatorDialogTips(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putBoolean("avator_dialog_tips", value);
        editor.commit();
    }

    public static Boolean getAvatorDialogTips(Context context) {
        return Boolean.valueOf(context.getSharedPreferences(APP_STATUS_CFG, 0).getBoolean("avator_dialog_tips", false));
    }

    public static void setPhonenoDialogTips(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putBoolean("phoneno_dialog_tips", value);
        editor.commit();
    }

    public static Boolean getPhonenoDialogTips(Context context) {
        return Boolean.valueOf(context.getSharedPreferences(APP_STATUS_CFG, 0).getBoolean("phoneno_dialog_tips", false));
    }

    public static void setConcatPhonenoDialogTips(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putBoolean("concat_phoneno_dialog_tips", value);
        editor.commit();
    }

    public static Boolean getConcatPhonenoDialogTips(Context context) {
        return Boolean.valueOf(context.getSharedPreferences(APP_STATUS_CFG, 0).getBoolean("concat_phoneno_dialog_tips", false));
    }

    public static void setRoomMenberDialogTips(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putBoolean("room_menber_dialog_tips", value);
        editor.commit();
    }

    public static Boolean getRoomMenberDialogTips(Context context) {
        return Boolean.valueOf(context.getSharedPreferences(APP_STATUS_CFG, 0).getBoolean("room_menber_dialog_tips", false));
    }

    /**
     * Written with apply, so getSpVersonCode2 sees the new value at once, even before the disk
     * write finishes.
     */
    public static void setSpVersonCode2(Context context, int value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putInt("sp_verson_code_2", value);
        editor.apply();
    }

    /**
     * Returns 0 when no version has been recorded, which callers can treat as a first run of that
     * store.
     */
    public static int getSpVersonCode2(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getInt("sp_verson_code_2", 0);
    }

    /**
     * Stores a status code chosen by the caller. getRunningStatus returns 0 when none has been
     * saved.
     */
    public static void saveRunningStatus(Context context, int status) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putInt("running_status", status);
        editor.commit();
    }

    public static int getRunningStatus(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getInt("running_status", 0);
    }

    /**
     * The last location is kept as an opaque string in app_status, written with commit.
     */
    public static void setLastLocation(Context context, String value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putString(LAST_LOCATION, value);
        editor.commit();
    }

    public static String getLastLocation(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getString(LAST_LOCATION, "");
    }

    /**
     * Written with apply. getRebindSimImsiInfo returns "" until the first write.
     */
    public static void setRebindSimImsiInfo(Context context, String value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putString("rebind_sim_imsi_info", value);
        editor.apply();
    }

    public static String getRebindSimImsiInfo(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getString("rebind_sim_imsi_info", "");
    }

    public static void setRecommendRoomListId(Context context, String value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putString(RECOMMEND_ROOM_LIST_ID, value);
        editor.apply();
    }

    public static String getRecommendRoomListId(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getString(RECOMMEND_ROOM_LIST_ID, "");
    }

    /**
     * Takes whatever time the caller passes. Before the first write the getter returns 0, which
     * compares as older than any real timestamp.
     */
    public static void setLastTimePullRecommendRoom(Context context, long time) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putLong("last_time_pull_recommend_room", time);
        editor.apply();
    }

    public static long getLastTimePullRecommendRoom(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getLong("last_time_pull_recommend_room", 0);
    }

    /**
     * The dial values from here use a third store, "bind_sys_dial". They are unaffected by writes
     * to, or clearing of, userinfo and app_status.
     */
    public static void setBindSysDial(Context context, boolean value) {
        Editor editor = context.getSharedPreferences("bind_sys_dial", 0).edit();
        editor.putBoolean("bind_sys_dial", value);
        editor.commit();
    }

    public static Boolean isBindSysDial(Context context) {
        return Boolean.valueOf(context.getSharedPreferences("bind_sys_dial", 0).getBoolean("bind_sys_dial", false));
    }

    /**
     * The count and time below are separate entries, each with its own commit. A caller updating
     * both gets two disk writes, with no single atomic step.
     */
    public static void setSystemDialCount(Context context, int value) {
        Editor editor = context.getSharedPreferences("bind_sys_dial", 0).edit();
        editor.putInt("system_dial_count", value);
        editor.commit();
    }

    /**
     * Returns 0 when no system dial has been recorded.
     */
    public static long getSystemDialTime(Context context) {
        return context.getSharedPreferences("bind_sys_dial", 0).getLong("system_dial_time", 0);
    }

    public static void setSystemDialTime(Context context, long value) {
        Editor editor = context.getSharedPreferences("bind_sys_dial", 0).edit();
        editor.putLong("system_dial_time", value);
        editor.commit();
    }

    public static int getSystemDialCount(Context context) {
        return context.getSharedPreferences("bind_sys_dial", 0).getInt("system_dial_count", 0);
    }

    /**
     * A field declared beside its accessors. Its value is the key in the bind_sys_dial store.
     */
    private static final String FREE_DIAL_COUNT = "free_dial_count";
    public static void setFreeDialCount(Context context, int value) {
        Editor editor = context.getSharedPreferences("bind_sys_dial", 0).edit();
        editor.putInt(FREE_DIAL_COUNT, value);
        editor.commit();
    }

    public static int getFreeDialCount(Context context) {
        return context.getSharedPreferences("bind_sys_dial", 0).getInt(FREE_DIAL_COUNT, 0);
    }

    /**
     * Stored as an int rather than a boolean, so callers can keep more than two states. It reads 0
     * when unset.
     */
    private static final String FREE_DIAL_POP_FLAG = "free_dial_pop_flag";
    public static void setFreeDialPopFlag(Context context, int value) {
        Editor editor = context.getSharedPreferences("bind_sys_dial", 0).edit();
        editor.putInt(FREE_DIAL_POP_FLAG, value);
        editor.commit();
    }

    public static int getFreeDialPopFlag(Context context) {
        return context.getSharedPreferences("bind_sys_dial", 0).getInt(FREE_DIAL_POP_FLAG, 0);
    }

    /**
     * Reads "bind_sys_contact" from the bind_sys_dial store, or false when the entry is absent.
     */
    public static Boolean isBindSysContact(Context context) {
        return Boolean.valueOf(context.getSharedPreferences("bind_sys_dial", 0).getBoolean("bind_sys_contact", false));
    }

    public static void setSystemDialPhone(Context context, String value) {
        Editor editor = context.getSharedPreferences("bind_sys_dial", 0).edit();
        editor.putString(SYSTEM_DIAL_PHONE, value);
        editor.commit();
    }

    /**
     * Returns "" when no system dial phone has been stored.
     */
    public static String getSystemDialPhone(Context context) {
        return context.getSharedPreferences("bind_sys_dial", 0).getString(SYSTEM_DIAL_PHONE, "");
    }

    /**
     * Kept in userinfo under "game_center_entrance". setGameCenterEntranceEnabled writes the same
     * entry.
     */
    public static boolean isGameCenterEntrance(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getBoolean(GAME_CENTER_Y, false);
    }

    public static void setGameCenterEntrance(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean(GAME_CENTER_Y, value);
        editor.commit();
    }

    public static void setGameCenterDesc(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString(GAME_CENTER_DESC, value);
        editor.apply();
    }

    /**
     * Defaults to null, unlike most string getters here, which default to "". Callers must check
     * for null.
     */
    public static String getGameCenterDesc(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString(GAME_CENTER_DESC, null);
    }

    /**
     * The game-center values below are written with apply, while the entrance flag above uses
     * commit.
     */
    public static void setGameLastShowEndTime(Context context, long value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putLong(GAME_LAST_SHOW_END_TIME, value);
        editor.apply();
    }

    /**
     * Returns 0 before any show end time is stored, so the stored time is 0 until the first write.
     */
    public static long getGameLastShowEndTime(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getLong(GAME_LAST_SHOW_END_TIME, 0);
    }

    public static void setGameCenterIconUrl(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString(GAME_CENTER_ICON_URL, value);
        editor.apply();
    }

    /**
     * Defaults to null when no icon url has been stored.
     */
    public static String getGameCenterIconUrl(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString(GAME_CENTER_ICON_URL, null);
    }

    public static void setGameLinkUrl(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString(GAME_LINK_URL, value);
        editor.apply();
    }

    /**
     * Defaults to null when no link url has been stored.
     */
    public static String getGameLinkUrl(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString(GAME_LINK_URL, null);
    }

    /**
     * Reports whether the stored int differs from value. With nothing stored the baseline is 0, so
     * value 3 gives true and value 0 gives false.
     */
    public static boolean isRelationCommunityUserChanged(Context context, int value) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getInt(RELATION_COMMUNITY_USER, 0) != value;
    }

    /**
     * Same comparison against the KANKAN_USER entry, with a baseline of 0 when unset.
     */
    public static boolean isKankanUserChanged(Context context, int value) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getInt(KANKAN_USER, 0) != value;
    }

    /**
     * True when the stored int is 0. That is both the never-written state and what
     * setEntranceRoomListVersion2(true) writes.
     */
    public static boolean isEntranceRoomListVersion2Unset(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getInt("entrance_room_list_version_2", 0) == 0;
    }

    public static void setEntranceRoomListVersion2(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        // The flag is inverted on write: true stores 0 and false stores ROOM_LIST_VERSION_2_OLD,
        // which is 1. After setEntranceRoomListVersion2(false), isEntranceRoomListVersion2Unset
        // returns false.
        editor.putInt("entrance_room_list_version_2", !value ? ROOM_LIST_VERSION_2_OLD : 0);
        editor.apply();
    }

    /**
     * Uses the same key that setEntranceSstoutiaoUser writes. After
     * setEntranceSstoutiaoUser(context, v), isSstoutiaoUserChanged(context, v) returns false.
     */
    public static boolean isSstoutiaoUserChanged(Context context, int value) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getInt(SS_TOUTIAO_USER, 0) != value;
    }

    public static void setEntranceSstoutiaoUser(Context context, int value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putInt(SS_TOUTIAO_USER, value);
        editor.apply();
    }

    public static boolean isSstoutiaoNotReceivedToday(Context context) {
        // A missing entry gives 0, the epoch. On a first run the day check below therefore finds a
        // different day and reports not received.
        long sstoutiaoRecieved = context.getSharedPreferences(APP_STATUS_CFG, 0).getLong(SSTOUTIAO_LAST_RECEIVED, 0);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(sstoutiaoRecieved);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(System.currentTimeMillis());
        // Fields 1 and 6 are Calendar.YEAR and Calendar.DAY_OF_YEAR, and both calendars use the
        // default time zone, so the day changes at local midnight. Checking the year as well stops
        // day 45 of one year from matching day 45 of another.
        if (cal1.get(1) == cal2.get(1) && cal1.get(6) == cal2.get(6)) {
            return false;
        }
        return true;
    }

    public static void markSstoutiaoReceivedNow(Context context) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        // Stamps the current time, so isSstoutiaoNotReceivedToday returns false for the rest of
        // the local day.
        editor.putLong(SSTOUTIAO_LAST_RECEIVED, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Caller-supplied timestamp. getLastFetchBuiltinPhones returns 0 until it is set.
     */
    public static void setLastFetchBuiltinPhones(Context context, long value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putLong(LAST_FETCH_BUILTIN_PHONES, value);
        editor.apply();
    }

    public static long getLastFetchBuiltinPhones(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getLong(LAST_FETCH_BUILTIN_PHONES, 0);
    }

    /**
     * Caller-supplied timestamp. getLastFetchSwitches returns 0 until it is set.
     */
    public static void setLastFetchSwitches(Context context, long value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putLong(LAST_FETCH_SWITCHES, value);
        editor.apply();
    }

    public static long getLastFetchSwitches(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getLong(LAST_FETCH_SWITCHES, 0);
    }

    /**
     * Falls back to DEF_IP_CALL_WAIT_TS (10000) when no value is stored, so callers always get a
     * number.
     */
    public static int getDefIpCallWaitTs(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getInt("def_ip_call_wait_ts", DEF_IP_CALL_WAIT_TS);
    }

    /**
     * Falls back to DEF_DIRECT_CALL_WAIT_TS (70000) when no value is stored.
     */
    public static int getDefDirectCallWaitTs(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getInt("def_direct_call_wait_ts", DEF_DIRECT_CALL_WAIT_TS);
    }

    public static boolean hasShownOneKeyAddFriend(Context context) {
        int channel = 0;
        // If the service is unbound, the exception is swallowed and channel stays 0, so the key
        // becomes "have_show_one_key_add_friend_0". A mark made while unbound is stored apart from
        // the mark under the real channel.
        try {
            channel = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
        }
        // Appending the channel keeps one flag per channel. For example, channel 12 reads
        // "have_show_one_key_add_friend_12".
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getBoolean("have_show_one_key_add_friend_" + channel, false);
    }

    /**
     * Must resolve the channel exactly as hasShownOneKeyAddFriend does, so the mark and the check
     * use one key.
     */
    public static void markShownOneKeyAddFriend(Context context) {
        int channel = 0;
        try {
            channel = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
        }
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        // Always writes true. No method in this class clears the per-channel flag.
        editor.putBoolean("have_show_one_key_add_friend_" + channel, true);
        editor.commit();
    }

    public static boolean isOneKeySuspendByReardDialog(Context context) {
        int channel = 0;
        try {
            channel = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
        }
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getBoolean("one_key_suspend_by_reard_dialog_" + channel, false);
    }

    /**
     * Resolves the channel the same way as isOneKeySuspendByReardDialog, so the setter and the
     * getter hit the same per-channel key.
     */
    public static void setOneKeySuspendByReardDialog(Context context, boolean value) {
        int channel = 0;
        try {
            channel = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
        }
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putBoolean("one_key_suspend_by_reard_dialog_" + channel, value);
        editor.commit();
    }

    /**
     * A single flag, not keyed by channel. It reads false until it is set.
     */
    public static void setOneKeyStrangerContactInfoLoadComplete(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putBoolean("one_key_stranger_contact_info_load_complete", value);
        editor.commit();
    }

    public static boolean isOneKeyStrangerContactInfoLoadComplete(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getBoolean("one_key_stranger_contact_info_load_complete", false);
    }

    /**
     * Written to userinfo with apply. setYYShowEnabled forwards here.
     */
    public static void setYyshowEntrance(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean(YYSHOW_ENTRANCE, value);
        editor.apply();
    }

    /**
     * The caller picks the default, so an unset entry reads as whatever defValue it passes.
     */
    public static boolean getEntranceSsToutiao(Context context, boolean defValue) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getBoolean("entrance_ss_toutiao", defValue);
    }

    public static void setEntranceSsToutiao(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean("entrance_ss_toutiao", value);
        editor.apply();
    }

    /**
     * Reads any key in userinfo, including those owned by the dedicated accessors. A key stored as
     * a different type throws ClassCastException on read.
     */
    public static boolean getUserInfoBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getBoolean(key, defValue);
    }

    public static void setUserInfoBoolean(Context context, String key, boolean value) {
        // Chained edit with apply, so the new value is visible to readers at once.
        context.getSharedPreferences(USER_INFO_CFG, 0).edit().putBoolean(key, value).apply();
    }

    public static void setVipShowRedTipFirstRun(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean(VIP_SHOW_RED_TIP_FIRST_RUN, value);
        editor.apply();
    }

    /**
     * Defaults to true, so a fresh install shows the tip until setVipShowRedTipFirstRun(false) is
     * called.
     */
    public static boolean isVipShowRedTipFirstRun(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getBoolean(VIP_SHOW_RED_TIP_FIRST_RUN, true);
    }

    /**
     * Writes true explicitly, which reads the same as the never-set state.
     */
    public static void resetVipShowRedTipFirstRun(Context context) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean(VIP_SHOW_RED_TIP_FIRST_RUN, true);
        editor.apply();
    }

    public static void setVipAlmostExceedDaysLeft(Context context, int value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putInt(VIP_ALMOST_EXCEED_DAYS_LEFT, value);
        editor.commit();
    }

    public static int getVipAlmostExceedDaysLeft(Context context) {
        // Defaults to 6 when nothing has been stored.
        return context.getSharedPreferences(USER_INFO_CFG, 0).getInt(VIP_ALMOST_EXCEED_DAYS_LEFT, 6);
    }

    public static void setVipShowExceedTime(Context context, int value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putInt(VIP_SHOW_EXCEED_TIME, value);
        editor.commit();
    }

    /**
     * Stored with commit. The getter returns null when no order id has been saved.
     */
    public static void setVipLastOrderId(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString(VIP_LAST_ORDER_ID, value);
        editor.commit();
    }

    public static String getVipLastOrderId(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString(VIP_LAST_ORDER_ID, null);
    }

    public static void saveVipLastFeedback(Context context, String content, int title) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        // FileUtil2.formatDate turns the current moment into the stored day string. The three puts
        // share one Editor, so a single apply writes day, content and title together.
        editor.putString(VIP_LAST_FEEDBACK_DAY, FileUtil2.formatDate(new Date(System.currentTimeMillis())));
        editor.putString(VIP_LAST_FEEDBACK_CONTENT, content);
        editor.putInt(VIP_LAST_FEEDBACK_TITLE, title);
        editor.apply();
    }

    /**
     * The day, content and title getters return null or 0 until saveVipLastFeedback has run once.
     */
    public static String getVipLastFeedbackDay(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString(VIP_LAST_FEEDBACK_DAY, null);
    }

    public static String getVipLastFeedbackContent(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString(VIP_LAST_FEEDBACK_CONTENT, null);
    }

    public static int getVipLastFeedbackTitle(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getInt(VIP_LAST_FEEDBACK_TITLE, 0);
    }

    public static void setVipTrialLineFeeTimes(Context context, int value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putInt(VIP_TRIAL_LINE_FEE_TIMES, value);
        editor.commit();
    }

    public static void setVipTrialLineEnable(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean(VIP_TRIAL_LINE_ENABLE, value);
        editor.commit();
    }

    public static boolean isVipTrialLineFeeEnabled(Context context) {
        return false;
    }

    public static void setVipTrialLineContinueEnable(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean(VIP_TRIAL_LINE_CONTINUE_ENABLE, value);
        editor.commit();
    }

    public static boolean isVipTrialLineContinueEnabled(Context context) {
        return false;
    }

    public static void setVipPriorityLineFeeEnable(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean(VIP_PRIORITY_LINE_FEE_ENABLE, value);
        editor.commit();
    }

    public static boolean isVipPriorityLineFeeEnabled(Context context) {
        return true;
    }

    public static void setVipTrialLineSuggest(Context context, String value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString(VIP_TRIAL_LINE_SUGGEST, value);
        editor.commit();
    }

    public static String getVipTrialLineSuggest(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString(VIP_TRIAL_LINE_SUGGEST, null);
    }

    /**
     * Calls four setters in turn, each with its own commit, so the values reach disk as four
     * separate synchronous writes: fee times 0, trial line off, continue on, priority fee on.
     */
    public static void resetVipTrialLine(Context context) {
        setVipTrialLineFeeTimes(context, 0);
        setVipTrialLineEnable(context, false);
        setVipTrialLineContinueEnable(context, true);
        setVipPriorityLineFeeEnable(context, true);
    }

    public static void setMyChargeVipTrialTips(Context context, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putBoolean(MY_CHARGE_VIP_TRIAL_TIPS, value);
        editor.commit();
    }

    /**
     * Defaults to true until setMyChargeVipTrialTips stores a value.
     */
    public static boolean isMyChargeVipTrialTips(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getBoolean(MY_CHARGE_VIP_TRIAL_TIPS, true);
    }

    public static void saveTodayDate(Context context) {
        // android.text.format.DateFormat formats in the device's local time zone, giving a
        // yyyy-MM-dd string that getTodayDate returns. Callers can compare it with a freshly
        // formatted string to detect a new day.
        String currentTime = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putString("today", currentTime);
        editor.commit();
    }

    /**
     * Returns "" before saveTodayDate has run, and "" never equals a formatted date.
     */
    public static String getTodayDate(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString("today", "");
    }

    public static void setUserInfoBooleanById(Context context, int key, boolean value) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        // String.valueOf turns the int into the key, so 42 becomes "42". These keys share the
        // userinfo namespace with the named keys.
        editor.putBoolean(String.valueOf(key), value);
        editor.apply();
    }

    public static boolean getUserInfoBooleanById(Context context, int key) {
        // Defaults to true, so an id that was never written reads as enabled.
        return context.getSharedPreferences(USER_INFO_CFG, 0).getBoolean(String.valueOf(key), true);
    }

    public static Set<String> getCachedKnownPhones(Context context) {
        Set<String> phones;
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_CFG, 0);
        // Sets are stored natively only from API 11 (HONEYCOMB). Older devices keep a
        // semicolon-joined string under another key, so the two paths never read each other's
        // data.
        if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
            // Returns null when nothing was saved on this path, whereas the older path returns an
            // empty set, so callers must handle both. The platform forbids modifying the set that
            // getStringSet returns.
            phones = sp.getStringSet("cached_known_phones", null);
        } else {
            phones = new HashSet<>();
            String v = sp.getString("cached_known_phones_str", null);
            if (!TextUtils.isEmpty(v)) {
                // Splitting "a;b;" yields "a" and "b". Empty pieces, including those from a
                // doubled separator, are skipped.
                for (String s : v.split(";")) {
                    if (!TextUtils.isEmpty(s)) {
                        phones.add(s);
                    }
                }
            }
        }
        return phones;
    }

    public static void setCachedKnownPhones(Context context, Set<String> v) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_CFG, 0);
        if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
            sp.edit().putStringSet("cached_known_phones", v).apply();
            // Returning here means the string fallback below runs only on devices older than
            // HONEYCOMB.
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each non-empty entry is followed by ';', so {"a","b"} becomes "a;b;" in the set's
        // iteration order. An entry that itself contains ';' would read back as several entries.
        for (String s : v) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(s).append(";");
            }
        }
        sp.edit().putString("cached_known_phones_str", sb.toString()).apply();
    }

    /**
     * Generic flag reader on app_status. getBoolean and putBoolean forward to this pair.
     */
    public static boolean getAppStatusBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getBoolean(key, defValue);
    }

    public static void setAppStatusBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(APP_STATUS_CFG, 0).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns the previous timestamp for key, or 0 if never set. When markNow is true it then
     * replaces the timestamp with the current time. The read comes first, so the caller always
     * gets the old value, for example to measure the time since the last mark.
     */
    public static long getAppStatusTimeAndMark(Context context, String key, boolean markNow) {
        SharedPreferences sp = context.getSharedPreferences(APP_STATUS_CFG, 0);
        long t = sp.getLong(key, 0);
        if (markNow) {
            sp.edit().putLong(key, System.currentTimeMillis()).apply();
        }
        return t;
    }

    /**
     * Overwrites the long under key in app_status with apply, with no read of the old value.
     */
    public static void setAppStatusLong(Context context, String key, long value) {
        context.getSharedPreferences(APP_STATUS_CFG, 0).edit().putLong(key, value).apply();
    }

    /**
     * Stamps the current time with commit. getLastSdkUpdateReqTime returns 0 before the first
     * mark.
     */
    public static void markSdkUpdateReqTime(Context context) {
        Editor editor = context.getSharedPreferences(USER_INFO_CFG, 0).edit();
        editor.putLong("last_sdk_update_req_time", System.currentTimeMillis());
        editor.commit();
    }

    public static long getLastSdkUpdateReqTime(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getLong("last_sdk_update_req_time", 0);
    }

    public static void setOutGoingCallGuessNameLimitPerDay(Context context, int value) {
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putInt("outGoingCallGuessNameLimitPerDay", value);
        editor.commit();
    }

    public static int getOutGoingCallGuessNameLimitPerDay(Context context, int value) {
        // Returns 0 when no limit has been stored.
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getInt("outGoingCallGuessNameLimitPerDay", 0);
    }

    // The stored value keeps the day number in the upper bits and the count in the low 12 bits.
    public static int getGuessNameRemainToday(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("app_status", 0);
        // Days since the epoch in UTC, since 86400000 is the number of milliseconds in a day. The
        // count therefore resets at UTC midnight rather than local midnight.
        int today = (int)(new Date().getTime() / 86400000L);
        int stored = sp.getInt("outGoingCallGuessNameLimitToday", 0);
        // A stored 0 means nothing was saved. The mask drops the count bits so only the day is
        // compared. On day 20000, today << 12 is 81920000: a stored 81920005 matches and yields 5,
        // while yesterday's 81915909 does not and yields 0.
        if ((stored != 0) && (today << 12 == (0xFFFFF000 & stored))) {
            return stored & 0xFFF;
        }
        return 0;
    }

    public static void setGuessNameUsedToday(Context context, int count) {
        Editor editor = context.getSharedPreferences("app_status", 0).edit();
        // Shift binds tighter than |, so the day goes into the upper bits and the count into the
        // low 12. The count must stay within 0 to 4095; 4096 would carry into the day bits and the
        // next read would return 0.
        editor.putInt("outGoingCallGuessNameLimitToday", (int) (new Date().getTime() / 86400000L) << 12 | count);
        editor.apply();
    }

    public static void setMyChargeVipInvitationTips(Context context, boolean value) {
        // Stored under "my_charge_vip_invitation_tips" in userinfo with apply.
        context.getSharedPreferences(USER_INFO_CFG, 0).edit().putBoolean(MY_CHARGE_WEILIAO_TIPS, value).apply();
    }

    public static void setDailyFetchFlag(Context context, boolean value) {
        String currentTime;
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_CFG, 0);
        // True records today's local date string. False stores "", so the next isDailyFetchNeeded
        // call reports true.
        if (value) {
            currentTime = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        } else {
            currentTime = "";
        }
        Editor editor = sp.edit();
        editor.putString("daily_fetch_date", currentTime);
        editor.commit();
    }

    public static boolean isDailyFetchNeeded(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_CFG, 0);
        String currentTime = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        String savedTime = sp.getString("daily_fetch_date", "");
        // A fetch is needed unless the saved string equals today's. An empty saved value never
        // matches a formatted date, so a fresh install fetches on its first check.
        if (TextUtils.isEmpty(currentTime) || currentTime.equals(savedTime)) {
            return false;
        }
        return true;
    }

    public static void setShowLanvovoEntry(Context context, boolean value) {
        context.getSharedPreferences(USER_INFO_CFG, 0).edit().putBoolean("show_lanvovo_entry", value).apply();
    }

    public static boolean isShowLanvovoEntry(Context context) {
        // The only getter here that tolerates a null context; it returns false instead of
        // throwing.
        if (context != null) {
            return context.getSharedPreferences(USER_INFO_CFG, 0).getBoolean("show_lanvovo_entry", false);
        }
        return false;
    }

    public static void setRoomBannerConfig(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_CFG, 0);
        // Null is replaced by "" before storing, so after a write the getter never returns null,
        // and "" marks the absence of a config.
        if (value == null) {
            value = "";
        }
        sp.edit().putString("room_banner_config", value).apply();
    }

    public static String getRoomBannerConfig(Context context) {
        // Returns "" both when nothing was written and when null or "" was written.
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString("room_banner_config", "");
    }

    public static void setYuanyuanEntryConfig(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_CFG, 0);
        // Same null-to-empty rule as setRoomBannerConfig, so getYuanyuanEntryConfig returns ""
        // when no config exists.
        if (value == null) {
            value = "";
        }
        sp.edit().putString("yuanyuan_entry_config", value).apply();
    }

    public static String getYuanyuanEntryConfig(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString("yuanyuan_entry_config", "");
    }

    public static void setActivityBannerConfig(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_CFG, 0);
        // Same null-to-empty rule, so getActivityBannerConfig returns "" when no config exists.
        if (value == null) {
            value = "";
        }
        sp.edit().putString("activity_banner_config", value).apply();
    }

    public static String getActivityBannerConfig(Context context) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString("activity_banner_config", "");
    }

    /**
     * Generic long reader on userinfo. getLastFetchTime uses it with key
     * "call_log_last_fetch_time".
     */
    public static long getUserInfoLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(USER_INFO_CFG, 0).getLong(key, defValue);
    }

    public static void setUserInfoLong(Context context, String key, long value) {
        context.getSharedPreferences(USER_INFO_CFG, 0).edit().putLong(key, value).apply();
    }

    public static void setMasklayerActivateGoldBeans(Context context, int goldBeans) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_CFG, 0);
        // Written with apply. The getter below reports -2 until a value arrives.
        sp.edit().putInt(MASKLAYER_ACTIVATE_GOLD_BEANS, goldBeans).apply();
    }

    public static int getMasklayerActivateGoldBeans(Context context) {
        // Returns -2 when nothing was stored, so callers can tell an unset value from any stored
        // value other than -2.
        return context.getSharedPreferences(USER_INFO_CFG, 0).getInt(MASKLAYER_ACTIVATE_GOLD_BEANS, -2);
    }

    public static void setUpdatingVipActivate(Context context, int activate) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_CFG, 0);
        sp.edit().putInt("updating_vip_activate", activate).apply();
    }

    public static int getUpdatingVipActivate(Context context) {
        // Returns -1 when nothing was stored, so callers can tell an unset value from any stored
        // value other than -1.
        return context.getSharedPreferences(USER_INFO_CFG, 0).getInt("updating_vip_activate", -1);
    }

    public static void setVideoFaceConfigUpdateTime(Context context, long value) {
        // Kept in app_status. getVideoFaceConfigUpdateTime returns 0 until the first write.
        Editor editor = context.getSharedPreferences(APP_STATUS_CFG, 0).edit();
        editor.putLong(VIDEO_FACE_CONFIG_UPDATE_TIME, value);
        editor.apply();
    }

    public static long getVideoFaceConfigUpdateTime(Context context) {
        return context.getSharedPreferences(APP_STATUS_CFG, 0).getLong(VIDEO_FACE_CONFIG_UPDATE_TIME, 0);
    }

    // ---- the same settings under the names other screens use ----

    /** A flag of the app's state (switches fetched from the server). */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Uses app_status, not userinfo, so these keys are separate from getUserInfoBoolean's even
        // when the key strings match.
        return getAppStatusBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        setAppStatusBoolean(context, key, value);
    }

    /** When the call log was last refreshed from the server. */
    public static long getLastFetchTime(Context context) {
        // Shares "call_log_last_fetch_time" with setLastCheckTime. A result of 0 means no value
        // has been stored.
        return getUserInfoLong(context, "call_log_last_fetch_time", 0);
    }

    public static void setLastCheckTime(Context context, long value) {
        setUserInfoLong(context, "call_log_last_fetch_time", value);
    }

    /** The number and time of the last incoming call that rang. */
    public static String getPickUpPhone(Context context) {
        // Reads the same "missed_calls_phone" entry that getMissedCallsPhone reads and
        // setMissedCallsPhone writes.
        return getMissedCallsPhone(context);
    }

    public static long getPickUpTime(Context context) {
        // Unboxes the Long from getMissedCallsTime. This is safe from null because that getter's
        // default is 0.
        return getMissedCallsTime(context);
    }

    /** The uid, number and time of the last call signal. */
    public static int getSignalUid(Context context) {
        return getDialPhoneSignalUid(context);
    }

    public static void setSignalUid(Context context, int value) {
        // Writes through setDialPhoneSignalUid with commit, so getDialPhoneSignalUid sees the same
        // value.
        setDialPhoneSignalUid(context, value);
    }

    public static String getSignalPhone(Context context) {
        // Returns the from-phone entry, not the peer-phone entry that setDialPhoneSignalPeerPhone
        // writes.
        return getDialPhoneSignalFromPhone(context);
    }

    public static long getSignalTime(Context context) {
        // Unboxes the Long from getDialPhoneSignalTime, which defaults to 0 and so is never null.
        return getDialPhoneSignalTime(context);
    }

    /** The numbers read from the SIM cards at sign-up. */
    public static String getSimPhoneRecord(Context context) {
        // Returns "" when no record exists.
        return context.getSharedPreferences(USER_INFO_CFG, 0).getString("sim_phone_record", "");
    }

    public static void setSimPhoneRecord(Context context, String value) {
        context.getSharedPreferences(USER_INFO_CFG, 0).edit().putString("sim_phone_record", value).apply();
    }

    /** The trial line's suggestion text, as the VIP screens set and read it. */
    public static String getVipTrialSuggest(Context context) {
        // Both names use VIP_TRIAL_LINE_SUGGEST, so a value set through setVipTrialTips is what
        // getVipTrialSuggest and getVipTrialLineSuggest return.
        return getVipTrialLineSuggest(context);
    }

    public static void setVipTrialTips(Context context, String value) {
        setVipTrialLineSuggest(context, value);
    }

    /** How many trials the user can still exchange. */
    public static void setExchangeableTrialNum(Context context, int value) {
        context.getSharedPreferences(USER_INFO_CFG, 0).edit().putInt("exchangeable_trial_num", value).apply();
    }

    /** The server's number of free-line calls. */
    public static void setGlNum(Context context, int value) {
        // Stored in app_status, whereas exchangeable_trial_num above lives in userinfo.
        context.getSharedPreferences(APP_STATUS_CFG, 0).edit().putInt("gl_num", value).apply();
    }

    public static void setFloatWindowEnabled(Context context, boolean value) {
        // Forwards to setFloatWindow, which commits synchronously. setSsToutiaoEnabled and
        // setYYShowEnabled forward to setters that use apply.
        setFloatWindow(context, value);
    }

    public static void setGameCenterEntranceEnabled(Context context, boolean value) {
        // Forwards to setGameCenterEntrance, which commits, so isGameCenterEntrance reads the new
        // value.
        setGameCenterEntrance(context, value);
    }

    public static void setSsToutiaoEnabled(Context context, boolean value) {
        setEntranceSsToutiao(context, value);
    }

    public static void setYYShowEnabled(Context context, boolean value) {
        setYyshowEntrance(context, value);
    }
}
