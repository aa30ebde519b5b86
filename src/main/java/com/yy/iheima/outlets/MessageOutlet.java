/*
 * Static front for the message manager obtained from ServiceStatus: every method reaches the
 * manager through that lookup, forwards one call, and swallows RemoteException after printing it
 * and logging it under the "yymeet-message" tag. sendWithSeq and the create*ToDB methods stamp a
 * sequence from getNextId onto messages whose chat is not a group or discuss chat, then insert
 * them; group and discuss messages keep the seq they came with. Failure shows as -1 for long
 * results, false for boolean ones and nothing for void ones. Except in isActivePublicAccount, a
 * YYServiceUnboundException from the lookup propagates to the caller.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMediaMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.msg.MsgManager;
import com.yy.sdk.module.msg.PullHistoryCallback;
import com.yy.sdk.module.msg.PullHistoryMsgListener;

/**
 * MsgManager Outlet.
 */
public class MessageOutlet {

    /**
     * Open a chat.
     */
    public static void enterChat(long cid) throws YYServiceUnboundException {
        // Calls startSync for cid; leaveChat is the counterpart that calls stopSync with a chat
        // id.
        BaseLogger.verbose("yymeet-message", "MsgLet#enterChat.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.startSync(cid);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#enterChat error. ", e);
        }
    }

    /**
     * Close a chat.
     */
    public static void leaveChat(long cid) throws YYServiceUnboundException {
        BaseLogger.verbose("yymeet-message", "MsgLet#leaveChat.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.stopSync(cid);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#leaveChat error. ", e);
        }
    }
    
    /**
     * Returns the manager's getMessageCount result; -1 stands for no manager or a RemoteException,
     * so callers must not read -1 as a count.
     */
    public static long getSendTime() throws YYServiceUnboundException {
        BaseLogger.verbose("yymeet-message", "MsgLet#getSendTime.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) return mgr.getMessageCount();
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#getSendTime error. ", e);
        }
        return -1;
    }

    /**
     * Mutates msg: when ChatUtils does not classify msg.chatId as a group or discuss id, msg.seq
     * is overwritten with getNextId before insertMessage, so the caller's seq is lost. Group and
     * discuss messages are inserted with their existing seq. If getNextId succeeds but
     * insertMessage throws RemoteException, seq stays changed and -1 is returned. A null msg fails
     * only when a manager exists, because chatId is read after the null check.
     */
    public static long sendWithSeq(YYMessage msg) throws YYServiceUnboundException {
        BaseLogger.verbose("yymeet-message", "MsgLet#sendWithSeq.");
        final MsgManager mgr = ServiceStatus.getMsgManager();

        try {
            if (mgr != null) {
            	if (!ChatUtils.isGroupOrDiscussId(msg.chatId)) {
                    msg.seq = mgr.getNextId();
            	}
                // insertMessage runs for every message; only the seq assignment above depends on
                // the chat type.
                return mgr.insertMessage(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#sendWithSeq error. ", e);
        }
        return -1;
    }

    /**
     * 重发消息
     */
    public static void resend(YYMessage msg) throws YYServiceUnboundException {
        // Resending goes through updateMessage on the same msg, with no getNextId call, so the
        // message keeps its seq.
        BaseLogger.verbose("yymeet-message", "MsgLet#resend.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.updateMessage(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "resend error. ", e);
        }
    }
    
    /**
     * 召回消息。
     */
    public static void takebackMsg(YYMessage msg) throws YYServiceUnboundException {
        // Recall is forwarded as removeMessage; the warning text says "callbackMsg", so search
        // logs for that name rather than takebackMsg.
        BaseLogger.verbose("yymeet-message", "MsgLet#takebackMsg.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.removeMessage(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#callbackMsg error. ", e);
        }
    }
    
    /**
     * Passes chatId unchanged to deleteMessageById; there is no check here that the id is non-zero
     * or names an existing chat.
     */
    public static void callbackChatMsg(long chatId) throws YYServiceUnboundException {
        BaseLogger.verbose("yymeet-message", "MsgLet#callbackChatMsg.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.deleteMessageById(chatId);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#callbackChatMsg error. ", e);
        }
    }
    
    /**
     * Takes no chat id and calls flushMessages, so it acts on whatever the manager holds rather
     * than on one chat.
     */
    public static void callbackAllMsg() throws YYServiceUnboundException {
        BaseLogger.verbose("yymeet-message", "MsgLet#callbackAllMsg.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.flushMessages();
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#callbackAllMsg error. ", e);
        }
    }
    
    /**
     * Uses refreshMessage, the same call sendExitingExpandMsg makes; the picture, voice and video
     * variants use type-specific update calls instead.
     */
    public static void sendExitingMediaMsg(YYMediaMessage msg) throws YYServiceUnboundException {
        BaseLogger.verbose("yymeet-message", "MsgLet#sendExitingMsg.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.refreshMessage(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#sendExitingMsg error. ", e);
        }
    }

    /*************************************
     *
     *  Picture
     *
     *************************************/

    public static void sendExitingPictureMsg(YYPictureMessage msg) throws YYServiceUnboundException {
        // Routed to updatePicture, with no seq assignment, unlike createPictureMessageToDB.
        BaseLogger.verbose("yymeet-message", "MsgLet#sendExitingPictureMsg.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.updatePicture(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#sendExitingPictureMsg error. ", e);
        }
    }

    /*************************************
     *
     *  Voice
     *
     *************************************/

    public static void sendExitingVoiceMsg(YYVoiceMessage msg) throws YYServiceUnboundException {
        // Routed to updateVoice, with no seq assignment, unlike createVoiceMessageToDB.
        BaseLogger.verbose("yymeet-message", "MsgLet#sendExitingVoiceMsg.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.updateVoice(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#sendExitingVoiceMsg error. ", e);
        }
    }

    /*************************************
     *
     *  Video
     *
     *************************************/

    public static void sendExitingVideoMsg(YYVideoMessage msg) throws YYServiceUnboundException {
        // Routed to updateVideo, with no seq assignment, unlike createVideoMessageToDB.
        BaseLogger.verbose("yymeet-message", "MsgLet#sendExitingVideoMsg.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.updateVideo(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#sendExitingVideoMsg error. ", e);
        }
    }

    /*************************************
     *
     *  Expand
     *
     *************************************/

    public static void sendExitingExpandMsg(YYExpandMessage msg) throws YYServiceUnboundException {
        // Shares refreshMessage with sendExitingMediaMsg, so a change to that manager call affects
        // both message kinds.
        BaseLogger.verbose("yymeet-message", "MsgLet#sendExitingExpandMessage.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.refreshMessage(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#sendExitingExpandMessage error. ", e);
        }
    }

    /**
     * 将Media消息插入数据库并返回id
     */
    public static long createMediaMessageToDB(YYMediaMessage msg) throws YYServiceUnboundException {
        // Applies the same seq rule as sendWithSeq, then returns the id from insertMedia. The -1L
        // covers both a null manager and a RemoteException, and that exception may come after seq
        // was already replaced.
        BaseLogger.verbose("yymeet-message", "MsgLet#createMediaMessageToDB.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) {
            	if (!ChatUtils.isGroupOrDiscussId(msg.chatId)) {
                    msg.seq = mgr.getNextId();
                }
                return mgr.insertMedia(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#createMediaMessageToDB error. ", e);
        }
        return -1L;
    }

    /**
     * 将Image消息插入数据库并返回id
     */
    public static long createPictureMessageToDB(YYPictureMessage msg) throws YYServiceUnboundException {
        // Same seq rule, inserted through insertPicture; -1L on no manager or a failed remote
        // call.
        BaseLogger.verbose("yymeet-message", "MsgLet#createPictureMessageToDB.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) {
                if (!ChatUtils.isGroupOrDiscussId(msg.chatId)) {
                    msg.seq = mgr.getNextId();
                }
                return mgr.insertPicture(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#createPictureMessageToDB error. ", e);
        }
        return -1L;
    }

    /**
     * 将Voice消息插入数据库并返回id
     */
    public static long createVoiceMessageToDB(YYVoiceMessage msg) throws YYServiceUnboundException {
        // Same seq rule, inserted through insertVoice; -1L on no manager or a failed remote call.
        BaseLogger.verbose("yymeet-message", "MsgLet#createVoiceMessageToDB.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) {
                if (!ChatUtils.isGroupOrDiscussId(msg.chatId)) {
                    msg.seq = mgr.getNextId();
                }
                return mgr.insertVoice(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#createVoiceMessageToDB error. ", e);
        }
        return -1L;
    }

    /**
     * 将Video消息插入数据库并返回id
     */
    public static long createVideoMessageToDB(YYVideoMessage msg) throws YYServiceUnboundException {
        // Same seq rule, inserted through insertVideo; -1L on no manager or a failed remote call.
        BaseLogger.verbose("yymeet-message", "MsgLet#createVideoMessageToDB.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) {
                if (!ChatUtils.isGroupOrDiscussId(msg.chatId)) {
                    msg.seq = mgr.getNextId();
                }
                return mgr.insertVideo(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#createVideoMessageToDB error. ", e);
        }
        return -1L;
    }

    /**
     * Same path through insertExpand. For example, a one-to-one message arriving with seq 0 leaves
     * with whatever getNextId returned, even if insertExpand then throws and -1L is returned.
     */
    public static long createExpandMessageToDB(YYExpandMessage msg) throws YYServiceUnboundException {
        BaseLogger.verbose("yymeet-message", "MsgLet#createYYExpandMessageToDB.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) {
                if (!ChatUtils.isGroupOrDiscussId(msg.chatId)) {
                    msg.seq = mgr.getNextId();
                }
                return mgr.insertExpand(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#createYYExpandMessageToDB error. ", e);
        }
        return -1L;
    }

    /**
     * Forwards uids to setIdsState with both flags true; a null or empty array is passed on as is,
     * with no local check.
     */
    public static void syncOfficialMsgAfterRegist(int[] uids) throws YYServiceUnboundException {
        BaseLogger.verbose("yymeet-message", "MsgLet#syncOfficialMsgAfterRegist.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.setIdsState(uids, true, true);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#syncOfficialMsgAfterRegist error. ", e);
        }
    }

    /**
     * 获取最新N条历史消息。
     */
    public static boolean requestServerHistoryMessage(
            long cid, long fromTimestamp, long fromSeq, short count, boolean next,
            PullHistoryMsgListener listener) throws YYServiceUnboundException {
        // Uses an early return for a null manager but yields the same false as the other request
        // methods. True means registerCallbackWithFlag was called without a RemoteException. count
        // is a short, so a single request can ask for at most 32767.
        BaseLogger.verbose("yymeet-message", "MsgLet#requestServerHistoryMessage.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr == null) {
                return false;
            }
            // A new PullHistoryCallback is built for each request, so one listener can be wrapped
            // several times when requests overlap.
            mgr.registerCallbackWithFlag(cid, fromTimestamp, fromSeq, count, next,
                    new PullHistoryCallback(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#requestServerHistoryMessage error. ", e);
        }
        return false;
    }

    public static boolean requestHistoryMsg(long cid, long timestamp, byte nextFlag,
                                            byte nextPlainFlag, PullHistoryMsgListener l) throws YYServiceUnboundException {
        // Flag-based variant: cid, timestamp and the two flag bytes go unchanged to
        // registerCallback, with no seq or count, unlike requestServerHistoryMessage.
        BaseLogger.verbose("yymeet-message", "MsgLet#requestHistoryMsg.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) {
                mgr.registerCallback(cid, timestamp, nextFlag, nextPlainFlag,
                        new PullHistoryCallback(l));
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#requestHistoryMsg error. ", e);
        }
        return false;
    }
    
    public static boolean requestUnionMessage(long cid, byte nextPlainFlag,
            YYUnionMessage msgUnion, boolean withPrefix, PullHistoryMsgListener listener) throws YYServiceUnboundException {
        // Sends msgUnion through sendUnion, wrapping listener in a PullHistoryCallback just as the
        // history requests do, so results go to the same listener type.
        BaseLogger.verbose("yymeet-message", "MsgLet#requestUnionMessage.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) {
                mgr.sendUnion(cid, nextPlainFlag, msgUnion, withPrefix,
                        new PullHistoryCallback(listener));
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#requestUnionMessage error. ", e);
        }
        return false;
    }

    public static boolean checkMessages(byte flags) throws YYServiceUnboundException {
        // Forwards flags to markRead; true only means the call completed without a
        // RemoteException.
        BaseLogger.verbose("yymeet-message", "MsgLet#checkMessages.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) {
                mgr.markRead(flags);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#checkMessages error. ", e);
        }
        return false;
    }

    public static void sendAlertEvent(int notice, int shake, int preview, int favor) throws YYServiceUnboundException {
        // The four ints go to updateRange in the order notice, shake, preview, favor; keep that
        // order when changing either side.
        BaseLogger.verbose("yymeet-message", "MsgLet#sendAlertEvent.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.updateRange(notice, shake, preview, favor);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#sendAlertEvent error. ", e);
        }
    }

    public static void sendHttpAlertEvent(int notice, int shake, int preview, int favor, String tag) throws YYServiceUnboundException {
        // Same as sendAlertEvent plus tag, routed to updateRangeWithTag; tag is not checked for
        // null or empty here.
        BaseLogger.verbose("yymeet-message", "MsgLet#sendHttpAlertEvent.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.updateRangeWithTag(notice, shake, preview, favor, tag);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#sendHttpAlertEvent error. ", e);
        }
    }

    public static void reportPublicAccountEvent(int type, int[] ids, int push) throws YYServiceUnboundException {
        // Forwards type, ids and push to updateIds without validation; as far as this method goes,
        // ids may be null or empty.
        BaseLogger.verbose("yymeet-message", "MsgLet#reportPublicAccountEvent.");
        MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.updateIds(type, ids, push);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#reportPublicAccountEvent error. ", e);
        }
    }

    public static void deActivePublicAccount(int uid) throws YYServiceUnboundException {
        // Calls deleteConversation for uid. addActivePublicAccount and isActivePublicAccount make
        // the other calls keyed by a public account uid.
        BaseLogger.verbose("yymeet-message", "MsgLet#deActivePublicAccount.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.deleteConversation(uid);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#deActivePublicAccount error. ", e);
        }
    }

    public static void addActivePublicAccount(int uid) throws YYServiceUnboundException {
        // Calls cancelTask for uid; no result is returned, so the caller cannot tell whether it
        // took effect.
        BaseLogger.verbose("yymeet-message", "MsgLet#addActivePublicAccount.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.cancelTask(uid);
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#addActivePublicAccount error. ", e);
        }
    }

    public static boolean isActivePublicAccount(int uid) {
        // This is the only method here that catches YYServiceUnboundException itself, so callers
        // get false instead of an exception when the service is unbound. That case is printed but
        // not logged through BaseLogger. When a manager exists, the answer is isPending for uid.
        BaseLogger.verbose("yymeet-message", "MsgLet#isActivePublicAccount.");
        final MsgManager manager;
        try {
            manager = ServiceStatus.getMsgManager();
            if (manager == null) {
                return false;
            }
            return manager.isPending(uid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#isActivePublicAccount error. ", e);
        }
        return false;
    }

    public static void firstSyncMsgCache() throws YYServiceUnboundException {
        // Calls clearMessages; nothing here stops it from running more than once.
        BaseLogger.verbose("yymeet-message", "MsgLet#firstSyncMsgCache.");
        final MsgManager mgr = ServiceStatus.getMsgManager();
        try {
            if (mgr != null) mgr.clearMessages();
        } catch (RemoteException e) {
            e.printStackTrace();
            BaseLogger.warnWithThrowable("yymeet-message", "MsgLet#firstSyncMsgCache error. ", e);
        }
    }

    /** Sends a message the chat screens built; same as sendWithSeq. */
    public static long sendMessage(YYMessage msg) throws YYServiceUnboundException {
        // Delegating keeps one code path, so the seq rewrite and the -1 failure value of
        // sendWithSeq apply unchanged.
        return sendWithSeq(msg);
    }
}
