/*
 * Runs an invite task that asks the user to text a set of phone numbers taken from the task's JSON
 * extra, then watches the device SMS store to judge whether the text went out. The constructor
 * parses the extra's "phone" array and builds one ContactInfo per phone. isAvailable starts an
 * asynchronous uid lookup, and package-private helpers cover the later steps: dropping phones the
 * lookup returned, joining numbers, and sending. sendSmsByIntent records the newest SMS id,
 * registers an observer and opens an SMS app. Observer callbacks counted by SmsSendChecker and
 * checkPendingSmsOnResume decide the outcome, reported through notifyResult or by moving the task
 * status.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.iheima.fgservice.FgWorkService;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.module.task.TaskManager;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * invitedPhones is the single source list: contacts mirrors it one to one, and smsChecker is
 * non-null only while a send is being watched.
 */
public class InviteCommonContactTask extends BaseTask {
    /**
     * Normalized, non-empty phones in the order they appear in the extra; duplicates are kept.
     */
    private List<String> invitedPhones = new ArrayList<String>();
    private List<ContactInfo> contacts;
    private ResultListener listener;
    /**
     * Set by sendSmsByIntent and cleared by releaseChecker or by a failed activity launch.
     */
    private SmsSendChecker smsChecker;

    public InviteCommonContactTask(long taskId, TaskManager.TaskType type, TaskManager.TaskStatus status, long createTime,
            long expireTime, String extra, boolean isSet, int price) {
        super(taskId, type, status, createTime, expireTime, extra, isSet, price);
        // Must run before buildContacts, which iterates invitedPhones; the other order would leave
        // contacts empty.
        parseInvitedPhones();
        buildContacts();
    }

    private void buildContacts() {
        contacts = new ArrayList<InviteCommonContactTask.ContactInfo>();
        for (String phone : invitedPhones) {
            ContactInfo contact = new ContactInfo();
            contact.phone = phone;
            // Both lookups use the normalized phone; what they return for a phone with no matching
            // contact is decided by ContactPool.
            contact.contactId = ContactPool.getInstance().getContactIdByFormatPhone(contact.phone);
            contact.displayName = ContactPool.getInstance().getNameByPhone(contact.phone);
            contacts.add(contact);
        }
    }

    public List<ContactInfo> getContacts() {
        return contacts;
    }

