/*
 * Listens to phone-state, outgoing-call and app-specific broadcasts and routes each one to its
 * handlers. Phone-state broadcasts that carry a number first get a shield check, and then every
 * broadcast passes through the app's own action handlers, each of which tests the action itself.
 * Phone-state and outgoing-call broadcasts then drive a small call-state machine held in static
 * fields, which starts the floating window service when the float setting allows. The runnables in
 * this package read currentState, ringingNumber and localNumber, and heavier work is posted to
 * background, call or main-thread handlers.
 */
package com.yy.iheima.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.P2pCallActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.stat.CallStatReporter;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.ThreadUtil;

public class ServiceReceiver extends BroadcastReceiver {
    /* The outgoing number */
    String outgoingNumber = null;
    /**
     * The last state extra seen by onReceive; RejectCallRunnable reads it on the main thread to
     * confirm the phone still rings.
     */
    static String currentState = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * Compared with currentState to spot a ringing-to-idle change, which is then stored as a
     * missed call.
     */
    private static String previousState = TelephonyManager.EXTRA_STATE_IDLE;

    /**
     * ringing, offHook, answerPending and outgoingCall form the call-state machine in
     * handleCallState, and all four are cleared when the state goes idle. They are static so their
     * values persist across onReceive calls even when each broadcast gets a new receiver object.
     */
    static volatile boolean ringing = false;
    static volatile boolean offHook = false;
    static boolean answerPending = false;
    static volatile boolean outgoingCall = false;
    private SharedPreferences settingsPrefs;
    static String incomingNumber;
    /**
     * The number of a second call that rings while one is already off-hook; it becomes
     * incomingNumber when that call is answered.
     */
    static String pendingNumber;
    static String ringingNumber;
    /**
     * Set by MissedCallRunnable just before it calls handleIncomingCall, and passed to the
     * missed-call notification.
     */
    static boolean localNumber = false;
    /**
     * Refreshed from preferences right before handleCallState; sendFloatMessage does nothing while
     * it is false.
     */
    private static boolean dialBackEnabled;

    /**
     * Called from BlockedCallRunnable; the final ringing check runs on the main thread through
     * RejectCallRunnable.
     */
    void rejectBlockedCall(Context context, String phone) {
        new Handler(Looper.getMainLooper()).post(new RejectCallRunnable(this, phone, context));
    }

    private void recordCallStat(Context context, String from, String to, int fromUid, long callBillId) {
        CallStatReporter.getInstance(context).reportDialCall(from, to, fromUid, callBillId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BaseLogger.info("ServiceReceiver", "ServiceReceiver handling->" + action + ",p2p:" + P2pCallActivity.isInCall);

        // 拦截黑名单电话
        boolean isRinging = false;
        // Any phone-state broadcast carrying a number is shield-checked, not just ringing ones;
        // isRinging only matters for the float-window early exit below.
        if (TextUtils.equals(action, TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            BaseLogger.debug("ServiceReceiver", "state=" + intent.getStringExtra(TelephonyManager.EXTRA_STATE));
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                isRinging = true;
            }
            String phone = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (!TextUtils.isEmpty(phone)) {
                ThreadUtil.getCallHandler().post(new BlockedCallRunnable(this, context, phone));
            }
        }

        // Each handler compares the action itself; a call-log-imported broadcast triggers both the
        // missed-call check and the custom-dial check.
        handleDialBackSignal(intent, context);
        handleCallLogImported(intent, context);
        handleBindSysDialFree(intent, context);
        handleBindSysDialCustom(intent, context);
        handleCleanNotify(intent, context);

        // 通话浮窗
        boolean enable_incall_floatwindow = isFloatWindowEnabled(context);
        // Stops when float windows are disabled, or when P2pCallActivity.isInCall is true and the
        // phone is not ringing; a ringing phone still proceeds in that case.
        if (!enable_incall_floatwindow || (P2pCallActivity.isInCall && !isRinging)) {
            BaseLogger.info("ServiceReceiver", "ServiceReceiver handling done#1");
            return;
        }

        // Broadcasts without a state extra, such as the app's own actions, set this to null.
        currentState = intent.getStringExtra("state");
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(currentState)) {
            ringingNumber = intent.getStringExtra("incoming_number");
        }

        // Ringing followed directly by idle means the call was never answered. Its time and number
        // are stored for MissedCallRunnable, which only acts within 10 seconds of this time.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(previousState)
                && TelephonyManager.EXTRA_STATE_IDLE.equals(currentState)) {
            AppPreferences.setMissedCallsTime(context, System.currentTimeMillis());
            AppPreferences.setMissedCallsPhone(context, ringingNumber);
        }
        // Overwritten by every broadcast that gets this far, including ones without a state, which
        // set it to null.
        previousState = intent.getStringExtra("state");

