/*
 * Tracks, per service type byte, the last successfully handled message (timestamp, seq, flag) and
 * the last received message's time and seq, plus a send seq and per-type sync times kept only in
 * preferences. Message values live in the "app_last_msg_prefs" SharedPreferences file and in three
 * HashMaps that the synchronized getters fill lazily from it. The synchronized setters change only
 * the maps, while the static update methods write only the preferences, reading the old value
 * through the most recently constructed instance. Both paths refuse a timestamp older than the
 * stored one and a seq that MessageUtils.isValidSeqTime rejects.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import com.yy.iheima.content.MessageUtils;
import com.yy.sdk.util.BaseLogger;
import org.json.JSONException;
import org.json.JSONObject;

public class LastMsgManager {
    /**
     * Replaced by each constructor call; updateLastMsgInfo and updateLastRecvMsg read through it,
     * so a manager must be constructed before they run.
     */
    private static LastMsgManager instance;
    private Context context;
    /**
     * Keyed by service type; a loaded entry is not reread from preferences until it is cleared.
     */
    private HashMap<Byte, Long> lastRecvSeqs = new HashMap();
    private HashMap<Byte, LastMsgInfo> lastSuccessInfos = new HashMap();
    private HashMap<Byte, Long> lastRecvTimes = new HashMap();

    /**
     * Stored in preferences as a JSON object with the keys timestamp, seq and flag.
     */
    static class LastMsgInfo {
        byte flag;
        long seq;
        long timestamp;

        LastMsgInfo() {
        }

        /**
         * If a JSONException occurs, the returned string holds only the keys put before it.
         */
        private String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("timestamp", this.timestamp);
                json.put("seq", this.seq);
                json.put("flag", this.flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        /**
         * Returns false when any of the three keys is missing or null, but still assigns the
         * fields, using 0 for absent values; callers discard the object on false.
         */
        private boolean fromJson(String info) {
            boolean result = true;
            try {
                JSONObject json = new JSONObject(info);
                if (json.isNull("timestamp") || json.isNull("seq") || json.isNull("flag")) {
                    result = false;
                }
                this.timestamp = json.optLong("timestamp");
                this.seq = json.optLong("seq");
                this.flag = (byte) json.optInt("flag");
            } catch (JSONException e) {
                result = false;
                e.printStackTrace();
            }
            return result;
        }
    }

    public LastMsgManager(Context context) {
        this.context = context;
        instance = this;
    }

    /**
     * Clears memory only; the next getter call reloads each value from preferences.
     */
    public void clearAll() {
        this.lastSuccessInfos.clear();
        this.lastRecvSeqs.clear();
        this.lastRecvTimes.clear();
    }

    /**
     * Removes the type from all three caches but leaves its preference keys in place.
     */
    public void clearType(byte serviceType) {
        this.lastSuccessInfos.remove(Byte.valueOf(serviceType));
        this.lastRecvSeqs.remove(Byte.valueOf(serviceType));
        this.lastRecvTimes.remove(Byte.valueOf(serviceType));
    }

    /**
     * Does nothing until a manager has been constructed.
     */
    public static void resetAll() {
        if (instance != null) {
            instance.clearAll();
            instance.clearPrefs();
        }
    }

    /**
     * commit writes synchronously and removes every key in the file, including the send seq and
     * the sync times.
     */
    private synchronized void clearPrefs() {
        SharedPreferences.Editor editor = getPrefs(this.context).edit();
        editor.clear();
        editor.commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_last_msg_prefs", Context.MODE_PRIVATE);
    }

    /**
     * An absent key yields the empty default and so null, as does JSON that fails fromJson.
     */
    private LastMsgInfo loadLastSuccessInfo(byte serviceType) {
        LastMsgInfo info = null;
        BaseLogger.debug("yymeet-message", "LastMsgManager loadLastMsgInfo.");
        String json = getPrefs(this.context).getString("last_success_msg_type_" + serviceType, "");
        if (!TextUtils.isEmpty(json)) {
            info = new LastMsgInfo();
            if (!info.fromJson(json)) {
                info = null;
            }
        }
        return info;
    }

    /**
     * Returns 0 when nothing is stored for the type.
     */
    private long loadLastRecvSeq(byte serviceType) {
        BaseLogger.debug("yymeet-message", "LastMsgManager loadLastMsgInfo.");
        String key = "last_receive_msg_type_" + serviceType;
        return getPrefs(this.context).getLong(key, 0);
    }

    private long loadLastRecvTime(byte serviceType) {
        BaseLogger.verbose("yymeet-message", "LastMsgManager loadLastMsgInfo.");
        String key = "last_receive_msg_ts_type_" + serviceType;
        return getPrefs(this.context).getLong(key, 0);
    }

    /**
     * Not cached; each call reads preferences.
     */
    public long getLastSyncTime(byte serviceType) {
        BaseLogger.verbose("yymeet-message", "LastMsgManager lastSyncMsgTimestamp.");
        return getPrefs(this.context).getLong("last_sync_msg_ts_type_" + serviceType, 0);
    }

    public void setLastSyncTime(byte serviceType, long time) {
        SharedPreferences.Editor editor = getPrefs(this.context).edit();
        editor.putLong("last_sync_msg_ts_type_" + serviceType, time);
        // apply writes asynchronously, unlike the commit in setLastSendSeq.
        editor.apply();
    }

    public long getLastSendSeq() {
        long seq = getPrefs(this.context).getLong("last_send_seq", 0);
        BaseLogger.verbose("yymeet-message", "LastMsgManager lastSendSeq. seq=" + seq);
        return seq;
    }

    public void setLastSendSeq(long sendSeq) {
        BaseLogger.verbose("yymeet-message", "LastMsgManager lastSendSeq. sendSeq=" + sendSeq);
        SharedPreferences.Editor editor = getPrefs(this.context).edit();
        editor.putLong("last_send_seq", sendSeq);
        editor.commit();
    }

    /**
     * Persists msgInfo only if its seq is valid and the stored timestamp is not newer: with 100
     * stored, a new timestamp of 100 is written and one of 99 is rejected. The in-memory
     * lastSuccessInfos map is not updated.
     */
    public static void updateLastMsgInfo(Context context, byte serviceType, LastMsgInfo msgInfo) {
        BaseLogger.verbose("yymeet-message", "LastMsgManager updateLastMsgInfo.");
        if (msgInfo == null) {
            BaseLogger.error("yymeet-message", "LastMsgManager updateLastMsgInfo return msgInfo is null.");
        } else {
            BaseLogger.verbose("yymeet-message", "LastMsgManager updateLastMsgInfo:" + msgInfo.toJson());
            if (MessageUtils.isValidSeqTime(msgInfo.seq)) {
                LastMsgInfo lastInfo = instance.loadLastSuccessInfo(serviceType);
                if (lastInfo == null || lastInfo.timestamp <= msgInfo.timestamp) {
                    SharedPreferences.Editor editor = getPrefs(context).edit();
                    editor.putString("last_success_msg_type_" + serviceType, msgInfo.toJson());
                    editor.apply();
                    return;
                }
                BaseLogger.error("yymeet-message", "LastMsgManager updateLastMsgInfo return lastInfo.timestamp(" + lastInfo.timestamp + ") > msgInfo.timestamp(" + msgInfo.timestamp + ").");
            } else {
                BaseLogger.error("yymeet-message", "LastMsgManager updateLastMsgInfo return msgInfo.seq(" + msgInfo.seq + ") not new IM seq.");
            }
        }
    }

    public static void updateLastMsgFields(Context context, byte serviceType, long timestamp, long seq, byte flag) {
        BaseLogger.verbose("yymeet-message", "LastMsgManager updateLastMsgInfo serviceType=" + serviceType + ", timestamp=" + timestamp + ", seq=" + seq + ", flag=" + flag);
        LastMsgInfo msgInfo = new LastMsgInfo();
        msgInfo.flag = flag;
        msgInfo.seq = seq;
        msgInfo.timestamp = timestamp;
        updateLastMsgInfo(context, serviceType, msgInfo);
    }

    /**
     * Compares against the persisted receive time, not the cached one, checks time before seq, and
     * writes time and seq together in one apply.
     */
    public static void updateLastRecvMsg(Context context, byte serviceType, long timestamp, long seq) {
        BaseLogger.verbose("yymeet-message", "LastMsgManager updateLastRecvMsg serviceType=" + serviceType + ", time=" + timestamp + ", seq=" + seq);
        long lastRecTs = instance.loadLastRecvTime(serviceType);
        if (lastRecTs > timestamp) {
            BaseLogger.error("yymeet-message", "LastMsgManager updateLastRecvMsg return time(" + timestamp + ") < lastRecTs(" + lastRecTs + ")");
        } else if (MessageUtils.isValidSeqTime(seq)) {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putLong("last_receive_msg_ts_type_" + serviceType, timestamp);
            editor.putLong("last_receive_msg_type_" + serviceType, seq);
            editor.apply();
        } else {
            BaseLogger.error("yymeet-message", "LastMsgManager updateLastRecvMsg return seq(" + seq + ") not new IM seq");
        }
    }

    /**
     * Memory first, then preferences; a null result is not cached, so later calls read preferences
     * again.
     */
    public synchronized LastMsgInfo getLastMsgSimpleInfo(byte serviceType) {
        LastMsgInfo info;
        BaseLogger.debug("yymeet-message", "LastMsgManager getLastMsgSimpleInfo.");
        info = this.lastSuccessInfos.get(Byte.valueOf(serviceType));
        if (info == null) {
            info = loadLastSuccessInfo(serviceType);
            if (info != null) {
                this.lastSuccessInfos.put(Byte.valueOf(serviceType), info);
            }
        }
        return info;
    }

    /**
     * Updates memory only. With no cached entry it creates a zeroed one instead of loading
     * preferences, so the first call is checked against timestamp 0, and that zeroed entry stays
     * in the map even when the seq is rejected.
     */
    public synchronized void setLastMsgSimpleInfo(byte serviceType, long timestamp, long seq, byte flag) {
        BaseLogger.debug("yymeet-message", "LastMsgManager setLastMsgSimpleInfo. serviceType=" + serviceType + ", timestamp=" + timestamp + ", seq=" + seq + ", flag=" + flag);
        LastMsgInfo info = this.lastSuccessInfos.get(Byte.valueOf(serviceType));
        if (info == null) {
            info = new LastMsgInfo();
            this.lastSuccessInfos.put(Byte.valueOf(serviceType), info);
        }
        if (info == null) {
            BaseLogger.error("yymeet-message", "LastMsgManager setLastMsgSimpleInfo return error info is null.");
        } else if (timestamp < info.timestamp) {
            BaseLogger.error("yymeet-message", "LastMsgManager setLastMsgSimpleInfo return timestamp(" + timestamp + ") < info.timestamp(" + info.timestamp + ").");
        } else if (MessageUtils.isValidSeqTime(seq)) {
            info.flag = flag;
            info.seq = seq;
            info.timestamp = timestamp;
        } else {
            BaseLogger.error("yymeet-message", "LastMsgManager setLastMsgSimpleInfo return seq(" + seq + ") not new IM seq");
        }
    }

    /**
     * The default 0 is cached like a real value, so a type with nothing stored reads preferences
     * only once.
     */
    public synchronized long getLastRecvSeq(byte serviceType) {
        long seqNum;
        Long num = this.lastRecvSeqs.get(Byte.valueOf(serviceType));
        if (num == null) {
            num = Long.valueOf(loadLastRecvSeq(serviceType));
            this.lastRecvSeqs.put(Byte.valueOf(serviceType), num);
        }
        seqNum = num.longValue();
        return seqNum;
    }

    public synchronized long getLastRecvTime(byte serviceType) {
        long time;
        Long times = this.lastRecvTimes.get(Byte.valueOf(serviceType));
        if (times == null) {
            times = Long.valueOf(loadLastRecvTime(serviceType));
            this.lastRecvTimes.put(Byte.valueOf(serviceType), times);
        }
        time = times.longValue();
        return time;
    }

    /**
     * Memory only. The time check applies only when a time is already cached for the type;
     * otherwise any time is accepted. Equal times pass, so a time of 50 against a cached 50 is
     * stored.
     */
    public synchronized void setLastRecvMsg(byte serviceType, long time, long seq) {
        BaseLogger.debug("yymeet-message", "LastMsgManager setLastRecvMsg. serviceType=" + serviceType + ", time=" + time + ", seq=" + seq);
        if (MessageUtils.isValidSeqTime(seq)) {
            if (this.lastRecvTimes.containsKey(Byte.valueOf(serviceType))) {
                long lastTs = (this.lastRecvTimes.get(Byte.valueOf(serviceType))).longValue();
                if (lastTs > time) {
                    BaseLogger.error("yymeet-message", "LastMsgManager setLastRecvMsg return time(" + time + ") < lastTs(" + lastTs + ").");
                    return;
                }
            }
            this.lastRecvTimes.put(Byte.valueOf(serviceType), Long.valueOf(time));
            this.lastRecvSeqs.put(Byte.valueOf(serviceType), Long.valueOf(seq));
        } else {
            BaseLogger.error("yymeet-message", "LastMsgManager setLastRecvMsg return seq(" + seq + ") not new IM seq");
        }
    }
}