    private void parseInvitedPhones() {
        // A null or empty extra leaves invitedPhones, and therefore contacts, empty.
        if (!TextUtils.isEmpty(extra)) {
            LevelLogUtil.debug("KEVIN", "parseInvitedPhones : extra = " + extra);
            try {
                // Malformed JSON throws here, before any phone is added, so the list stays empty.
                JSONObject jObj = new JSONObject(extra);
                if (jObj.has("phone")) {
                    JSONArray jPhones = jObj.optJSONArray("phone");
                    int len = jPhones.length();
                    for (int i = 0; i < len; i++) {
                        String phone = jPhones.optString(i);
                        // Entries whose normalized form is empty are dropped rather than added as
                        // blanks.
                        phone = PhoneNumUtil.normalizePhone(phone);
                        if (!TextUtils.isEmpty(phone)) {
                            invitedPhones.add(phone);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(ResultListener l) {
        listener = l;
    }

    @Override
    public boolean isAvailable(Object... args) {
        Context context = NetworkUtil.safeCast(args[0], Context.class);
        String account = NetworkUtil.safeCast(args[1], String.class);
        // Only the context is checked; the account is passed on as safeCast returned it.
        if (context == null) {
            notifyResult(false, Result.RESULT_INVALID_ARG, 0);
            return false;
        } else {
            QueryUidCallback cb = new QueryUidCallback(this, context, account);
            try {
                UserServiceOutlets
                        .queryUserUidViaPhone(TaskModel.phonesToNumbers(invitedPhones), cb);
            } catch (YYServiceUnboundException e) {
                // An unbound service ends the attempt at once with RESULT_ERROR_UNKOWN and no
                // lookup is made.
                e.printStackTrace();
                notifyResult(false, Result.RESULT_ERROR_UNKOWN, 0);
                return false;
            }
            return true;
        }
    }

    /**
     * With no listener set, results are dropped silently.
     */
    void notifyResult(boolean success, Result result, int errorCode) {
        if (listener != null) {
            listener.onResult(success, result, errorCode);
        }
    }

    public enum Result {
        RESULT_OK,
        RESULT_QUERY_UID_FAILED,
        RESULT_NO_VALID_PHONE,
        RESULT_QUERY_URI_FAILED,
        RESULT_FAILED_TO_SEND_SMS, // 短信无法发送
        RESULT_INVALID_ARG,
        RESULT_ERROR_UNKOWN,
        RESULT_APPLY_FEE_FAILED,
        RESULT_OK_WITH_LOOSELY_SMS_CHECK,// 短信"可能"已经发送成功
        RESULT_SMS_NOT_SEND,// 短信发送失败
        RESULT_FAILED_EXPIRE, // 任务已经超时
        RESULT_FALIED_HAS_FINISHED, // 任务已经完成
    }

    public static class ContactInfo {
        public long contactId;
        public String displayName;
        public String phone;
    }

    public interface ResultListener {
        void onResult(boolean success, Result result, int errorCode);
    }

    /**
     * Works on a copy so invitedPhones is untouched; for example, with invited ["p1","p2","p3"]
     * and one returned account that phoneFromNumber maps to "p2", the result is ["p1","p3"]; a
     * null array returns all invited phones.
     */
    List<String> filterRegisteredPhones(long[] result) {
        List<String> phones = new ArrayList<String>(invitedPhones);
        if (result != null) {
            for (long account : result) {
                String phone = PhoneNumUtil.phoneFromNumber(account);
                if (phones.contains(phone)) {
                    // remove(Object) drops one occurrence, so a phone listed twice in the extra
                    // stays once after one match.
                    phones.remove(phone);
                    LevelLogUtil.debug("KEVIN", "filterWeihuiPhone() : register phone : "
                            + phone);
                }
            }
        }
        return phones;
    }

    void sendSmsViaService(Context context, String message, List<String> validPhones) {
        // The phones and message travel inside QueryUriCallback; nothing is sent here, and an
        // unbound service reports RESULT_ERROR_UNKOWN instead.
        QueryUriCallback cb = new QueryUriCallback(this, context, validPhones, message);
        try {
            DialbackCalls.sendRequest("sms", cb);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            notifyResult(false, Result.RESULT_ERROR_UNKOWN, 0);
        }
    }

    String joinPhoneNumbers(Context context, List<String> phones) {
        // Samsung devices get ',' and all others ';'; for example, phones ["a","b"] give "a;b;",
        // with a separator after every number, including the last.
        int c = ';';
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            c = ',';
        }
        StringBuilder numbers = new StringBuilder();
        for (String phone : phones) {
            // formatPhone only filters: phones it formats to empty are skipped, but the raw phone
            // is what gets appended.
            if (!TextUtils.isEmpty(PhoneNumUtil.formatPhone(context, phone))) {
                numbers.append(phone).append((char) c);
            }
        }
        return numbers.toString();
    }

    /**
     * Opens an SMS app for the given numbers and starts watching the SMS provider.
     * 
     * @param script Message body to send.
     */
    @SuppressLint("NewApi")
    void sendSmsByIntent(Context context, String numbers, String script) {
        // The checker starts before the SMS app opens so its baseline id predates any message the
        // user sends; the application context keeps it from holding the caller.
        smsChecker = new SmsSendChecker(context.getApplicationContext(), script);
        smsChecker.startCheck();
        FgWorkService.triggerRecommendContacts(context.getApplicationContext());

        Uri uri = Uri.parse("smsto:" + numbers);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LevelLogUtil.error("KEVIN", "INVITE SMS URI: " + uri);
        try {
            // From KitKat on, the intent is pinned to the default SMS app when there is one; both
            // branches put the body in the "sms_body" extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // KITKAT
                String defaultSmsPackageName = Telephony.Sms
                        .getDefaultSmsPackage(context);
                if (defaultSmsPackageName != null) {
                    intent.setPackage(defaultSmsPackageName);
                }
                intent.putExtra("sms_body", script);
                context.startActivity(intent);
            } else {
                intent.putExtra("sms_body", script);
                context.startActivity(intent);
            }
        } catch (final ActivityNotFoundException e) {
            // No SMS app opened, so the observer is dropped at once; otherwise it would keep
            // counting changes for a send that never started.
            notifyResult(false, Result.RESULT_FAILED_TO_SEND_SMS, 0);
            smsChecker.stopCheck();
            smsChecker.release();
            smsChecker = null;
        }
    }

    /**
     * Reached from checkPendingSmsOnResume on four or more observed changes; releases the checker
     * before finishing with the loose-check result.
     */
    final void onSmsSentAmbiguously() {
        LevelLogUtil.debug("KEVIN", "onSmsSendedAmbiguously()");
        HiidoSDK.getInstance().reportEvent(TaskModel.lastSyncTime,
                "InvitingFrequentersUndetectable", null);
        releaseChecker();
        finishWithResult(Result.RESULT_OK_WITH_LOOSELY_SMS_CHECK);
    }

    final void onSmsSent() {
        LevelLogUtil.debug("KEVIN", "onSmsSended()");
        HiidoSDK.getInstance().reportEvent(TaskModel.lastSyncTime, "InvitingFrequentersSuccess", null);
        // Releasing first stops the observer, so no further change can act on a task that is
        // finishing.
        releaseChecker();
        finishWithResult(Result.RESULT_OK);
    }

    private void finishWithResult(Result result) {
        // The local status moves to WAITING_APPLY before the remote FINISH request; the chosen
        // result rides along in SmsSendCallback for the reply.
        TaskModel.getInstance().updateTaskStatusLocal(taskId, TaskManager.TaskStatus.WAITING_APPLY);
        TaskModel.getInstance().updateTaskStatusRemote(taskId, TaskManager.TaskStatus.FINISH,
                new SmsSendCallback(this, result));
    }

    /**
     * Lifecycle is startCheck, then observer callbacks on the main looper handled in a background
     * task, then stopCheck and release; after release the queries return their defaults.
     */
    class SmsSendChecker {
        /** The task whose SMS this checker watches for. */
        final InviteCommonContactTask task = InviteCommonContactTask.this;
        /**
         * Baseline: the highest SMS _id at startCheck, or -1 when the query found no row or
         * failed.
         */
        private int mMaxSmsId;
        private String mSmsBody;
        /**
         * Counts every observer change handled, including those after a decision or after release;
         * the resume check reads it.
         */
        private int mChangeCount;
        private Uri mSmsUri;
        private Context mContext;
        /**
         * Built on the main looper; handleOnSmsChange posts empty messages 4097 and 4098 to it.
         */
        private Handler mHandler;
        private long mBeginTime;
        private SmsObserver mObserver;
        private boolean mIsForbidPermission = false;
        /**
         * Turns false after the first posted message, so later changes are only counted.
         */
        private boolean mShouldHandleObserverChange = true;

        private SmsSendChecker(Context context, String smsBody) {
            mContext = context;
            mSmsUri = Uri.parse("content://sms/");
            mSmsBody = smsBody;
        }

        /**
         * 执行该方法后,当有短信变更时,自动执行SmsChangeTask
         */
        public void registerObserver() {
            if (null == mHandler) {
                mHandler = createHandler();
            }

            if (null == mObserver) {
                mObserver = new SmsObserver(mHandler);
            }

            mContext.getContentResolver().registerContentObserver(mSmsUri, true, mObserver);
        }

        private Handler createHandler() {
            return new TaskMessageHandler(this, Looper.getMainLooper());
        }

        public void unregisterObserver() {
            if (null != mObserver && null != mContext) {
                LevelLogUtil.debug("KEVIN", "unregisterObserver()");
                mContext.getContentResolver().unregisterContentObserver(mObserver);
                // Nulling the observer makes a second unregister, such as stopCheck followed by
                // release, a no-op.
                mObserver = null;
            }
        }

        public void startCheck() {
            LevelLogUtil.debug("KEVIN", "smschecker : startCheck()");
            mBeginTime = System.currentTimeMillis();
            mMaxSmsId = queryMaxId();
            // A -1 baseline is treated as forbidden access; this also happens when the SMS store
            // is empty or the query throws.
            mIsForbidPermission = (-1 == mMaxSmsId);
            registerObserver();
        }

        public void stopCheck() {
            LevelLogUtil.debug("KEVIN", "smschecker : stopCheck()");
            unregisterObserver();
        }

        public void release() {
            LevelLogUtil.debug("KEVIN", "smschecker : release()");
            unregisterObserver();
            mContext = null;
            // With mContext null, queryMaxId returns -1, isSmsSent and hasDraft return false, and
            // handleOnSmsChange only counts.
            mHandler = null;
        }

        private int queryMaxId() {
            int maxId = -1;
            if (null != mContext) {
                ContentResolver contentResolver = mContext.getContentResolver();
                Cursor cursor = null;
                try {
                    // The sort string carries "limit 1" to fetch only the newest row by _id; with
                    // a null projection the id is read from column 0.
                    cursor = contentResolver.query(mSmsUri, null, null, null, "_id desc limit 1");
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxId = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            return maxId;
        }

        public boolean hasNoChange() {
            return (0 == mChangeCount);
        }

        public boolean hasOneChange() {
            return (1 == mChangeCount);
        }

        public boolean hasManyChanges() {
            // Thresholds are 0, 1 and 4 or more; counts of 2 and 3 match none of these checks.
            return (4 <= mChangeCount);
        }

        public boolean isForbidPermission() {
            return mIsForbidPermission;
        }

        /**
         * 判断间断时间段内是否有发的信息
         */
        private boolean isSmsSent() {
            boolean isSended = false;
            if (null != mContext) {
                ContentResolver contentResolver = mContext.getContentResolver();
                // Looks only at rows of type 2 dated after mBeginTime, so older messages never
                // count.
                String where = "date>? and type = 2";
                LevelLogUtil.debug("KEVIN",
                        "isSmsSended() : where = " + where + ", mBeginTime = " + mBeginTime);
                Cursor cursor = null;
                int maxId = -1;
                try {
                    cursor = contentResolver.query(mSmsUri, new String[] {
                            "_id"
                    }, where,
                            new String[] {
                                String.valueOf(mBeginTime)
                            }, "_id desc limit 1");
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxId = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                LevelLogUtil.debug("KEVIN", "isSmsSended : maxId = " + maxId
                        + ", mMaxId = " + mMaxSmsId);
                // Needs both ids known and the new one larger; for example, a baseline of 120 and
                // a newest matching row of 125 gives true, while a baseline of -1 always gives
                // false.
                isSended = (mMaxSmsId != -1 && maxId != -1 && maxId > mMaxSmsId);
            }
            return isSended;
        }

        private boolean hasDraft() {
            boolean existDraft = false;
            if (null != mContext) {
                ContentResolver contentResolver = mContext.getContentResolver();
                // Same test as isSmsSent, but against type 3 rows dated after mBeginTime.
                String where = "date>? and type = 3";
                LevelLogUtil.debug("KEVIN",
                        "isExistDraft() : where = " + where + ", mBeginTime = " + mBeginTime);
                Cursor cursor = null;
                int maxId = -1;
                try {
                    cursor = contentResolver.query(mSmsUri, new String[] {
                            "_id"
                    }, where,
                            new String[] {
                                String.valueOf(mBeginTime)
                            }, "_id desc limit 1");
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxId = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                existDraft = (maxId != -1 && mMaxSmsId != -1 && maxId > mMaxSmsId);
            }
            return existDraft;
        }

        /**
         * Moves the provider queries in handleOnSmsChange off the main thread that delivers
         * observer callbacks.
         */
        private class SmsChangeTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected String getTag() {
                return "InviteCommonContactTask##HandleSmsContentChangeAsyncTask";
            }

            @Override
            protected Void doInBackground(Void... params) {
                handleOnSmsChange(null);
                return null;
            }
        }

        private class SmsObserver extends ContentObserver {
            SmsObserver(Handler handler) {
                super(handler);
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Each change starts its own task, so bursts of changes each add one to
                // mChangeCount.
                new SmsChangeTask().execute(new Void[0]);
            }
        }

        private void handleOnSmsChange(Uri uri) {
            LevelLogUtil.debug("KEVIN", "handleOnSmsChange : uri = " + uri
                    + ", this = " + this);

            // The count rises before every check, so changes are tallied even once handling has
            // stopped.
            mChangeCount += 1;
            if (null != mContext) {
                if (!mShouldHandleObserverChange) {
                    LevelLogUtil.debug("KEVIN",
                            "handleOnSmsChange() : but mShouldHandleObserverChange false ");
                    return;
                }

                // Without a baseline no comparison is possible, so 4098 is posted once and
                // handling stops for good.
                if (mIsForbidPermission) {
                    LevelLogUtil.debug("KEVIN", "handleOnSmsChange() : but forbid ");
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(4098);
                    }
                    mShouldHandleObserverChange = false;
                    return;
                }

                boolean isSended = isSmsSent();
                LevelLogUtil.debug("KEVIN", "handleOnSmsChange() : sended = "
                        + isSended + ", mIsForbidPermission = " + mIsForbidPermission);
                // If no newer sent row is found yet, handling stays on and the next change queries
                // again.
                if (isSended && null != mHandler) {
                    mHandler.sendEmptyMessage(4097);
                    mShouldHandleObserverChange = false;
                }
            }
        }
    }

    /**
     * Repeated calls do nothing after the first, since the field is nulled.
     */
    public void releaseChecker() {
        if (null != smsChecker) {
            smsChecker.stopCheck();
            smsChecker.release();
            smsChecker = null;
        }
    }

    /**
     * 手机返回时,依据条件决定是否出发任务完成
     */
    public void checkPendingSmsOnResume() {
        LevelLogUtil.debug("KEVIN", "checkSmsSendedAmbiguouslyWhenResume()");
        // 本地引用,releaseChecker() 会把字段置空
        SmsSendChecker checker = smsChecker;
        if (null != checker) {
            // The draft check runs only with a known baseline, since hasDraft is false when
            // mMaxSmsId is -1.
            if (!checker.isForbidPermission() && checker.hasDraft()) {
                LevelLogUtil.debug("KEVIN",
                        "checkSmsSendedAmbiguouslyWhenResume() : draft");
                notifyResult(false, Result.RESULT_SMS_NOT_SEND, 0);
                releaseChecker();
            } else if (checker.hasNoChange()) {
                LevelLogUtil.debug("KEVIN",
                        "checkSmsSendedAmbiguouslyWhenResume() : maybe not sended");
                notifyResult(false, Result.RESULT_SMS_NOT_SEND, 0);
                releaseChecker();
            } else {
                // Traced by count: 0 reports not sent, 1 reports not sent, 4 or more finishes as
                // ambiguously sent, while 2 or 3 does nothing and keeps the checker for a later
                // resume.
                if (checker.hasManyChanges()) {
                    LevelLogUtil.debug("KEVIN",
                            "checkSmsSendedAmbiguouslyWhenResume() : maybe sended");
                    onSmsSentAmbiguously();
                }

                if (checker.hasOneChange()) {
                    LevelLogUtil.debug("KEVIN",
                            "checkSmsSendedAmbiguouslyWhenResume() : maybe not send, bug exist draft");
                    notifyResult(false, Result.RESULT_SMS_NOT_SEND, 0);
                    releaseChecker();
                }

                LevelLogUtil.debug("KEVIN",
                        "checkSmsSendedAmbiguouslyWhenResume() : can not check");
            }
        }
    }
}
