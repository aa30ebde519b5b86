/*
 * Keeps official-account messages in sync with the server and stores them locally as incoming chat
 * messages. syncOfficialMsg sends, for each uid, the last stored message id. The reply comes back
 * through onData into handleSyncOfficialMsgRes. Single pushed messages go through
 * handleOfficialMsg, which also sends an ack. Last ids live in a private SharedPreferences file
 * keyed by uid, and messages at or below that id are skipped. The pending welcome state is shared
 * with WelcomeRunnable: a 12 s timer, a sync reply or a push may post the welcome message, and
 * each of these clears welcomePending.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.drarimex.R;
import sg.bigo.drarimex.ResourceStrings;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.proto.messages.ResultRes;
import sg.bigo.drarimex.sdk.proto.messages.UidLangInfo;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;
import sg.bigo.drarimex.sdk.protocol.msg.MsgAckRequest;
import sg.bigo.drarimex.sdk.protocol.msg.MsgDataResponse;
import sg.bigo.drarimex.sdk.protocol.msg.MsgDetailResponse;
import sg.bigo.drarimex.sdk.protocol.msg.TokenMsgInfoRequest;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class OfficialMsgManager implements PacketListener {
    private AppConfig config;
    private Context context;
    /**
     * Chooses between welcome and welcome-back. It is package-private because WelcomeRunnable
     * reads and resets it.
     */
    boolean isFirstRegist = false;
    /**
     * Holds the elapsedRealtime of the last sync reply. A value of 0 means no reply yet, which
     * isSyncExpired treats as expired.
     */
    private long lastSyncTime = 0;
    private MessageManager msgStore;
    private Handler mHandler = ThreadHandlers.getReqHandler();
    /**
     * Holds the list last passed to syncOfficialMsg. The welcome paths use it once a sync reply
     * arrives or the timer fires.
     */
    List<Integer> uids = null;
    /**
     * Set by scheduleWelcome and cleared by whichever welcome path runs first.
     */
    boolean welcomePending = false;
    private Runnable welcomeRunnable = new WelcomeRunnable(this);
    private Connection sender;
    private int appVersion;

    public OfficialMsgManager(Context ctx, Connection sender, AppConfig config, MessageManager ms) {
        this.context = ctx;
        this.sender = sender;
        this.config = config;
        this.msgStore = ms;
        // Each of the three registered types is decoded in onData.
        sender.registerHandler(521757, this);
        sender.registerHandler(522269, this);
        sender.registerHandler(513559, this);
        // Compared against each message's min and max version bounds.
        appVersion = AppConfig.getVersionCode(context);
    }

    /**
     * Drops every stored last id and resets the in-memory sync and welcome state, so the next sync
     * reports id 0 for every uid. A welcome callback that is already posted still runs, but it
     * does nothing because welcomePending is false.
     */
    public void clearCache() {
        SharedPreferences sp = this.context.getSharedPreferences("xhalo_official_msg_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // commit writes synchronously, so the cleared ids are on disk before the fields reset.
        editor.commit();
        this.lastSyncTime = 0;
        this.uids = null;
        this.isFirstRegist = false;
        this.welcomePending = false;
    }

    public int getLastOfficialId(int uid) {
        // Returns 0 when nothing is stored, so any message with a positive id counts as new.
        return this.context.getSharedPreferences("xhalo_official_msg_info", Context.MODE_PRIVATE).getInt(String.valueOf(uid), 0);
    }

    public void saveLastOfficialId(int uid, int officalId) {
        SharedPreferences sp = this.context.getSharedPreferences("xhalo_official_msg_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(String.valueOf(uid), officalId);
        // apply writes to disk in the background, but the in-memory preferences see the value at
        // once, so the next getLastOfficialId reads it.
        editor.apply();
    }

    public void setIsFirstRegist(boolean firstRegist) {
        AppLog.info("OfficalMsgManager", "setIsFirstRegist firstRegist(" + firstRegist + ")");
        this.isFirstRegist = firstRegist;
    }

    public boolean isFirstRegist() {
        return this.isFirstRegist;
    }

    public void updateLanguageType() {
        UidLangInfo langInfo = new UidLangInfo();
        langInfo.uid = this.config.getUid();
        langInfo.langCode = NetworkUtil.getLangCode(this.context);
        AppLog.info("OfficalMsgManager", "updateLanguageType(" + langInfo.toString() + ")");
        // The reply arrives as type 513559 and onData only logs it.
        this.sender.sendRequest(ProtoUtil.protoToByteBuffer(513303, langInfo), 513559);
    }

    public void scheduleWelcome() {
        this.welcomePending = true;
        // Acts as a fallback. If no sync reply or push clears welcomePending within 12 seconds,
        // WelcomeRunnable posts the messages.
        this.mHandler.postDelayed(this.welcomeRunnable, 12000);
    }

    /**
     * Only uid 10000 gets a welcome. Calling shouldSendWelcomeBack first records the current
     * account for that uid, so a later welcome-back for the same account is skipped.
     */
    final void sendWelcomeMessage(int officialUid) {
        if (officialUid == 10000) {
            shouldSendWelcomeBack(officialUid);
            long chatId = ChatUtils.toUnsignedLong(officialUid);
            String content = ResourceStrings.getString(this.context, R.string.xhalo_official_welcome_suggest);
            YYMessage msg = YYMessage.getInstanceAndValidate(content);
            msg.uid = officialUid;
            msg.chatId = chatId;
            // seq is the current millis cut to its low 32 bits by the int cast.
            msg.seq = (int) System.currentTimeMillis();
            msg.direction = (byte) 1;
            msg.status = (byte) 8;
            msg.content = content;
            msg.time = System.currentTimeMillis();
            MessageCache.getOrCreate(this.context, this.msgStore).saveMessage(msg);
        }
    }

    final void sendWelcomeBackMessage(int officialUid) {
        // The && short-circuits, so the preference is only read or written for uid 10000.
        if (officialUid == 10000 && shouldSendWelcomeBack(officialUid)) {
            long chatId = ChatUtils.toUnsignedLong(officialUid);
            String content = ResourceStrings.getString(this.context, R.string.xhalo_official_welcome_back_suggest);
            YYMessage msg = YYMessage.getInstanceAndValidate(content);
            msg.uid = officialUid;
            msg.chatId = chatId;
            msg.seq = (int) System.currentTimeMillis();
            msg.direction = (byte) 1;
            msg.status = (byte) 8;
            msg.content = content;
            msg.time = System.currentTimeMillis();
            MessageCache.getOrCreate(this.context, this.msgStore).saveMessage(msg);
        }
    }

    // Remembers per official uid which account last got the welcome-back message; true when it changed.
    private boolean shouldSendWelcomeBack(int uid) {
        boolean shouldSend = false;
        int code = this.config.getUid();
        SharedPreferences sp = this.context.getSharedPreferences("xhalo_official+msg_global_pref", Context.MODE_PRIVATE);
        // The uid is formatted as unsigned, so uid -1 gives the key "welcome_back_uid_4294967295".
        String prefKey = "welcome_back_uid_" + (4294967295L & ((long) uid));
        // A missing key reads as 0. Example: stored 0 and account 123 writes 123 and returns true.
        // A repeat call for account 123 returns false until a different account is stored.
        if (sp.getInt(prefKey, 0) != code) {
            sp.edit().putInt(prefKey, code).apply();
            shouldSend = true;
        }
        return shouldSend;
    }

    public void sendFeedbackSuggest(int officialUid) {
        // Any nonzero uid qualifies, with no per-account check.
        if (officialUid != 0) {
            long chatId = ChatUtils.toUnsignedLong(officialUid);
            String content = ResourceStrings.getString(this.context, R.string.xhalo_offical_feedback_suggest);
            YYMessage msg = YYMessage.getInstanceAndValidate(content);
            msg.uid = officialUid;
            msg.chatId = chatId;
            msg.seq = (int) System.currentTimeMillis();
            msg.direction = (byte) 1;
            msg.status = (byte) 8;
            msg.content = content;
            msg.time = System.currentTimeMillis();
            MessageCache.getOrCreate(this.context, this.msgStore).saveMessage(msg);
        }
    }

    public void syncOfficialMsg(List<Integer> uids) {
        // An empty or null list sends nothing and leaves this.uids unchanged.
        if (uids == null || uids.size() == 0) {
            AppLog.warn("OfficalMsgManager", "syncOfficialMsg return for uids null.");
            return;
        }
        TokenMsgInfoRequest Req = new TokenMsgInfoRequest();
        Req.appId = this.config.getAppId();
        Req.uid = this.config.getUid();
        // The seqId is elapsedRealtime truncated to int.
        Req.seqId = (int) SystemClock.elapsedRealtime();
        Req.clientVersion = this.appVersion;
        for (int i = 0; i < uids.size(); i++) {
            int uid = uids.get(i).intValue();
            // Each uid maps to its stored last id, or 0 if none.
            Req.lastMsgIds.put(uid, getLastOfficialId(uid));
        }
        Req.langCode = NetworkUtil.getLangCode(this.context);
        AppLog.debug("OfficalMsgManager", "syncOfficialMsg " + Req.toString());
        // Stored only after validation, so the welcome paths never see an empty list from here.
        this.uids = uids;
        this.sender.sendRequest(ProtoUtil.protoToByteBuffer(522013, Req), 522269);
    }

    /**
     * Filters by language first, then by OS type (only 0 or 2 pass), then by version, and stores
     * the message only if all pass. Example: with appVersion 50, minVer 40 and maxVer 0, the
     * message passes. With maxVer 45 it is rejected.
     */
    private boolean validateAndParseMsg(int uid, int msgId, byte[] data, int msgTs, int minVer, int maxVer, short lang, int os) {
        if (lang != NetworkUtil.getLangCode(this.context)) {
            AppLog.verbose("OfficalMsgManager", "parseMsgData ignore official msg because lang code no match. cur lang:" + NetworkUtil.getLangCode(this.context) + ", request lang:" + lang);
            return false;
        } else if (os == 0 || os == 2) {
            // A version bound of 0 means no bound.
            if (minVer != 0) {
                if (minVer > this.appVersion) {
                    AppLog.verbose("OfficalMsgManager", "parseMsgData ignore official msg because version code no match. cur version:" + this.appVersion + ", minVersion:" + minVer + ", maxVersion:" + maxVer);
                    return false;
                }
            }
            if (maxVer != 0) {
                if (this.appVersion > maxVer) {
                    AppLog.verbose("OfficalMsgManager", "parseMsgData ignore official msg because version code no match. cur version:" + this.appVersion + ", minVersion:" + minVer + ", maxVersion:" + maxVer);
                    return false;
                }
            }
            parseMsgData(uid, msgId, data, msgTs);
            return true;
        } else {
            AppLog.verbose("OfficalMsgManager", "parseMsgData ignore official msg because os type no match. cur os type:" + 2 + ", request os type:" + os);
            return false;
        }
    }

    /**
     * Decodes the bytes as a little-endian ChatRecordInfo, builds a YYMessage from its text and
     * saves it through MessageCache. It returns false for null data, a decode failure or text that
     * getInstanceAndValidate rejects. An exception while building or saving is logged, and the
     * method still returns true.
     */
    private boolean parseMsgData(int uid, int msgId, byte[] data, int msgTs) {
        if (data == null) {
            AppLog.warn("OfficalMsgManager", "parseMsgData fail for data == null.");
            return false;
        }
        ChatRecordInfo content = new ChatRecordInfo();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        try {
            content.unmarshall(buffer);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return false;
        }
        try {
            long chatId = ChatUtils.toUnsignedLong(uid);
            YYMessage msg = YYMessage.getInstanceAndValidate(content.message);
            if (msg == null) {
                AppLog.warn("OfficalMsgManager", "handleOfficalMsg parse failed:" + content.message);
                return false;
            }
            msg.uid = uid;
            msg.chatId = chatId;
            msg.seq = msgId;
            msg.direction = (byte) 1;
            msg.status = (byte) 8;
            msg.content = content.message;
            // msgTs from the server is converted to millis by NetworkUtil.toMillis.
            msg.time = NetworkUtil.toMillis((long) msgTs);
            MessageCache.getOrCreate(this.context, this.msgStore).saveMessage(msg);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return true;
    }

    /**
     * Every push with data gets an ack of type 527133. resCode is 0 when validateAndParseMsg
     * returns true, and 1 for a duplicate or a filtered message. A push with empty data is not
     * acked.
     */
    private void handleOfficialMsg(MsgDetailResponse msg) {
        if (msg == null || msg.msgData == null || msg.msgData.length == 0) {
            AppLog.warn("OfficalMsgManager", "handleOfficalMsg return for msg == null || msg.msgData == null || msg.msgData.length == 0");
            return;
        }
        MsgAckRequest ack = new MsgAckRequest();
        ack.seqId = msg.seqId;
        ack.msgId = msg.msgId;
        ack.uid = msg.uid;
        ack.langCode = NetworkUtil.getLangCode(this.context);
        AppLog.debug("OfficalMsgManager", "handleOfficalMsg " + msg.toString());
        // Example: with stored id 7 and incoming id 7, the ack carries resCode 1 and nothing is
        // stored or saved.
        if (getLastOfficialId(msg.uid) >= msg.msgId) {
            AppLog.warn("OfficalMsgManager", "handleOfficalMsg return curLastOfficialId(" + getLastOfficialId(msg.uid) + ") in msgId(" + msg.msgId + ")");
            ack.resCode = (short) 1;
        } else {
            ack.resCode = (short) (validateAndParseMsg(msg.uid, msg.msgId, msg.msgData, msg.msgTs, msg.minVersion, msg.maxVersion, msg.langCode, msg.osType) ? 0 : 1);
            // The id is saved even when the message was filtered out, so that id is treated as
            // seen from then on.
            saveLastOfficialId(msg.uid, msg.msgId);
            // Only this message's uid is considered, and isFirstRegist is left as it was. The
            // timer callback stays posted, but the cleared flag makes it do nothing.
            if (this.welcomePending) {
                sendWelcomeMessage(msg.uid);
                this.welcomePending = false;
            }
        }
        this.sender.send(ProtoUtil.protoToByteBuffer(527133, ack));
        if (AppLog.DEBUG) {
            AppLog.verbose("OfficalMsgManager", "handleOfficalMsg sendAck " + ack.toString());
        }
    }

    private void handleSyncOfficialMsgRes(MsgDataResponse msg) {
        // Set even for an empty reply, so isSyncExpired counts from any reply.
        this.lastSyncTime = SystemClock.elapsedRealtime();
        if (msg == null || msg.msgDataMap == null || msg.msgDataMap.size() == 0) {
            AppLog.debug("OfficalMsgManager", "handleSyncOfficialMsgRes msg == null || msg.msgDataMap == null || msg.msgDataMap.size() == 0");
        } else {
            AppLog.debug("OfficalMsgManager", "handleSyncOfficialMsgRes " + msg.toString());
            int i;
            // Used as the fallback timestamp when msgTsList is missing or shorter than msgDataMap.
            // It is current millis truncated to int.
            int ts = (int) System.currentTimeMillis();
            // Tracks the highest accepted id per uid within this reply, so each later entry is
            // compared against it. The preferences are written once per uid after the loop.
            // Example: stored 3 and entries 5, 4, 6 for one uid store 5, skip 4, store 6, and the
            // saved id becomes 6.
            Map<Integer, Integer> uidLastMsgIdCacheMap = new HashMap();
            for (i = 0; i < msg.msgDataMap.size(); i++) {
                int msgId = msg.msgDataMap.get(i).msgId;
                int uid = msg.msgDataMap.get(i).uid;
                int lastMsgId = uidLastMsgIdCacheMap.containsKey(Integer.valueOf(uid)) ? (uidLastMsgIdCacheMap.get(Integer.valueOf(uid))).intValue() : getLastOfficialId(uid);
                if (lastMsgId < msg.msgDataMap.get(i).msgId) {
                    // msgTsList is matched to msgDataMap by index.
                    int msgTs = (msg.msgTsList != null && msg.msgTsList.size() > i) ? msg.msgTsList.get(i).intValue() : ts;
                    AppLog.debug("OfficalMsgManager", "handleSyncOfficialMsgRes msgId(" + msgId + ") msgTs(" + msgTs + ")");
                    // The parse result is not checked, so the id advances even when decoding
                    // fails.
                    parseMsgData(uid, msgId, msg.msgDataMap.get(i).data, msgTs);
                    uidLastMsgIdCacheMap.put(Integer.valueOf(uid), Integer.valueOf(msgId));
                }
            }
            for (Map.Entry<Integer, Integer> entry : uidLastMsgIdCacheMap.entrySet()) {
                saveLastOfficialId(entry.getKey().intValue(), entry.getValue().intValue());
            }
        }
        // Cancels the 12 s timer and posts a welcome or welcome-back for each uid from the last
        // sync request.
        if (this.welcomePending) {
            this.mHandler.removeCallbacks(this.welcomeRunnable);
            for (int j = 0; j < this.uids.size(); j++) {
                if (this.isFirstRegist) {
                    sendWelcomeMessage(this.uids.get(j).intValue());
                } else {
                    sendWelcomeBackMessage(this.uids.get(j).intValue());
                }
            }
            this.welcomePending = false;
            this.isFirstRegist = false;
        }
    }

    @Override
    public void onData(int type, ByteBuffer buffer, boolean firstPacket) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (firstPacket) {
            ProtoUtil.skipHeader(buffer);
        }
        if (type == 521757) {
            MsgDetailResponse res = new MsgDetailResponse();
            try {
                res.unmarshall(buffer);
                handleOfficialMsg(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (type == 522269) {
            MsgDataResponse res2 = new MsgDataResponse();
            try {
                res2.unmarshall(buffer);
                handleSyncOfficialMsgRes(res2);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
            }
        } else if (type == 513559) {
            ResultRes res3 = new ResultRes();
            try {
                res3.unmarshall(buffer);
                AppLog.info("OfficalMsgManager", "rec updateLangType res(" + res3.toString() + ")");
            } catch (InvalidProtocolData e22) {
                e22.printStackTrace();
            }
        }
    }

    /**
     * Returns true when no reply has arrived yet, or when the absolute gap since the last reply
     * exceeds 3,600,000 ms (one hour).
     */
    public boolean isSyncExpired() {
        long cur = SystemClock.elapsedRealtime();
        if (this.lastSyncTime == 0 || Math.abs(cur - this.lastSyncTime) > 3600000) {
            return true;
        }
        return false;
    }
}
