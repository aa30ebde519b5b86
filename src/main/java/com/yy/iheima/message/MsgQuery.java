package com.yy.iheima.message;

import android.content.Context;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads a page of a chat's messages from the history table. The messages stand in two sets (seq
 * below and above Integer.MAX_VALUE), each read on its own; the page keeps the newest (or, going
 * forward, the oldest) pageSize messages of both, each set in ascending time.
 */
public final class MsgQuery {
    static final String TAG = "msg_loader_manger";

    /** One page: the low-seq messages, then the high-seq ones, each ascending by time. */
    public static class MsgQueryResult {
        public List<YYMessage> firstMsgs;
        public List<YYMessage> secondMsgs;
    }

    private MsgQuery() {
    }

    /** The latest page of the chat. */
    public static MsgQueryResult query(Context context, long chatId, int pageSize) {
        // A time of 0 stands for "no anchor".
        return older(context, chatId, pageSize, 0);
    }

    /** The page just older than the anchor (the latest page without one). */
    public static MsgQueryResult queryPrePage(Context context, long chatId, int pageSize, YYMessage anchor) {
        return older(context, chatId, pageSize, anchor == null ? 0 : anchor.time);
    }

    /** The page just newer than the anchor (from the start of the chat without one). */
    public static MsgQueryResult queryNextPage(Context context, long chatId, int pageSize, YYMessage anchor) {
        // Returns null when there is no context or pageSize is 0 or less; callers must handle
        // null.
        if (context == null || pageSize <= 0) {
            return null;
        }
        long time = anchor == null ? 0 : anchor.time;
        MsgQueryResult result = new MsgQueryResult();
        // Each set is read with the full pageSize, so up to twice pageSize messages come back
        // before keep cuts them.
        result.firstMsgs = MessageUtils.loadNewerMessagesLowSeq(context, chatId, pageSize, time);
        result.secondMsgs = MessageUtils.loadNewerMessages(context, chatId, pageSize, time);
        keep(result, pageSize, false);
        return result;
    }

    private static MsgQueryResult older(Context context, long chatId, int pageSize, long time) {
        if (context == null || pageSize <= 0) {
            return null;
        }
        MsgQueryResult result = new MsgQueryResult();
        result.firstMsgs = MessageUtils.loadOlderMessagesLowSeq(context, chatId, pageSize, time);
        result.secondMsgs = MessageUtils.loadOlderMessages(context, chatId, pageSize, time);
        keep(result, pageSize, true);
        return result;
    }

    /** Cuts the two sets down to pageSize messages together: the newest ones, or the oldest. */
    private static void keep(MsgQueryResult result, int pageSize, boolean newest) {
        // A merged copy is sorted; the two result lists keep their own order and are cut by
        // removal.
        List<YYMessage> all = new ArrayList<YYMessage>(result.firstMsgs);
        all.addAll(result.secondMsgs);
        // If both sets together fit in a page, nothing is cut.
        if (all.size() <= pageSize) {
            return;
        }
        // Ascending by time. Collections.sort is stable, so messages with equal times keep their
        // merged order.
        Collections.sort(all, new Comparator<YYMessage>() {
            @Override
            public int compare(YYMessage a, YYMessage b) {
                return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
            }
        });
        // With pageSize 20 and 25 messages, older pages drop the 5 oldest and next pages drop the
        // 5 newest.
        List<YYMessage> dropped = newest ? all.subList(0, all.size() - pageSize) : all.subList(pageSize, all.size());
        for (YYMessage msg : dropped) {
            // Each dropped message is removed from whichever set holds it.
            if (!removeSame(result.firstMsgs, msg)) {
                removeSame(result.secondMsgs, msg);
            }
        }
    }

    private static boolean removeSame(List<YYMessage> msgs, YYMessage msg) {
        for (int i = 0; i < msgs.size(); i++) {
            // Compared by identity, since the merged list holds the same objects as the two sets.
            if (msgs.get(i) == msg) {
                msgs.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the page holds a union message (a stretch of the chat not yet fetched): then its
     * messages are asked from the server and the loader runs again when they came, and true is
     * returned. With server history off (historyOff), the page is taken as it is.
     */
    public static boolean existsUnionMessage(Context context, byte type, long chatId, List<YYMessage> msgs,
            MsgLoader<YYMessage> loader, boolean withPrefix, boolean historyOff) {
        if (msgs == null || historyOff) {
            return false;
        }
        // Only the first union message not fully pulled is requested, and the method returns right
        // there.
        for (YYMessage msg : msgs) {
            if (msg instanceof YYUnionMessage && !((YYUnionMessage) msg).isAllPulled()) {
                try {
                    return MessageOutlet.requestUnionMessage(chatId, type, (YYUnionMessage) msg, withPrefix,
                            new MsgLoaderCallback(loader));
                } catch (YYServiceUnboundException e) {
                    BaseLogger.warn(TAG, "request union message, service unbound");
                    return false;
                }
            }
        }
        return false;
    }
}
