/*
 * Runs one invite task. The phones to invite come from the task's name JSON and are paired with
 * contact data. isValid starts a uid lookup handled by QueryUidCallback. The helpers below drop
 * registered numbers, request dialback data, build a recipient list and open the default SMS app
 * with the invite text. Before that app opens, an inner SmsChecker records a baseline SMS id and
 * time and watches the SMS provider. A sent message past that baseline, or the change count seen
 * on resume, decides between success, loose success and not sent. Outcomes reach the
 * ResultListener, and the success paths move the task toward FINISH.
 */
package com.yy.iheima.fgservice.task;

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

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.module.task.TaskManager;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.FileUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteCommonContactTask extends BaseTask {

    /** 
     * 检测短信的发送情况
     */
    class SmsChecker {
        final InviteCommonContactTask task = InviteCommonContactTask.this;

        /**
         * Runs handleOnSmsChange inside the AsyncTask's doInBackground, so its provider queries
         * are not made in the observer's onChange callback.
         */
        private class SmsContentChangeTask extends AsyncTask<Void, Void, Void>{

            @Override
            protected Void doInBackground(Void... params) {
                // Null is passed because the uri is only logged.
                handleOnSmsChange(null);
                return null;
            }

            @Override
            protected String getTaskName() {
                return "InviteCommonContactTask##HandleSmsContentChangeAsyncTask";
            }
            
        }
        
        
        /**
         * Each provider notification starts its own SmsContentChangeTask, so several notifications
         * for one send are each counted.
         */
        private class SmsObserver extends ContentObserver {

            SmsObserver(Handler handler) {
                super(handler);
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                new SmsContentChangeTask().execute();
            }
        }

        /**
         * Wall-clock milliseconds taken at startCheck; it is compared with the SMS date column, so
         * only messages dated after the check began are matched.
         */
        private long beginTime;
        /**
         * Highest SMS _id seen before sending, or -1 when it could not be read; the sent and draft
         * checks both need it to be known.
         */
        private int maxId;
        /**
         * Counts every notification since creation, even when handling is off or context is null;
         * checkSmsSendedWhenResume bases its decision on it.
         */
        private int changeCount;
        /**
         * Set when the baseline query returned -1.
         */
        private boolean forbidPermission = false;
        /**
         * Cleared after the first decisive outcome and never set again, so message 4097 or 4098 is
         * posted at most once per checker.
         */
        private boolean shouldHandleChange = true;
        
        private Uri smsUri;
        private Context context;
        
        private String smsBody;
        private SmsObserver observer;
        private Handler handler;

        /**
         * Neither queries nor registers; startCheck must be called to take the baseline and begin
         * observing.
         */
        private SmsChecker(Context context, String body) {
            this.context = context;
            this.smsUri = Uri.parse("content://sms/");
            
            this.smsBody = body;
        }

        public void registerObserver() {
            // The handler uses the main looper, so observer callbacks arrive there; the handler
            // and observer are each created once and reused.
            if(handler==null){
                handler = createHandler();
            }
            if(observer == null)
                observer = new SmsObserver(handler);
            context.getContentResolver().registerContentObserver(
                smsUri, true, observer);
        }
        
        private Handler createHandler(){
            return new InviteHandler(this, Looper.getMainLooper());
        }

        public void unregisterObserver() {
            // The guard makes repeated stop or release calls harmless; nulling observer makes a
            // later registerObserver build a fresh one.
            if (observer != null && context != null) {
                BaseLogger.debug("KEVIN", "unregisterObserver()");
                context.getContentResolver().unregisterContentObserver(
                    observer);
                observer = null;
            }
        }

        public void startCheck() {
            BaseLogger.debug("KEVIN", "smschecker : startCheck()");

            // Time and baseline are taken before the observer is registered, so anything sent
            // afterwards lies past both.
            this.beginTime = System.currentTimeMillis();
            this.maxId = queryMaxSmsId();

            // A -1 baseline covers a null context, an empty SMS table or a failed query, and all
            // three are treated the same way.
            forbidPermission = (maxId == -1);
            registerObserver();
        }

        public void stopCheck() {
            BaseLogger.debug("KEVIN", "smschecker : stopCheck()");
            unregisterObserver();
        }

        /**
         * After release, context and handler are null, so later notifications only raise
         * changeCount and post nothing, and the sent and draft checks return false.
         */
        public void release() {
            BaseLogger.debug("KEVIN", "smschecker : release()");
            unregisterObserver();
            context = null;
            handler = null;
        }
        
        /**
         * Gets the top row by putting "_id desc limit 1" in the sort-order argument, then reads
         * column 0 of that row. Any exception is swallowed and leaves -1.
         */
        private int queryMaxSmsId(){
            int maxId = -1;
            if(context != null){
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(smsUri, null, null, null,
                        "_id desc limit 1");
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxId = cursor.getInt(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return maxId;
        }

        public boolean hasNoChange() {
            return changeCount == 0 ;
        }
        
        public boolean hasSingleChange() {
            return changeCount == 1;
        }
        
        /**
         * Only four or more counts as multiple. A count of 2 or 3 satisfies none of hasNoChange,
         * hasSingleChange or hasMultipleChanges.
         */
        public boolean hasMultipleChanges() {
            return changeCount >= 4;
        }

        public boolean isForbidPermission() {
            return forbidPermission;
        }

        /**
         * Finds the newest sent row (type 2) dated after beginTime and succeeds only if its id
         * exceeds the baseline. Example: a baseline of 120 and a newest sent id of 121 give true.
         * A baseline of -1 or no matching row gives false.
         */
        private boolean isSmsSent() {
            int maxId = -1;
            boolean isSuccessful = false;
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                String where = "date>? and type = 2";
                BaseLogger.debug("KEVIN", "isSmsSended() : where = " + where
                    + ", mBeginTime = " + beginTime);
                Cursor cursor = null;
                try {
                    cursor = resolver.query(smsUri, new String[] { "_id" },
                        where, new String[] { String.valueOf(beginTime) },
                        "_id desc limit 1");
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxId = cursor.getInt(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                BaseLogger.debug("KEVIN", "isSmsSended : maxId = " + maxId
                    + ", mMaxId = " + this.maxId);

                isSuccessful = (this.maxId != -1)
                    && (maxId != -1) && maxId > this.maxId;
            }
            return isSuccessful;
        }
        
        /**
         * Runs the same query as isSmsSent, but for draft rows (type 3). A new draft past the
         * baseline makes checkSmsSendedWhenResume report not sent.
         */
        private boolean isDraftExist(){
            boolean isExistDraft = false;
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                String where = "date>? and type = 3";
                BaseLogger.debug("KEVIN", "isExistDraft() : where = " + where
                    + ", mBeginTime = " + beginTime);
                Cursor cursor = null;
                int maxId = -1;
                try {
                    cursor = resolver.query(smsUri, new String[] { "_id" },
                        where, new String[] { String.valueOf(beginTime) },
                        "_id desc limit 1");
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxId = cursor.getInt(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                isExistDraft = maxId != -1 && this.maxId != -1 && maxId > this.maxId;
            }
            return isExistDraft;
        }

        private void handleOnSmsChange(Uri uri) {
            //回调处理监听回调
            BaseLogger.debug("KEVIN", "handleOnSmsChange : uri = " + uri + ", this = " + this);

            // Counted before any check, so every notification counts in the resume decision.
            changeCount += 1;
            
            if (context != null) {
                if(!shouldHandleChange){
                    BaseLogger.debug("KEVIN", "handleOnSmsChange() : but mShouldHandleObserverChange false ");
                }else if (forbidPermission) {
                    BaseLogger.debug("KEVIN", "handleOnSmsChange() : but forbid ");
                    if (handler != null) {
                        handler.sendEmptyMessage(4098);
                    }
                    shouldHandleChange = false;
                } else {
                    boolean sended = isSmsSent();
                   
                    BaseLogger.debug("KEVIN", "handleOnSmsChange() : sended = "
                        + sended + ", mIsForbidPermission = " + forbidPermission);
                    // If nothing has been sent yet, handling stays on and the next notification
                    // checks again.
                    if (sended && handler != null) {
                        handler.sendEmptyMessage(4097);
                        shouldHandleChange = false;
                    }
                }
            }
        }
    }
    
    /**
     * Built at construction, with uid and name looked up in ContactPool by phone.
     */
    public static class ContactEntry {
        public String phone;
        public String name;
        public long uid;
    }

    public static enum Result {
        RESULT_OK, RESULT_QUERY_UID_FAILED, RESULT_NO_VALID_PHONE, RESULT_QUERY_URI_FAILED, RESULT_FAILED_TO_SEND_SMS,
        RESULT_INVALID_ARG, RESULT_ERROR_UNKOWN, RESULT_APPLY_FEE_FAILED, RESULT_OK_WITH_LOOSELY_SMS_CHECK, RESULT_SMS_NOT_SEND, RESULT_FAILED_EXPIRE, RESULT_FALIED_HAS_FINISHED
    }

    /**
     * Non-null only while an invite SMS is being tracked; while it is null,
     * checkSmsSendedWhenResume returns at once.
     */
    private SmsChecker smsChecker;
    /**
     * Normalized, non-empty phones parsed from name. Duplicates are kept.
     */
    private List<String> invitedPhones = new ArrayList<String>();
    private List<ContactEntry> contacts;

    private ResultListener resultListener;

    public InviteCommonContactTask(long taskId, TaskManager.TaskType taskType,
            TaskManager.TaskStatus taskStatus, long beginTimeMs, long endTimeMs,
            String extra, boolean needLocation, int fee) {
        super(taskId, taskType, taskStatus, beginTimeMs, endTimeMs, extra,
            needLocation, fee);
        // Must run before buildContacts, which iterates invitedPhones, and that list starts empty.
        parseInvitedPhones();
        buildContacts();
    }

    private void buildContacts() {
        contacts = new ArrayList<ContactEntry>();
        ContactEntry entry;
        for (String phone : invitedPhones) {
            entry = new ContactEntry();
            entry.phone = phone;
            entry.uid = ContactPool.getInstance().getContactIdByPhone(entry.phone);
            entry.name = ContactPool.getInstance().getNameByPhone(entry.phone);
            
            contacts.add(entry);
        }
    }

    /**
     * Returns the contacts field itself, built in the constructor.
     */
    public List<ContactEntry> fixExpiredStatus() {
        return contacts;
    }

    private void parseInvitedPhones() {
        // 解析邀请哪些好友
        if (!TextUtils.isEmpty(name)) {
            // {
            // "phone":[
            // xxxxxxxxx,
            // yyyyyyyyy
            // ]
            // }
            BaseLogger.debug("KEVIN", "parseInvitedPhones : name = " + name);

            // Each entry in the "phone" array is read as a string and normalized; entries that
            // normalize to empty are dropped. Malformed JSON leaves invitedPhones empty.
            try {
                JSONObject extraJson = new JSONObject(name);
                if (extraJson.has("phone")) {
                    JSONArray phones = extraJson.optJSONArray("phone");
                    int len = phones.length();
                    for (int i = 0; i < len; i++) {
                        String phone = PhoneNumUtil.normalizePhone(phones.optString(i));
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

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public boolean isValid(Object... args) {
        // args needs at least two entries, a Context first and the source string second.
        Context context = FileUtil2.cast(args[0], Context.class);
        String source = FileUtil2.cast(args[1], String.class);

        // Only the context is checked; a null source is passed on to the callback.
        if (context == null) {
            notifyResult(false, Result.RESULT_INVALID_ARG, 0);
            return false;
        }

        QueryUidCallback listener = new QueryUidCallback(
            this, context, source);

        try {
            OutletsApi.queryUserUidViaPhone(
                TaskModel.toPhoneUids(invitedPhones), listener);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            notifyResult(false, Result.RESULT_ERROR_UNKOWN, 0);
            return false;
        }

        // True means only that the uid query was sent; its outcome arrives later through
        // QueryUidCallback.
        return true;
    }

    final void notifyResult(boolean hasCommon, Result resultCode,
            int invitedCount) {
        // With no listener set, results are dropped.
        if (resultListener != null) {
            resultListener.onResult(hasCommon, resultCode, invitedCount);
        }
    }

    /**
     * Works on a copy, so invitedPhones is unchanged. Each uid is turned back into a phone and
     * removes one matching entry. Example: invited [A, B, C] with uids for A and C gives [B]; a
     * null array gives all three.
     */
    final List<String> filterRegisteredPhones(long[] registeredPhoneUids) {
        // 过滤掉已注册的号码
        final List<String> filterPhones = new ArrayList<String>(invitedPhones);
        if (registeredPhoneUids != null) {
            for (long phoneUid : registeredPhoneUids) {
                final String phone = PhoneNumUtil.toPhoneNumber(phoneUid);
                if (filterPhones.contains(phone)) {
                    filterPhones.remove(phone);
                    BaseLogger.debug("KEVIN",
                        "filterWeihuiPhone() : register phone : " + phone);
                }
            }
        }
        return filterPhones;
    }

    /**
     * QueryUriCallback receives the phones and source for the next step. An unbound service
     * reports RESULT_ERROR_UNKOWN at once.
     */
    final void sendInviteViaService(Context context, String source,
            List<String> phones) {
        QueryUriCallback listener = new QueryUriCallback(
            this, context, phones, source);
        try {
            DialbackOutlet.requestDialback("sms", listener);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            notifyResult(false, Result.RESULT_ERROR_UNKOWN, 0);
        }
    }

    final String buildRecipientList(Context context, List<String> phones) {
        // Devices whose manufacturer matches the checked name get ',' as separator; all others get
        // ';'.
        boolean isAddr = Build.MANUFACTURER.equalsIgnoreCase("Samsung");
        char splitor = isAddr ? ',' : ';';// 三星用','分割，其他用';'分割

        StringBuilder sb = new StringBuilder();
        for (String phone : phones) {
            // A phone is kept only if getValidPhone returns non-empty, but the original string is
            // appended. The result ends with a separator, e.g. "111;222;", and is empty when no
            // phone passes.
            if (!TextUtils.isEmpty(PhoneNumUtil.getValidPhone(context, phone))) {
                sb.append(phone).append(splitor);
            }
        }

        return sb.toString();
    }

    @SuppressLint("NewApi")
    final void sendInviteSms(Context context, String recipient, String smsBody) {
        // 开启短信监听
        smsChecker = new SmsChecker(context.getApplicationContext(), smsBody);
        smsChecker.startCheck();// 监听发送结果

        FgWorkService.start(context.getApplicationContext());

        // 调用系统发短信界面
        Uri smsUri = Uri.parse("smsto:" + recipient);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        // Required when the context is not an Activity.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseLogger.error("KEVIN", "INVITE SMS URI: " + smsUri);

        try {
            // 4.4短信角色分离，指定系统短信类型
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String defaultSmsPkg = Telephony.Sms
                    .getDefaultSmsPackage(context);
                if (defaultSmsPkg != null) {
                    sendIntent.setPackage(defaultSmsPkg);
                }
                // 通过 setPackage 指定固定的default sms package
                sendIntent.putExtra("sms_body", smsBody);
                context.startActivity(sendIntent);
            } else {
                sendIntent.putExtra("sms_body", smsBody);
                context.startActivity(sendIntent);
            }

        } catch (ActivityNotFoundException ex) {
            // When no app handles smsto:, the failure is reported and the checker is torn down,
            // leaving smsChecker null.
            notifyResult(false, Result.RESULT_FAILED_TO_SEND_SMS, 0);
            smsChecker.stopCheck();
            smsChecker.release();
            smsChecker = null;
        }
    }

    /**
     * Reached from the resume check when four or more changes were seen; the task still advances,
     * tagged RESULT_OK_WITH_LOOSELY_SMS_CHECK.
     */
    final void onSmsSentAmbiguously() {
        BaseLogger.debug("KEVIN", "onSmsSendedAmbiguously()");
     // 统计短信似乎发送成功
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
            "InvitingFrequentersUndetectable", null);

        // Released before the status update, so a later resume check returns at once.
        releaseChecker();

        updateTaskStatus(Result.RESULT_OK_WITH_LOOSELY_SMS_CHECK);
    }

    final void onSmsSent() {
        BaseLogger.debug("KEVIN", "onSmsSended()");
        
        // 统计短信发送成功
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "InvitingFrequentersSuccess", null);

        releaseChecker();

        updateTaskStatus(Result.RESULT_OK);
    }

    /**
     * Writes WAITING_APPLY to the local database first, then requests FINISH; SmsSendedCallback
     * receives the given result.
     */
    private void updateTaskStatus(Result result) {
        // 更新任务状态
        TaskModel.getInstance().updateTaskStatusToDb(taskId,
            TaskManager.TaskStatus.WAITING_APPLY);
        TaskModel.getInstance().requestTaskByUid(
            taskId, TaskManager.TaskStatus.FINISH,
            new SmsSendedCallback(this, result));
    } 

    public void releaseChecker() {
        if (smsChecker != null) {
            smsChecker.stopCheck();
            smsChecker.release();
            smsChecker = null;
        }
    }

    /**
     * Decides in a fixed order. A new draft (checked only with permission) means not sent, and so
     * do zero changes. Four or more changes mean loose success, and exactly one means not sent.
     * With 2 or 3 changes nothing is reported and the checker stays registered. Example: five
     * changes and no draft lead to onSmsSentAmbiguously.
     */
    public void checkSmsSendedWhenResume() {
        BaseLogger.debug("KEVIN", "checkSmsSendedAmbiguouslyWhenResume()");

        // A local is used because releaseChecker may null the field inside the branches, and
        // hasSingleChange is still read afterwards.
        SmsChecker checker = this.smsChecker;
        if (checker == null)
            return;

        if (!checker.isForbidPermission() && checker.isDraftExist()) {
            BaseLogger.debug("KEVIN", "checkSmsSendedAmbiguouslyWhenResume() : draft");
            notifyResult(false, Result.RESULT_SMS_NOT_SEND, 0);
            releaseChecker();
        } else if (checker.hasNoChange()) {
            BaseLogger.debug("KEVIN", "checkSmsSendedAmbiguouslyWhenResume() : maybe not sended");
            notifyResult(false, Result.RESULT_SMS_NOT_SEND, 0);
            releaseChecker();
        } else {
            if (checker.hasMultipleChanges()) {
                BaseLogger.debug("KEVIN", "checkSmsSendedAmbiguouslyWhenResume() : maybe sended");
                onSmsSentAmbiguously();
            }
            // Cannot be true after the previous branch ran, so only one outcome is reported.
            if (checker.hasSingleChange()){
                BaseLogger.debug("KEVIN", "checkSmsSendedAmbiguouslyWhenResume() : maybe not send, bug exist draft");
                notifyResult(false, Result.RESULT_SMS_NOT_SEND, 0);
                releaseChecker();
            }
            BaseLogger.debug("KEVIN", "checkSmsSendedAmbiguouslyWhenResume() : can not check");
        }
    }

    /**
     * Every call in this class passes false for hasFrequenters and 0 for invitedCount.
     */
    public interface ResultListener {
        public void onResult(boolean hasFrequenters, Result resultCode,
                int invitedCount);
    }

}
