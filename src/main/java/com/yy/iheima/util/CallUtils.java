/*
 * Holds the checks and helpers for starting an app-routed outgoing call, plus helpers for
 * reporting, call-log entries and a post-call suggestion screen. startFreeCall runs a chain of
 * checks (self call, phone idle, network, link connection, busy state), and each failed check
 * posts its own negative code through CallUtil.postCallResult. When all checks pass, it fills a
 * P2pCallParams and requests a location. LocationCityListener then passes the city result to
 * CalleePhoneResolver, which sets the final callee number and calls launchFreeCallActivity. Other
 * helpers post background work on ThreadUtil handlers (FakeCallLogInserter, FreeCallPhoneSaver),
 * and FreeCallPhoneSaver writes the static yyContact field.
 */
package com.yy.iheima.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.network.core.state.NetworkState;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.MyApplication;
import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.callback.ResultCallback;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallActivity;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.chat.call.P2pCallParams;
import com.yy.iheima.chat.call.P2pCallResultActivity;
import com.yy.iheima.contactinfo.KnownPhoneManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhoneContacts;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.sharepreference.CallBlockPrefs;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.ChannelUtils;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.TelephonyInfo;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class CallUtils {
    /**
     * Assigned by FreeCallPhoneSaver.run, which runs on the work handler thread, when
     * savePhonebookContact returns a result.
     */
    static ContactProfile yyContact;
    /**
     * Build.MODEL values for which isSimReady always returns true. The set is filled once in the
     * static initializer below.
     */
    public static final HashSet<String> blockedModels;

    /**
     * Receives the city code, coordinates and country type worked out by LocationCityListener.
     * CalleePhoneResolver implements it to finish the call params.
     */
    interface CityLocationCallback {
        void onLocationResult(String cityCode, int longtitude, int latitude, int countryType);
    }

    static {
        blockedModels = new HashSet();
        blockedModels.add("ZTE N900D");
    }

    /**
     * Reports not ready only when all of these hold: getSimState is 1 or -1; on dual-SIM devices
     * both the first and second slot states are also 1 or -1; and the model is not in
     * blockedModels. For example, a single-SIM device with state 5 is ready, and state 1 on a
     * blocked model is still ready.
     */
    public static boolean isSimReady(Context context) {
        boolean ready = true;
        TelephonyInfo ti = TelephonyInfo.getInstance(context);
        if ((ti.getSimState() == 1 || ti.getSimState() == -1) && (!ti.isDualSim() || ti.getFirstSimState() == 1 || ti.getFirstSimState() == -1) && (!ti.isDualSim() || ti.getSecondSimState() == 1 || ti.getSecondSimState() == -1) && !blockedModels.contains(Build.MODEL)) {
            Log.w("mark", "TelCallback sim not ready:" + ti + " Build.MODEL=" + Build.MODEL);
            ready = false;
        }
        return ready;
    }

    private static void requestCityLocation(Context context, CityLocationCallback callback) {
        LocationHelper.getInstance().requestLocation(new LocationCityListener(context, callback));
    }

    @SuppressLint({"NewApi"})
    public static boolean isAirplaneModeOn(Context context) {
        boolean enabled = false;
        // Below API 17 the flag is read from Settings.System. From 17 on it is read from
        // Settings.Global, which older releases lack, hence the NewApi suppression. Any error
        // while reading Global counts as airplane mode off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ContentResolver contentResolver = context.getContentResolver();
            String airplaneModeKey = "airplane_mode_on";
            if (Settings.System.getInt(contentResolver, airplaneModeKey, 0) == 1) {
                enabled = true;
            }
        } else {
            try {
                ContentResolver contentResolver2 = context.getContentResolver();
                String airplaneModeKey = "airplane_mode_on";
                if (Settings.Global.getInt(contentResolver2, airplaneModeKey, 0) == 1) {
                    enabled = true;
                }
            } catch (Throwable e) {
                BaseLogger.errorWithThrowable("P2pCallActivity", "check airplane mode fail", e);
                enabled = false;
            }
        }
        Log.w("mark", "isAirplaneMode:" + enabled);
        return enabled;
    }

    /**
     * True when the formatted number equals ContactPool's self phone, or when a nonzero toUid
     * equals ConfigOutlet.getChannel(). A null formatted number skips the phone check. An unbound
     * service skips the uid check, so the result is then false unless the phone matched.
     */
    public static boolean isSelfCall(int toUid, String toPhone) {
        boolean isSelfCall = true;
        String phone_tmp = ContactPool.getInstance().formatPhone(toPhone);
        if (phone_tmp == null || !phone_tmp.equals(ContactPool.getInstance().getSelfPhone())) {
            if (toUid != 0) {
                try {
                    if (toUid == ConfigOutlet.getChannel()) {
                        return isSelfCall;
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            isSelfCall = false;
        }
        return isSelfCall;
    }

    /**
     * Returns true only once the request has been handed to the location lookup; the activity
     * launch then happens asynchronously, and CalleePhoneResolver can still post -15 or -10.
     * Before that point each failure posts one code and returns false: -11 self call, -3 phone not
     * idle or network state disconnected, -4 an existing call API, -5 active or busy call, -12 no
     * uid and no number, -2 no usable network or link.
     */
    public static boolean startFreeCall(Context context, int toUid, String toNumber, int servIpId, ResultCallback callback, boolean isButVipUser, boolean isChooseCall) {
        boolean freeCall = false;
        BaseLogger.info("P2pCallActivity", "start freeCall:" + isButVipUser);
        // If trimming leaves nothing, the raw input is kept, so the self-call check and later
        // lookups still see the number as given.
        String tpNumber = PhoneNumUtil.trimPhone(toNumber);
        if (TextUtils.isEmpty(tpNumber)) {
            tpNumber = toNumber;
        }
        if (isSelfCall(toUid, tpNumber)) {
            CallUtil.postCallResult(callback, toNumber, -11, null, false);
        } else if (!PhoneStateMonitor.getInstance().isIdle() || !NetworkState.getInstance().isConnected()) {
            CallUtil.postCallResult(callback, toNumber, -3, null, false);
        } else if (FileUtil2.isNetworkAvailable(context) && LinkdHelper.isConnected()) {
            if (P2pCallManager.getInstance(context.getApplicationContext()).hasCallApi()) {
                CallUtil.postCallResult(callback, toNumber, -4, null, false);
            } else if (CallManager.getInstance(context.getApplicationContext()).isCallActive()) {
                CallUtil.postCallResult(callback, toNumber, -5, null, false);
            } else if (MyApplication.isCallBusy()) {
                CallUtil.postCallResult(callback, toNumber, -5, null, false);
            } else {
                // -1 is treated the same as 0, meaning no callee uid.
                if (toUid == 0 || toUid == -1) {
                    toUid = 0;
                }
                // With a uid but no number, the contact's stored phone is used so that it can be
                // normalized below.
                if (toUid != 0 && TextUtils.isEmpty(tpNumber)) {
                    ContactInfoStruct userInfo = ContactInfoUtils.contactInfoByUid(context, toUid);
                    if (!(userInfo == null || TextUtils.isEmpty(userInfo.phone))) {
                        tpNumber = userInfo.phone;
                    }
                }
                String normalizedNumber = PhoneNumUtil.formatFullPhone(context.getApplicationContext(), tpNumber);
                if (toUid == 0 && TextUtils.isEmpty(normalizedNumber)) {
                    BaseLogger.error("P2pCallActivity", "freeCall failed toUid == 0 && TextUtils.isEmpty(toNumber).");
                    CallUtil.postCallResult(callback, toNumber, -12, null, false);
                } else {
                    // A number that ContactPool maps to a uid overrides the given uid. For
                    // example, toUid 0 with a number mapped to 12345 gives callee uid 12345.
                    if (!TextUtils.isEmpty(normalizedNumber)) {
                        int tmp_to_uid = ContactPool.getInstance().getUidOfPhone(normalizedNumber);
                        if (!(tmp_to_uid == 0 || tmp_to_uid == -1)) {
                            toUid = tmp_to_uid;
                        }
                    }
                    P2pCallParams params = new P2pCallParams();
                    params.mParamConfigs.mLinkdRtt = getLinkdRtt();
                    params.mParamConfigs.mChannel = ChannelUtils.getChannel(context);
                    // If the service is unbound, caller uid and phone keep their P2pCallParams
                    // defaults and the call still proceeds.
                    try {
                        params.mCallerUid = ConfigOutlet.getChannel();
                        params.mCallerPhone = ConfigOutlet.getPhoneNumber();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    // An active public-account uid moves into mPublicAccount and the callee uid is
                    // cleared. CalleePhoneResolver then handles the call as number-only, since
                    // mCalleeUid == 0.
                    if (MessageOutlet.isActivePublicAccount(toUid)) {
                        params.mParamConfigs.mPublicAccount = toUid;
                        toUid = 0;
                    }
                    params.mCalleeUid = toUid;
                    // This is the trimmed number; CalleePhoneResolver may replace it with the
                    // normalized or city-prefixed form.
                    params.mCalleePhone = tpNumber;
                    params.mParamConfigs.mServiceId = servIpId;
                    // Request mode is 0 when the trial line fee pref is off, 2 when both the fee
                    // and continue prefs are on, and 1 when only the fee pref is on.
                    if (AppPreferences.isVipTrialLineFeeEnabled(context)) {
                        params.mParamConfigs.mVipTrialReqMode = AppPreferences.isVipTrialLineContinueEnabled(context) ? (byte) 2 : (byte) 1;
                    } else {
                        params.mParamConfigs.mVipTrialReqMode = (byte) 0;
                    }
                    params.mParamConfigs.mDirectDialOut = isChooseCall;
                    P2pCallParams.ParamConfigs paramConfigs = params.mParamConfigs;
                    // mUseMonthFee is 0 when the caller passes isButVipUser or the priority line
                    // fee pref is on; otherwise it is 1.
                    paramConfigs.mUseMonthFee = (isButVipUser || AppPreferences.isVipPriorityLineFeeEnabled(context)) ? (byte) 0 : (byte) 1;
                    BaseLogger.error("P2pCallActivity", "freeCall isVipTrialLineEnable = " + AppPreferences.isVipTrialLineFeeEnabled(context));
                    // Must run after mCallerPhone is read from ConfigOutlet; it does nothing when
                    // that number is empty.
                    reportCallerPhoneStatus(context, params.mCallerPhone);
                    // Control continues in CalleePhoneResolver.onLocationResult once
                    // LocationHelper reports a location or a failure.
                    requestCityLocation(context, new CalleePhoneResolver(params, context, tpNumber, normalizedNumber, callback));
                    freeCall = true;
                }
            }
        } else {
            if (ServiceStatus.isServiceReady() && FileUtil2.isNetworkAvailable(context)) {
                LinkdHelper.connect((ServiceCallback2) null);
            }
            CallUtil.postCallResult(callback, toNumber, -2, null, false);
        }
        return freeCall;
    }

    /**
     * Maps server codes to local negative codes, with -17 as the fallback for any unlisted value.
     * For example, 1020 gives -7, 1029 gives -20, and 1024 gives -17.
     */
    public static int toLocalResCode(int resCodeForServer) {
        int retCode = -17;
        switch (resCodeForServer) {
            case 1016:
            case 1017:
                retCode = -17;
                break;
            case 1018:
                retCode = -18;
                break;
            case 1019:
                retCode = -6;
                break;
            case 1020:
                retCode = -7;
                break;
            case 1021:
                retCode = -8;
                break;
            case 1022:
                retCode = -9;
                break;
            case 1023:
                retCode = -10;
                break;
            case 1029:
                retCode = -20;
                break;
        }
        BaseLogger.verbose("P2pCallActivity", "resCodeForServer2Local  rescode server(" + resCodeForServer + ") local(" + retCode + ")");
        return retCode;
    }

    /**
     * Starts P2pCallActivity as an outgoing call (direction 1, call type 1) carrying the full
     * params as an extra.
     */
    static void launchFreeCallActivity(Context context, P2pCallParams params, ResultCallback callback) {
        if (DebugFlags.DEBUG) {
        }
        BaseLogger.verbose("P2pCallActivity", "doFreeCall params " + params.toString() + ")");
        Intent intent = new Intent(context, P2pCallActivity.class);
        intent.putExtra("extra_direction", 1);
        intent.putExtra("extra_calltype", 1);
        intent.putExtra("extra_call_params", params);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance, and EXCLUDE_FROM_RECENTS keeps
        // the activity out of the recents list.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing unless mBlockMsg is non-empty. It builds a ChatMessageInfo with the callee
     * phone as nickname and content, and adds it to CallLogManager on the calling thread. It then
     * posts FakeCallLogInserter to the IO handler to store the same object. isMobile is worked out
     * here and decides whether the inserter looks up a predicted name.
     */
    public static void insertFakeCallLog(Context context, P2pCallParams params) {
        boolean isMobile = false;
        BaseLogger.verbose("P2pCallActivity", "fake insert:" + params.mParamConfigs.mBlockMsg);
        if (!TextUtils.isEmpty(params.mParamConfigs.mBlockMsg)) {
            int toUid = params.mCalleeUid;
            ChatMessageInfo callLog = new ChatMessageInfo();
            // index is set to the callee uid only when there is no callee phone. endTime then
            // holds that index as an unsigned long; otherwise index keeps the value set by the
            // ChatMessageInfo constructor.
            if (TextUtils.isEmpty(params.mCalleePhone)) {
                callLog.index = toUid;
            }
            callLog.width = 0;
            callLog.isDeleted = true;
            callLog.sendState = 0;
            callLog.type = 2;
            callLog.endTime = ChatUtils.toUnsignedLong(callLog.index);
            callLog.startTime = System.currentTimeMillis();
            callLog.level = FileUtil2.getNetworkLevel(context);
            callLog.nickname = params.mCalleePhone;
            callLog.content = params.mCalleePhone;
            BaseLogger.debug("P2pCallActivity", "fake insert:" + callLog.nickname);
            CallLogManager.getInstance().addCallLog(callLog);
            if (PhoneNumUtil.getPhoneNumberType(context, callLog.nickname) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                isMobile = true;
            }
            ThreadUtil.getIoHandler().post(new FakeCallLogInserter(isMobile, context, callLog));
        }
    }

    /**
     * Reads "enable_wifi_callout_only" from "setting_pref". If that key was never written,
     * AppPreferences.isOnlyWifiVoice supplies the value.
     */
    public static boolean isWifiCallOutOnly() {
        Context context = MyApplication.getInstance();
        return context.getSharedPreferences("setting_pref", 0).getBoolean("enable_wifi_callout_only", AppPreferences.isOnlyWifiVoice(context));
    }

    /**
     * Any exception yields 0, so callers cannot tell a failed read from a zero value.
     */
    public static int getLinkdRtt() {
        try {
            return LinkdHelper.getConnExtra();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Rebuilds the whole settings string as "data3" and uploads it. The other flags and the
     * network type are re-read from ConfigOutlet so they keep their current values, and the
     * wifi-only flag is encoded as 1 when enabled and 2 when disabled. The argument order to
     * CallStatusEncoder.encode must match its parameters. Throws if the service is unbound while
     * reading config.
     */
    public static void updateWifiCallOutOnly(boolean enableWifiCallOutOnly, ServiceCallback3 callback) throws YYServiceUnboundException {
        BaseLogger.verbose("P2pCallActivity", "updateWifiCallOutOnly enableWifiCallOutOnly(" + enableWifiCallOutOnly + ")");
        boolean[] settings = new boolean[]{ConfigOutlet.isPushOn(), ConfigOutlet.isSoundOn(), ConfigOutlet.isVibrationOn(), ConfigOutlet.isNotifyOn(), ConfigOutlet.isRoaming(), ConfigOutlet.isAutoDownload(), ConfigOutlet.isSyncEnabled()};
        String value = CallStatusEncoder.encode(settings[0], settings[1], settings[2], settings[3], settings[4], settings[5], enableWifiCallOutOnly ? 1 : 2, ConfigOutlet.getNetworkType(), settings[6]);
        HashMap<String, String> package_setting = new HashMap<>();
        package_setting.put("data3", value);
        OutletsApi.updateUserInfo(package_setting, callback);
    }

    /**
     * True only when isRegistered is true and getLastSyncTime, compared as epoch seconds, is still
     * in the future. If the service is unbound both stay false and 0, so the result is false. For
     * example, a value 1000 seconds ahead of now gives true, and one equal to now gives false.
     */
    public static boolean isVipUser2() {
        int CallbackExpire = 0;
        boolean isVipUser = false;
        try {
            isVipUser = ConfigOutlet.isRegistered();
            CallbackExpire = ConfigOutlet.getLastSyncTime();
        } catch (YYServiceUnboundException e) {
        }
        long end = (long) CallbackExpire;
        long now = System.currentTimeMillis() / 1000;
        if (!isVipUser || end <= now) {
            return false;
        }
        return true;
    }

    /**
     * The joined list string is built only in DEBUG builds, for the log line. Saving is posted to
     * the work handler only when the list is non-null and non-empty.
     */
    public static void handleMeetLineContacts(Context context, ArrayList<String> phonelist) {
        String plist = "";
        if (DebugFlags.DEBUG) {
            Iterator i$ = phonelist.iterator();
            while (i$.hasNext()) {
                plist = plist + "(" + ((String) i$.next()) + ") ";
            }
        }
        if (DebugFlags.DEBUG) {
        }
        BaseLogger.verbose("P2pCallActivity", "handleYYMeetLineContacts phonelist " + plist);
        if (phonelist != null && phonelist.size() != 0) {
            ThreadUtil.getWorkHandler().post(new FreeCallPhoneSaver(phonelist, context));
        }
    }

    /**
     * Compares the account number with the device's line numbers and reports "Equal", "Unequal" or
     * "Unknown" to HiidoSDK. A match means the account number contains the line number as a
     * substring. For example, account "+8612345678901" and line "12345678901" give Equal.
     */
    private static void reportCallerPhoneStatus(Context context, String fullNumber) {
        if (!TextUtils.isEmpty(fullNumber)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            String line1 = tm.getLine1Number();
            String line1_18 = "";
            // The second line number comes first from the "phone2" system service, then from the
            // getSecondary method. Each may be a TelephonyManager or some other object queried by
            // reflection, and any exception resets it to empty.
            try {
                Object telephony = context.getSystemService("phone2");
                if (telephony != null) {
                    BaseLogger.info("P2pCallActivity", "sendCallerPhoneStatis get by phone2");
                    if (telephony instanceof TelephonyManager) {
                        line1_18 = ((TelephonyManager) telephony).getLine1Number();
                    } else {
                        line1_18 = getLine1ByReflection(telephony);
                    }
                }
                if (TextUtils.isEmpty(line1_18)) {
                    telephony = getSecondaryTelephony(tm);
                    if (telephony != null) {
                        BaseLogger.info("P2pCallActivity", "sendCallerPhoneStatis get by getSecondary");
                        if (telephony instanceof TelephonyManager) {
                            line1_18 = ((TelephonyManager) telephony).getLine1Number();
                        } else {
                            line1_18 = getLine1ByReflection(telephony);
                        }
                    }
                }
            } catch (Exception e) {
                line1_18 = "";
                BaseLogger.warnWithThrowable("P2pCallActivity", "sendCallerPhoneStatis get phone2 throws exception", e);
            }
            String callerPhoneEqualLocal;
            if (!TextUtils.isEmpty(line1) && fullNumber.contains(line1)) {
                callerPhoneEqualLocal = "Equal";
            } else if (TextUtils.isEmpty(line1_18) || !fullNumber.contains(line1_18)) {
                // The result is Unknown only when both line numbers are empty; a non-matching
                // non-empty number gives Unequal.
                callerPhoneEqualLocal = (TextUtils.isEmpty(line1) && TextUtils.isEmpty(line1_18)) ? "Unknown" : "Unequal";
            } else {
                callerPhoneEqualLocal = "Equal";
            }
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "CallerPhoneEqualLocal", callerPhoneEqualLocal);
            BaseLogger.verbose("P2pCallActivity", "sendCallerPhoneStatis account(" + fullNumber + ") localPhone(" + line1 + ", " + line1_18 + ") label(" + callerPhoneEqualLocal + ")");
        }
    }

    /**
     * Calls a public no-argument getLine1Number on any object. Returns "" if the call throws, and
     * returns whatever the method returned otherwise, which may be null.
     */
    private static String getLine1ByReflection(Object telephony) {
        String line1_18 = "";
        try {
            line1_18 = (String) telephony.getClass().getMethod("getLine1Number", new Class[0]).invoke(telephony, new Object[0]);
            SdkLog.info("P2pCallActivity", "getLine1Number " + line1_18 + " through reflection");
            return line1_18;
        } catch (Exception e) {
            SdkLog.verbose("P2pCallActivity", "call getLine1Number throws exception", e);
            return line1_18;
        }
    }

    /**
     * getDeclaredMethod only finds a getSecondary declared on tm's exact runtime class, not an
     * inherited one. Returns null if the method is absent or the call fails.
     */
    private static Object getSecondaryTelephony(TelephonyManager tm) {
        Object telephony = null;
        try {
            return tm.getClass().getDeclaredMethod("getSecondary", new Class[0]).invoke(tm, new Object[0]);
        } catch (Exception e) {
            return telephony;
        }
    }

    /**
     * Returns false when no phone is known. With a known contact uid, a missing phone is filled
     * from the contact, and the flag is set if the contact shows its phone and isUserUid holds.
     * KnownPhoneManager and then the phonebook can also set the flag. If the flag is still false
     * for uid 0 or -1, the result is false when the number is blocked, or when it is absent from
     * both the in-memory log and call records (a loading log counts as absent); otherwise true. In
     * all other cases the flag is returned.
     */
    public static boolean canShowSystemCallForVipSuggest(Context context, String phone, int uid) {
        boolean showPhone = true;
        boolean weihuiUidShowPhone = false;
        if (uid != 0) {
            ContactInfoStruct contactStruct = ContactInfoUtils.contactInfoByUid(context, uid);
            // Excluding -1 here means a uid of -1 never uses the contact lookup.
            if (contactStruct != null && uid != 0 && uid != -1) {
                if (TextUtils.isEmpty(phone)) {
                    phone = contactStruct.phone;
                }
                if (contactStruct.isShowPhone() && ContactPool.getInstance().isUserUid(uid)) {
                    weihuiUidShowPhone = true;
                }
            }
        }
        if (!TextUtils.isEmpty(phone)) {
            boolean infoShowPhone = KnownPhoneManager.getInstance().isPhoneShown(phone);
            if (!infoShowPhone) {
                BaseLogger.info("P2pCallActivity", "isCanShowSystemCallForVipSuggest weihuiUidShowPhone(" + weihuiUidShowPhone + ")");
            } else {
                weihuiUidShowPhone = infoShowPhone;
            }
            if (!weihuiUidShowPhone) {
                weihuiUidShowPhone = PhoneContacts.isPhoneInPhonebook(context, phone, phone);
                BaseLogger.info("P2pCallActivity", "isCanShowSystemCallForVipSuggest is subphone(" + weihuiUidShowPhone + ")");
            }
            // Only a uid of 0 or -1 enters this branch, and only when the number was not found
            // shown.
            if (!weihuiUidShowPhone && (uid == 0 || uid == -1)) {
                String toPhoneNum = phone;
                // The country prefix is stripped only for the block-list check, and the call-log
                // checks use the full number. For example, "+8612345" is checked as "12345".
                if (phone.startsWith("0086")) {
                    toPhoneNum = phone.substring(4);
                } else if (phone.startsWith("+86")) {
                    toPhoneNum = phone.substring(3);
                }
                if (CallBlockPrefs.containsPhone(toPhoneNum) || ((CallLogManager.getInstance().isLoading() || !CallLogManager.getInstance().hasCallLog(phone)) && !CallRecordUtils.hasCallsWithPhone(context, phone))) {
                    showPhone = false;
                }
                BaseLogger.info("P2pCallActivity", "isCanShowSystemCallForVipSuggest uid(" + uid + ")");
            } else {
                showPhone = weihuiUidShowPhone;
            }
        } else {
            showPhone = false;
        }
        BaseLogger.info("P2pCallActivity", "isCanShowSystemCallForVipSuggest showPhone(" + showPhone + ") phone(" + phone + ")");
        return showPhone;
    }

    public static boolean showVipSuggestDialog(Context context, String phone, int uid, boolean isNoBean, boolean isShowVipLineCallBack, boolean isFreeCallOut, int callMode, int callDuration, boolean isCallActivityFinish) {
        // Supplies a fixed intent flags value and cannotCallOut false.
        return showVipSuggestDialog(context, phone, uid, isNoBean, isShowVipLineCallBack, isFreeCallOut, callMode, callDuration, 537133056, isCallActivityFinish, false);
    }

    /**
     * Returns false without showing anything only when isVipUser2 holds, isNoBean is false,
     * isShowVipLineCallBack is true and cannotCallOut is false. Otherwise it starts
     * P2pCallResultActivity with the given flags and extras and returns true, so cannotCallOut
     * forces the screen to show.
     */
    public static boolean showVipSuggestDialog(Context context, String phone, int uid, boolean isNoBean, boolean isShowVipLineCallBack, boolean isFreeCallOut, int callMode, int callDuration, int flags, boolean isCallActivityFinish, boolean cannotCallOut) {
        boolean isVipUser = isVipUser2();
        BaseLogger.info("P2pCallActivity", "showVipSuggestDialog isVipUser(" + isVipUser + ") isVipTrialEnable(" + AppPreferences.isVipTrialLineFeeEnabled(context) + ") isNoMoney(" + isNoBean + ") forceShow(" + cannotCallOut + ")");
        if (isVipUser && !isNoBean && isShowVipLineCallBack && !cannotCallOut) {
            return false;
        }
        Intent intent = new Intent(context, P2pCallResultActivity.class);
        intent.setFlags(flags);
        intent.putExtra("call_mode", callMode);
        intent.putExtra("call_during", callDuration);
        intent.putExtra("call_direction", true);
        intent.putExtra("no_bean", isNoBean);
        intent.putExtra("use_private_line", isShowVipLineCallBack);
        intent.putExtra("to_uid", uid);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
        return true;
    }

    /**
     * Returns getDialbackTimeout minus getDialbackPort, which is negative if the second exceeds
     * the first, or 0 when the service is unbound.
     */
    public static int getMonthLeft() {
        int monthLeft = 0;
        try {
            return DialbackOutlet.getDialbackTimeout() - DialbackOutlet.getDialbackPort();
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn("P2pCallActivity", "getMonthLeft:" + e.getMessage());
            return monthLeft;
        }
    }
}