        // Only the two system telephony actions continue to the state machine.
        if (!"android.intent.action.PHONE_STATE".equals(intent.getAction())
                && !TextUtils.equals("android.intent.action.NEW_OUTGOING_CALL", action)) {
            BaseLogger.info("ServiceReceiver", "ServiceReceiver handling done#2");
            return;// 不是系统广播，直接返回
        }

        dialBackEnabled = AppPreferences.isFloatWindow(context);
        handleCallState(intent, context);
        BaseLogger.info("ServiceReceiver", "ServiceReceiver handling done#3");
    }

    /**
     * The notification id is the hashCode of the phone string after parsing, so this only cancels
     * a notification posted under that same string; when parsing yields a pair, its second value
     * is used.
     */
    private void handleCleanNotify(Intent intent, Context context) {
        String action = intent.getAction();
        if (action.equals("com.yy.yymeet.action.ACTION_CLEAN_NOTIFY")) {
            String phone = intent.getStringExtra("notify_phone");
            Pair<String, String> parsed = PhoneNumUtil.parsePhone(context, phone);
            if (parsed != null) {
                phone = parsed.second;
            }
            if (!TextUtils.isEmpty(phone)) {
                NotificationHelper.cancelNotification(context, phone.hashCode());
            }
        }
    }

    /**
     * Stores the dial-back signal with a wall-clock time in app preferences, stores the start time
     * as elapsedRealtime in a separate preferences file, then reports the dial stat.
     * elapsedRealtime is unaffected by wall-clock changes but restarts from zero on reboot.
     */
    private void handleDialBackSignal(Intent intent, Context context) {
        String action = intent.getAction();
        if (action.equals("com.yy.yymeet.DIAL_PHONE")) {
            BaseLogger.info("DialCallStat", "handleDialBackSignal com.yy.yymeet.DIAL_PHONE.");
            int fromUid = intent.getIntExtra("uid", 0);
            String from = intent.getStringExtra("fromPhone");
            String to = intent.getStringExtra("peerPhone");
            long callBillId = intent.getLongExtra("callBillId", 0);
            saveDialSignal(context, fromUid, from, to);

            SharedPreferences.Editor editor = MyApplication.getAppContext().getSharedPreferences("dialback_calllog", Context.MODE_PRIVATE).edit();
            editor.putLong("call_start_time", SystemClock.elapsedRealtime());
            editor.apply();
            // 上报统计给service端
            recordCallStat(context, from, to, fromUid, callBillId);
        }
    }

    private void handleCallLogImported(Intent intent, Context context) {
        String action = intent.getAction();
        if (action.equals("com.yy.yymeet.ui.sys_calllog_imported")) {
            ThreadUtil.getBackgroundHandler().post(new MissedCallRunnable(this, context));
        }
    }

    /**
     * Queries only while the system dialer is unbound and the saved free-call count is below 20,
     * the last milestone FreeCallCountListener checks. That listener saves the count, so querying
     * stops once 20 is reached.
     */
    private void handleBindSysDialFree(Intent intent, Context context) {
        boolean isBind = AppPreferences.isBindSysDial(context);
        String action = intent.getAction();
        if (!isBind && action.equals("com.yy.yymeet.action.NEW_FREECALL_LOG")) {
            int callCount = AppPreferences.getFreeDialCount(context);
            if (callCount < 20) {
                new QueryFreeDialInfoTask(context, new FreeCallCountListener(this, context)).execute(new String[0]);
                BaseLogger.info("ServiceReceiver", "handleBindSysDial free phone#1");
            }
        }
    }

    /**
     * The same gating for system-dial calls, which stops once the count reaches 5, the last prompt
     * in CustomDialRunnable.
     */
    private void handleBindSysDialCustom(Intent intent, Context context) {
        boolean isBind = AppPreferences.isBindSysDial(context);
        String action = intent.getAction();
        if (!isBind && action.equals("com.yy.yymeet.ui.sys_calllog_imported")) {
            int callCount = AppPreferences.getSystemDialCount(context);
            if (callCount < 5) {
                ThreadUtil.getBackgroundHandler().post(new CustomDialRunnable(this, context));
            }
        }
    }

    /**
     * Called from worker-thread runnables and from the listener, so the launcher is posted to the
     * main looper.
     */
    final void showBindSysDialDialog(Context context) {
        new Handler(Looper.getMainLooper()).post(new BindSysDialLauncher(this, context));
    }

    private void saveDialSignal(Context context, int fromUid, String fromPhone, String peerPhone) {
        BaseLogger.info("ServiceReceiver", "save dial Phone signal,uid:" + fromUid + " fromPhone:" + fromPhone
                + " peerPhone:" + peerPhone);
        AppPreferences.setDialPhoneSignalUid(context, fromUid);
        AppPreferences.setDialPhoneSignalFromPhone(context, fromPhone);
        AppPreferences.setDialPhoneSignalPeerPhone(context, peerPhone);
        AppPreferences.setDialPhoneSignalTime(context, System.currentTimeMillis());
    }

    private boolean isFloatWindowEnabled(Context context) {
        settingsPrefs = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        return settingsPrefs.getBoolean("enable_incall_floatwindow", true);
    }

    /**
     * A number with no matching uid shows nothing. Cached contact info goes straight to
     * showCallFloatWindow; otherwise it is fetched and ContactLookupCallback continues.
     * MissedCallRunnable passes its ring-count text or an empty string as location.
     */
    public void handleIncomingCall(Context context, String rawPhone, String formattedPhone, String location) {
        int uid = ContactPool.getInstance().getUidOfPhone(formattedPhone);
        if (uid != 0) {
            ContactInfoStruct info = ContactInfoManager.getInstance().getContactInfo(uid);
            if (info == null) {
                ContactInfoManager.getInstance().fetchContactInfo(uid, new ContactLookupCallback(this, context, rawPhone, formattedPhone, location));
            } else {
                showCallFloatWindow(context, rawPhone, formattedPhone, location, info);
            }
        }
    }


    /**
     * A contact remark is used directly as the name in the missed-call notification. Otherwise the
     * name is resolved by phone asynchronously, and NameResolveCallback continues with the raw
     * phone, location and info.
     */
    void showCallFloatWindow(Context context, String rawPhone, String formattedPhone, String location, ContactInfoStruct info) {
        if (info != null && !TextUtils.isEmpty(info.remark)) {
            NotificationHelper.notifyMissedCallDetail(context, rawPhone, info.remark, "", location, localNumber);
        } else {
            NameAndAvatarUtils.getInstance().getNameByPhone(formattedPhone, new NameResolveCallback(this, context, rawPhone, location, info));
        }
    }


    /**
     * Maps broadcasts to float-window messages. An outgoing call with a number sends operation
     * 100, and ringing sends 100 for both a first call and a waiting call. Off-hook after ringing
     * sends 101, and idle or a missing state sends 101 and resets every flag.
     */
    private void handleCallState(Intent intent, Context context) {
        outgoingNumber = null;
        if ("android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction())
                && !TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER))) {
            outgoingCall = true;
            outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            sendFloatMessage(context, 100, "拨号模式", outgoingNumber);
        } else {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            BaseLogger.info("ServiceReceiver", "state:" + state);

            if (!TextUtils.isEmpty(state) && state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                ringing = true;
                // 已在通话中又有来电：记下等待接听的号码
                if (offHook) {
                    answerPending = true;
                    pendingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    BaseLogger.info("ServiceReceiver", "Broadcast ServiceReceiver接听等待");
                    sendFloatMessage(context, 100, "响铃模式", pendingNumber);
                } else {
                    incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    String telPhone = null;
                    // A formatting exception ends handling with ringing already set and no float
                    // message sent.
                    try {
                        telPhone = PhoneNumUtil.formatPhone(context, incomingNumber);
                    } catch (Exception e) {
                        BaseLogger.errorWithThrowable("ServiceReceiver", "ServiceReceiver.format phone fail", e);
                        return;
                    }
                    if (telPhone == null) {
                        telPhone = incomingNumber;
                    }
                    BaseLogger.info("ServiceReceiver", "telPhone:" + incomingNumber);

                    long time = System.currentTimeMillis();
                    long DialBackTime = AppPreferences.getDialBackTime(context);
                    // 180000 ms is three minutes. Ringing within three minutes of a recorded
                    // dial-back, or with any non-empty number, reports the answer stat and sends
                    // the float message; e.g. a hidden number with no recent dial-back only logs.
                    if ((DialBackTime != 0 && time - DialBackTime <= 180000) || !TextUtils.isEmpty(incomingNumber)) {
                        // 上报(手动)回拨接听统计
                        CallStatReporter.getInstance(context).reportDialBackAnswer();
                        sendFloatMessage(context, 100, "响铃模式", incomingNumber);
                    } else {
                        BaseLogger.info("ServiceReceiver", "DialBackTime return");
                    }
                }
            } else if (!TextUtils.isEmpty(state) && state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                // Off-hook during an outgoing call is ignored; outgoingCall is cleared only on
                // idle.
                if (!outgoingCall) {

                    // Off-hook after ringing means the call was answered, and a waiting call's
                    // number replaces the first one. Off-hook without ringing clears offHook and
                    // answerPending.
                    if (ringing) {
                        offHook = true;
                        if (answerPending) {
                            incomingNumber = pendingNumber;
                            answerPending = false;
                        }
                        sendFloatMessage(context, 101, "接听模式", incomingNumber);
                    } else {
                        BaseLogger.debug("ServiceReceiver", "EXTRA_STATE_OFFHOOKisIncomingCall");
                        offHook = false;
                        answerPending = false;
                    }
                }
            } else if (TextUtils.isEmpty(state) || state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // 如果状态是通话挂断
                sendFloatMessage(context, 101, "挂断模式", null);
                incomingNumber = null;
                offHook = false;
                answerPending = false;
                ringing = false;
                outgoingCall = false;
            }
        }
    }

    /**
     * A null status or phone is left out of the intent rather than stored as a null extra.
     */
    private void startFloatService(Context context, int type, String status, String phone) {
        BaseLogger.info("ServiceReceiver", "Broadcast ServiceReceiver:" + status);
        Intent service = new Intent(context, FloatingWindowService.class);
        service.putExtra("operation", type);
        if (status != null) {
            service.putExtra("status", status);
        }
        if (phone != null) {
            service.putExtra("phone", phone);
        }
        context.startService(service);
    }

    private void sendFloatMessage(Context context, int type, String status, String phone) {
        if (dialBackEnabled) {
            startFloatService(context, type, status, phone);
        }
    }

    /**
     * Reads the cumulative free-call duration and count in the background and hands both to the
     * callback; a null result yields count 0 and leaves callTime at its default of 0.
     */
    private static class QueryFreeDialInfoTask extends AsyncTask<String, Integer, Integer> {

        public QueryFreeDialInfoTask(Context context, CallCountCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        private Context context;
        private CallCountCallback callback;
        private int callCount;
        private int callTime;
        private Pair<Integer, Integer> dialInfo;

        @Override
        protected Integer doInBackground(String... params) {
            callCount = 0;
            dialInfo = CallRecordUtils.getCallDurationAndCount(context);
            if (dialInfo != null) {
                // The pair's first value is the duration and its second the count, the reverse of
                // the callback's argument order.
                callTime = dialInfo.first.intValue();
                callCount = dialInfo.second.intValue();
            }
            return callCount;
        }

        @Override
        protected String getTaskName() {
            return "PhoneCallUtil#QueryFreeDialInfoTask";
        }

        @Override
        protected void onPostExecute(Integer result) {
            callback.onResult(result, callTime);
        }
    }

    public interface CallCountCallback {
        /**
         * @param callCount 免费拨号的累计通话次数
         * @param callTime  免费拨号的累计通话时长
         */
        void onResult(int callCount, int callTime);
    }
}
