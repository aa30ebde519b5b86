package com.yy.sdk.module.msg;

import android.content.Context;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.module.app.ContactColumns;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state of the offline-message fetch of each service type (MsgReader.OfflineStatus) and
 * the offline messages it brings, until the fetch of the type is over. Then the messages are saved
 * together, so the chats fill in one go, and the profiles of their senders are fetched.
 */
public class OfflineMsgManager {
    static final String TAG = "yymeet-message";

    private final Context context;
    private final AppConfig config;
    private final MessageManager messageManager;
    private final LastMsgManager lastMsgManager;
    private final AppUserInfoMgr userInfoMgr;
    private MsgReader reader;
    private ImStatManager statReporter;

    /**
     * Both maps are keyed by service type and each is guarded by its own monitor. No method holds
     * both locks at once; setOfflineStatus releases statusByType before flush takes msgsByType.
     */
    private final HashMap<Byte, MsgReader.OfflineStatus> statusByType = new HashMap<>();
    private final HashMap<Byte, List<YYMessage>> msgsByType = new HashMap<>();

    public OfflineMsgManager(Context context, AppConfig config, MessageManager messageManager,
            LastMsgManager lastMsgManager, AppUserInfoMgr userInfoMgr) {
        this.context = context;
        this.config = config;
        this.messageManager = messageManager;
        this.lastMsgManager = lastMsgManager;
        this.userInfoMgr = userInfoMgr;
    }

    public void setMsgReader(MsgReader reader) {
        this.reader = reader;
    }

    public void setStatReporter(ImStatManager reporter) {
        this.statReporter = reporter;
    }

    /** Forgets every state and every collected message, as after a new login. */
    public void reset() {
        synchronized (statusByType) {
            statusByType.clear();
        }
        synchronized (msgsByType) {
            msgsByType.clear();
        }
    }

    /** The state of the fetch of serviceType; null when none started. */
    public MsgReader.OfflineStatus getOfflineStatus(byte serviceType) {
        synchronized (statusByType) {
            return statusByType.get(serviceType);
        }
    }

    /**
     * Sets the state of the fetch of serviceType. When the second step ends, whether it succeeded
     * or failed, the messages collected so far are saved.
     */
    public void setOfflineStatus(byte serviceType, MsgReader.OfflineStatus status) {
        BaseLogger.info(TAG, "OfflineMsgManager status serviceType=" + serviceType + " -> " + status);
        synchronized (statusByType) {
            statusByType.put(serviceType, status);
        }
        // flush runs after the status lock is released. Saving and the profile fetch therefore
        // never block getOfflineStatus.
        if (status == MsgReader.OfflineStatus.STEP2_STATUS_SUC || status == MsgReader.OfflineStatus.STEP2_STATUS_FAIL) {
            flush(serviceType);
        }
    }

    public void updateStatus(byte serviceType, MsgReader.OfflineStatus status) {
        setOfflineStatus(serviceType, status);
    }

    public void clearOfflineStatus(byte serviceType) {
        synchronized (statusByType) {
            statusByType.remove(serviceType);
        }
    }

    public void clearOfflineMsgs(byte serviceType) {
        synchronized (msgsByType) {
            msgsByType.remove(serviceType);
        }
    }

    /** Whether the fetch of serviceType is still running (waiting on either step). */
    public boolean isFetching(byte serviceType) {
        MsgReader.OfflineStatus s = getOfflineStatus(serviceType);
        // A null state (no fetch started) and a finished state both give false.
        return s == MsgReader.OfflineStatus.STEP1_STATUS_WAIT || s == MsgReader.OfflineStatus.STEP2_STATUS_WAIT;
    }

    /** Keeps offline messages of serviceType until the fetch of the type is over. */
    public void addOfflineMsgs(byte serviceType, Collection<YYMessage> msgs) {
        // A null or empty batch creates no list, so a type that got nothing has nothing to flush.
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        synchronized (msgsByType) {
            List<YYMessage> list = msgsByType.get(serviceType);
            if (list == null) {
                list = new ArrayList<>();
                msgsByType.put(serviceType, list);
            }
            // Each message goes through addMessage. Duplicates across batches are dropped and the
            // list stays in time order.
            for (YYMessage m : msgs) {
                addMessage(list, m);
            }
        }
    }

    /** Saves the collected messages of serviceType and fetches the profiles of their senders. */
    void flush(byte serviceType) {
        List<YYMessage> msgs;
        synchronized (msgsByType) {
            // The list is removed, not read. A second flush of the type finds null and saves
            // nothing twice, and later messages start a new list.
            msgs = msgsByType.remove(serviceType);
        }
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        BaseLogger.info(TAG, "OfflineMsgManager flush serviceType=" + serviceType + " size=" + msgs.size());
        MessageSaver.getOrCreate(context, messageManager).saveMessages(msgs);
        // Repeated senders are fetched once, in the order they first appear.
        LinkedHashSet<Integer> senders = new LinkedHashSet<>();
        for (YYMessage m : msgs) {
            // Only messages with direction 1 add a sender, and only when the uid is neither the
            // user's own nor 0.
            if (m.direction == 1 && m.uid != config.getUid() && m.uid != 0) {
                senders.add(m.uid);
            }
        }
        // userInfoMgr is not checked in the constructor; when it is null, the messages are still
        // saved but no profiles are fetched.
        if (userInfoMgr != null && !senders.isEmpty()) {
            userInfoMgr.sendFetchUserInfo(new ArrayList<>(senders), ContactColumns.allColumns, null, true, (byte) 0);
        }
    }

    /**
     * Adds msg to a chat's list in the order of time, unless the list holds it already (the same
     * sender and seq, or the same server seq).
     */
    public static void addMessage(List<YYMessage> list, YYMessage msg) {
        if (list == null || msg == null) {
            return;
        }
        // The default is the end: a message no older than every kept one is appended.
        int at = list.size();
        // The whole list is scanned, because any element may be a duplicate. Going downward, the
        // last assignment leaves the lowest index with a later time. For times [10, 20, 30] and a
        // new 20: at becomes 2, giving [10, 20, 20, 30], so equal times go after existing ones.
        for (int i = list.size() - 1; i >= 0; i--) {
            YYMessage m = list.get(i);
            // The uid must match. A zero seq or serverSeq never counts as a match, so two messages
            // of one sender with both at 0 are both kept.
            boolean same = m.uid == msg.uid && ((m.seq == msg.seq && m.seq != 0)
                    || (m.serverSeq == msg.serverSeq && m.serverSeq != 0));
            if (same) {
                return;
            }
            if (m.time > msg.time) {
                at = i;
            }
        }
        list.add(at, msg);
    }

    /** The messages of every chat of a batch, as one list. */
    static List<YYMessage> allOf(Map<Long, List<YYMessage>> byChat) {
        ArrayList<YYMessage> all = new ArrayList<>();
        // Chats are joined in the map's iteration order; nothing is sorted across chats.
        for (List<YYMessage> l : byChat.values()) {
            all.addAll(l);
        }
        return all;
    }
}
