/*
 * Handles official-account messages from the connection: pushed messages and sync responses become
 * incoming YYMessages saved through MessageSaver, and the highest message id seen per uid is kept
 * in the "official_msg_info" preferences. syncOfficialMsg resolves each uid's switch state from
 * the local cache or through AppSyncHelper and SyncResultCallback, and sendSyncRequest then drops
 * switched-off uids, sends each remaining uid's last id and remembers that list in pendingUids.
 * handleSyncResponse saves only items newer than the stored id and advances the ids. When
 * scheduleWelcome has set welcomePending, the first push or sync response to arrive, or else
 * WelcomeRunnable after 12 seconds, posts the welcome suggestions and clears the flag.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.yy.iheima.R;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.appsync.AppSyncHelper;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.protocol.officialmsg.PCS_OfficalMsgAck;
import com.yy.sdk.protocol.officialmsg.PCS_OfficalMsgPush;
import com.yy.sdk.protocol.officialmsg.PCS_SyncOfficialMsgReq;
import com.yy.sdk.protocol.officialmsg.PCS_SyncOfficialMsgRes;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.proto.lang.PCS_UpdUserLang;
import com.yy.sdk.proto.common.ResultCode;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.ResourceStrings;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialMsgManager implements PacketListener {
    private Context context;
    /**
     * The handler used to post and cancel welcomeRunnable.
     */
    private Handler handler = ThreadUtil.getHandler();
    /**
     * elapsedRealtime of the last sync response; 0 means none since construction or clearState,
     * which isSyncExpired treats as expired.
     */
    private long lastSyncTime = 0;
    private AppConfig mConfig;
    private Connection mProtoSender;
    private AppSyncHelper mServiceHelper;
    private MessageManager mStore;
    /**
     * Set by sendSyncRequest to the very list it was given, after switched-off uids are removed;
     * null until the first request, and read by the welcome logic here and in WelcomeRunnable.
     */
    List<Integer> pendingUids = null;
    /**
     * Chooses welcome over welcome-back text when the suggestions are sent; reset to false once
     * they have been sent by a sync response or the timer.
     */
    boolean firstRegistFlag = false;
    private Runnable welcomeRunnable = new WelcomeRunnable(this);
    /**
     * Cleared by whichever comes first: a handled push, a sync response or welcomeRunnable, so the
     * suggestions are sent at most once per scheduleWelcome.
     */
    boolean welcomePending = false;

    public OfficialMsgManager(Context context, Connection protoSender, AppConfig config, MessageManager store, AppSyncHelper helper) {
        this.context = context;
        this.mProtoSender = protoSender;
        this.mConfig = config;
        this.mStore = store;
        this.mServiceHelper = helper;
        // Registers the three response uris this class dispatches on in onData.
        this.mProtoSender.registerListener(521757, this);
        this.mProtoSender.registerListener(522269, this);
        this.mProtoSender.registerListener(513559, this);
    }

    /**
     * commit writes the cleared ids synchronously; a welcomeRunnable already posted is not
     * cancelled, but it does nothing because welcomePending is now false.
     */
    public void clearState() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("official_msg_info", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        this.lastSyncTime = 0;
        this.pendingUids = null;
        this.firstRegistFlag = false;
        this.welcomePending = false;
    }

    /**
     * Returns 0 for a uid that has never been stored, so any message id above 0 counts as new in
     * the sync response.
     */
    public int getLastMsgId(int uid) {
        return this.context.getSharedPreferences("official_msg_info", Context.MODE_PRIVATE).getInt(String.valueOf(uid), 0);
    }

    /**
     * apply writes to disk asynchronously, but getLastMsgId sees the new value at once through the
     * same preferences object.
     */
    public void setLastMsgId(int uid, int msgId) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("official_msg_info", Context.MODE_PRIVATE).edit();
        editor.putInt(String.valueOf(uid), msgId);
        editor.apply();
    }

    public void setFirstRegist(boolean isFirst) {
        BaseLogger.d("OfficalMsgManager", "setIsFirstRegist firstRegist(" + isFirst + ")");
        this.firstRegistFlag = isFirst;
    }

    public boolean isFirstRegist() {
        return this.firstRegistFlag;
    }

    /**
     * The reply arrives on uri 513559 and onData only logs it.
     */
    public void updateLanguageType2() {
        PCS_UpdUserLang pcs_UpdUserLang = new PCS_UpdUserLang();
        pcs_UpdUserLang.uid = this.mConfig.getUid();
        pcs_UpdUserLang.lang = FileUtil2.getLanguage(this.context);
        BaseLogger.d("OfficalMsgManager", "updateLanguageType(" + pcs_UpdUserLang.toString() + ")");
        this.mProtoSender.sendRequest(ProtoCodec.encode(513303, pcs_UpdUserLang), 513559);
    }

    /**
     * Starts the 12 second fallback; if no push or sync response clears welcomePending first,
     * WelcomeRunnable sends the suggestions for pendingUids.
     */
    public void scheduleWelcome() {
        this.welcomePending = true;
        this.handler.postDelayed(this.welcomeRunnable, 12000);
    }

    /**
     * Only uid 10000 gets a message; any other uid is ignored. seq is the current time in
     * milliseconds cut to 32 bits, so it is not tied to any server id.
     */
    void sendWelcomeSuggest(int uid) {
        if (uid == 10000) {
            long chatId = ChatUtils.toUnsignedLong(uid);
            String content = ResourceStrings.getString(this.context, R.string.official_welcome_suggest);
            YYMessage officalSuggest = YYMessage.getInstanceAndValidate(content);
            officalSuggest.uid = uid;
            officalSuggest.chatId = chatId;
            officalSuggest.seq = (int) System.currentTimeMillis();
            officalSuggest.direction = 1;
            officalSuggest.status = 8;
            officalSuggest.content = content;
            officalSuggest.time = System.currentTimeMillis();
            MessageSaver.getOrCreate(this.context, this.mStore).saveMessage(officalSuggest);
        }
    }

    /**
     * Same as sendWelcomeSuggest but with the welcome-back text, and again only for uid 10000.
     */
    final void sendWelcomeBackSuggest(int uid) {
        if (uid == 10000) {
            long chatId = ChatUtils.toUnsignedLong(uid);
            String content = ResourceStrings.getString(this.context, R.string.official_welcome_back_suggest);
            YYMessage officalSuggest = YYMessage.getInstanceAndValidate(content);
            officalSuggest.uid = uid;
            officalSuggest.chatId = chatId;
            officalSuggest.seq = (int) System.currentTimeMillis();
            officalSuggest.direction = 1;
            officalSuggest.status = 8;
            officalSuggest.content = content;
            officalSuggest.time = System.currentTimeMillis();
            MessageSaver.getOrCreate(this.context, this.mStore).saveMessage(officalSuggest);
        }
    }

    /**
     * Unlike the welcome methods, this saves a suggestion for any non-zero uid.
     */
    public void sendFeedbackSuggest(int uid) {
        if (uid != 0) {
            long chatId = ChatUtils.toUnsignedLong(uid);
            String content = ResourceStrings.getString(this.context, R.string.offical_feedback_suggest);
            YYMessage officalSuggest = YYMessage.getInstanceAndValidate(content);
            officalSuggest.uid = uid;
            officalSuggest.chatId = chatId;
            officalSuggest.seq = (int) System.currentTimeMillis();
            officalSuggest.direction = 1;
            officalSuggest.status = 8;
            officalSuggest.content = content;
            officalSuggest.time = System.currentTimeMillis();
            MessageSaver.getOrCreate(this.context, this.mStore).saveMessage(officalSuggest);
        }
    }

    /**
     * Example: uids [A, B, C] with cached states A=1 and B=0 leave tmpUids = [C] for the remote
     * fetch and resultMap = {A:1, B:0}; when every uid is cached, the request is sent at once.
     */
    public void syncOfficialMsg(List<Integer> uids) {
        if (uids == null || uids.size() == 0) {
            BaseLogger.e("OfficalMsgManager", "syncOfficialMsg return for uids null.");
            return;
        }
        ArrayList<Integer> tmpUids = new ArrayList<>();
        tmpUids.addAll(uids);
        HashMap<Integer, Integer> resultMap = new HashMap<>();
        SharedPreferences switchDetailPref = this.context.getSharedPreferences("official_msg_switch_detail", Context.MODE_PRIVATE);
        // Uids with a locally cached state need no remote lookup
        for (Integer intValue : uids) {
            int uid = intValue.intValue();
            // -1 marks a uid with no cached state.
            int enablement = switchDetailPref.getInt("state_" + uid, -1);
            if (enablement != -1) {
                resultMap.put(Integer.valueOf(uid), Integer.valueOf(enablement));
                tmpUids.remove(Integer.valueOf(uid));
            }
        }
        if (tmpUids.size() > 0) {
            this.mServiceHelper.fetchSwitchStates(tmpUids, new SyncResultCallback(this, uids, tmpUids, resultMap));
        } else {
            sendSyncRequest(uids, resultMap);
        }
    }

    /**
     * Fallback used when the remote fetch fails; each uid whose local switch is off gets state 0
     * so sendSyncRequest drops it, and uids with no local entry stay in because isOfficialSwitchOn
     * defaults to true.
     */
    Map<Integer, Integer> findDisabledUids(List<Integer> uids) {
        Map<Integer, Integer> disabledUids = new HashMap<>();
        for (Integer intValue : uids) {
            int uid = intValue.intValue();
            if (!isOfficialSwitchOn(this.context, uid)) {
                disabledUids.put(Integer.valueOf(uid), Integer.valueOf(0));
            }
        }
        return disabledUids;
    }

    /**
     * Before Honeycomb this is always false; otherwise the preference defaults to true when unset.
     */
    private static boolean isYyShowEntranceEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("yyshow_entrance", true);
        }
        return false;
    }

    private static boolean hasEnteredYShow(Context context) {
        return context.getSharedPreferences("YShowPref", Context.MODE_PRIVATE).getBoolean("hasEnter", false);
    }

    private boolean isYShowEnabled(Context context) {
        return isYyShowEntranceEnabled(context) && hasEnteredYShow(context);
    }

    /**
     * Example: with lastSyncTime 1,000 and now 3,601,001 the gap is 3,600,001 ms, one more than an
     * hour, so a sync is due.
     */
    public boolean isSyncExpired() {
        long curTme = SystemClock.elapsedRealtime();
        return this.lastSyncTime == 0 || Math.abs(curTme - this.lastSyncTime) > DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Removes switched-off uids from the caller's list in place and keeps that same list as
     * pendingUids, so the welcome logic works on the reduced list.
     */
    void sendSyncRequest(List<Integer> uids, Map<Integer, Integer> enablementResult) {
        BaseLogger.i("OfficalMsgManager", "syncOfficialMsg for " + enablementResult);
        // A state of 0 means the official account is switched off
        for (Integer intValue : enablementResult.keySet()) {
            if (enablementResult.get(intValue).intValue() == 0) {
                uids.remove(intValue);
            }
        }
        PCS_SyncOfficialMsgReq reqPack = new PCS_SyncOfficialMsgReq();
        reqPack.clientType = this.mConfig.getClientType();
        reqPack.appId = this.mConfig.getUid();
        // Device uptime in milliseconds cut to an int.
        reqPack.clientTime = (int) SystemClock.elapsedRealtime();
        for (int i = 0; i < uids.size(); i++) {
            int uid = uids.get(i).intValue();
            // Uid 10014 is sent only when the local YShow checks pass; when skipped it is still
            // left in uids and so in pendingUids.
            if (uid != 10014 || isYShowEnabled(this.context)) {
                reqPack.msgIdMap.put(uid, getLastMsgId(uid));
            } else {
                BaseLogger.w("OfficalMsgManager", "syncOfficialMsg ignore yshow for not enabled in local");
            }
        }
        reqPack.lang = FileUtil2.getLanguage(this.context);
        BaseLogger.v("OfficalMsgManager", "syncOfficialMsg " + reqPack.toString());
        this.pendingUids = uids;
        this.mProtoSender.sendRequest(ProtoCodec.encode(522013, reqPack), 522269);
    }

    /**
     * Saves one message and returns false for null data, a body that fails to unmarshall or text
     * that gives no YYMessage; an exception after decoding is printed and still returns true. The
     * callers in this class ignore the result.
     */
    private boolean parseMsgData(int uid, int msgId, byte[] data, int msgTs) {
        if (data == null) {
            BaseLogger.e("OfficalMsgManager", "parseMsgData fail for data == null.");
            return false;
        }
        ChatMessageBody officalMsgBody = new ChatMessageBody();
        ByteBuffer buff = ByteBuffer.wrap(data);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        try {
            officalMsgBody.unmarshall(buff);
            try {
                long chatId = ChatUtils.toUnsignedLong(uid);
                YYMessage officalMsg = YYMessage.getInstanceAndValidate(officalMsgBody.text);
                if (officalMsg == null) {
                    BaseLogger.e("OfficalMsgManager", "handleOfficalMsg parse failed:" + officalMsgBody.text);
                    return false;
                }
                officalMsg.uid = uid;
                officalMsg.chatId = chatId;
                officalMsg.seq = msgId;
                officalMsg.direction = 1;
                officalMsg.status = 8;
                officalMsg.content = officalMsgBody.text;
                // msgTs is handed to FileUtil2.toMillis to get the stored message time.
                officalMsg.time = FileUtil2.toMillis((long) msgTs);
                MessageSaver.getOrCreate(this.context, this.mStore).saveMessage(officalMsg);
                return true;
            } catch (Exception e2) {
                e2.printStackTrace();
                return true;
            }
        } catch (InvalidProtocolData e22) {
            e22.printStackTrace();
            return false;
        }
    }

    private void handleOfficialMsg(PCS_OfficalMsgPush msg) {
        // An empty push is only logged and is not acknowledged.
        if (msg == null || msg.msgData == null || msg.msgData.length == 0) {
            BaseLogger.e("OfficalMsgManager", "handleOfficalMsg return for msg == null || msg.msgData == null || msg.msgData.length == 0");
        } else if (isOfficialSwitchOn(this.context, msg.uid)) {
            PCS_OfficalMsgAck ack = new PCS_OfficalMsgAck();
            ack.sessionId = msg.sessionId;
            ack.msgId = msg.msgId;
            ack.uid = msg.uid;
            ack.lang = FileUtil2.getLanguage(this.context);
            // The ack goes out before the staleness and contact checks, so even a skipped push is
            // acknowledged.
            this.mProtoSender.send(ProtoCodec.encode(527133, ack));
            BaseLogger.v("OfficalMsgManager", "handleOfficalMsg " + msg.toString());
            // Only a push whose id is below the stored one is dropped; an id equal to the stored
            // one passes and is saved again.
            if (getLastMsgId(msg.uid) > msg.msgId) {
                BaseLogger.e("OfficalMsgManager", "handleOfficalMsg return curLastOfficialId(" + getLastMsgId(msg.uid) + ") in msgId(" + msg.msgId + ")");
            } else if (ContactInfoUtils.isTypeOneContact(this.context, msg.uid)) {
                parseMsgData(msg.uid, msg.msgId, msg.msgData, msg.msgTs);
                setLastMsgId(msg.uid, msg.msgId);
                // A push can finish a pending welcome: only this uid is tried, and firstRegistFlag
                // is left as it was.
                if (this.welcomePending) {
                    sendWelcomeSuggest(msg.uid);
                    this.welcomePending = false;
                }
            } else {
                BaseLogger.e("OfficalMsgManager", "handleOfficalMsg return OfficialId(" + msg.uid + ") not exist");
            }
        }
    }

    private void handleSyncResponse(PCS_SyncOfficialMsgRes msg) {
        int index;
        int finalId;
        int maxId;
        // Set before the empty check, so even an empty response restarts the one-hour window.
        this.lastSyncTime = SystemClock.elapsedRealtime();
        if (msg == null || msg.items == null || msg.items.size() == 0) {
            BaseLogger.v("OfficalMsgManager", "handleSyncOfficialMsgRes msg == null || msg.msgDataMap == null || msg.msgDataMap.size() == 0");
        } else {
            BaseLogger.v("OfficalMsgManager", "handleSyncOfficialMsgRes " + msg.toString());
            index = 0;
            long msgTs = System.currentTimeMillis();
            Map<Integer, Integer> map = new HashMap<>();
            while (true) {
                // finalId is the item index for this pass; index briefly holds the item's
                // timestamp and is set back to finalId + 1 at the end of the pass.
                finalId = index;
                if (finalId >= msg.items.size()) {
                    break;
                }
                maxId = msg.items.get(finalId).msgId;
                int uid = msg.items.get(finalId).uid;
                // The map holds the last id accepted in this response for each uid, so later items
                // compare against it instead of the stored id. Example: stored 3 and items 4, 4, 6
                // accept 4, skip the second 4, accept 6 and store 6; an item lower than one
                // already accepted is skipped.
                if ((map.containsKey(Integer.valueOf(uid)) ? (map.get(Integer.valueOf(uid))).intValue() : getLastMsgId(uid)) < msg.items.get(finalId).msgId) {
                    // Without a server timestamp for this item the local time is used
                    if (msg.timestamps == null || msg.timestamps.size() <= finalId) {
                        index = (int) msgTs;
                    } else {
                        index = msg.timestamps.get(finalId).intValue();
                    }
                    BaseLogger.v("OfficalMsgManager", "handleSyncOfficialMsgRes msgId(" + maxId + ") msgTs(" + index + ")");
                    parseMsgData(uid, maxId, msg.items.get(finalId).msgData, index);
                    map.put(Integer.valueOf(uid), Integer.valueOf(maxId));
                }
                index = finalId + 1;
            }
            // Ids are stored once per uid after the loop, each being the last id accepted for it.
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                setLastMsgId(entry.getKey().intValue(), entry.getValue().intValue());
            }
        }
        // Runs even for an empty response and cancels the 12 second timer so the suggestions are
        // not sent twice.
        if (this.welcomePending) {
            this.handler.removeCallbacks(this.welcomeRunnable);
            for (index = 0; index < this.pendingUids.size(); index++) {
                if (this.firstRegistFlag) {
                    sendWelcomeSuggest(this.pendingUids.get(index).intValue());
                } else {
                    sendWelcomeBackSuggest(this.pendingUids.get(index).intValue());
                }
            }
            this.welcomePending = false;
            this.firstRegistFlag = false;
        }
    }

    /**
     * A uid with no entry counts as switched on.
     */
    public static boolean isOfficialSwitchOn(Context context, int uid) {
        return context.getSharedPreferences("official_msg_switch", Context.MODE_PRIVATE).getBoolean(String.valueOf(uid), true);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean isEncrypted) {
        // Byte order is set before the optional unwrap and all three unmarshall calls; an uri
        // other than the three registered ones is ignored.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isEncrypted) {
            ProtoCodec.unwrap(data);
        }
        if (uri == 521757) {
            PCS_OfficalMsgPush pcs = new PCS_OfficalMsgPush();
            try {
                pcs.unmarshall(data);
                handleOfficialMsg(pcs);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 522269) {
            PCS_SyncOfficialMsgRes res = new PCS_SyncOfficialMsgRes();
            try {
                res.unmarshall(data);
                handleSyncResponse(res);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
            }
        } else if (uri == 513559) {
            ResultCode res2 = new ResultCode();
            try {
                res2.unmarshall(data);
                BaseLogger.d("OfficalMsgManager", "rec updateLangType res(" + res2.toString() + ")");
            } catch (InvalidProtocolData e22) {
                e22.printStackTrace();
            }
        }
    }
}
