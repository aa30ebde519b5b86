/*
 * Static wrappers that forward message operations to the MsgManager from YYGlobals. Every method
 * gets the manager first and returns early when it is null: void methods then do nothing, long
 * methods return -1, and sendRequest returns false. A RemoteException is printed and swallowed, so
 * callers see the same fallback value as with a missing manager. YYServiceUnboundException from
 * YYGlobals propagates to the caller.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMediaMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.datatypes.YYVideoMessage;
import sg.bigo.drarimex.iheima.datatypes.YYVoiceMessage;
import sg.bigo.drarimex.sdk.module.message.MsgManager;
import sg.bigo.drarimex.sdk.module.message.PullHistoryCallback;
import sg.bigo.drarimex.sdk.module.message.PullHistoryMsgListener;

public class MessageOutlet {
	
    /**
     * @category for all message type 
     * */
    public static void removeMessageById(long messageId) throws YYServiceUnboundException {
        // Only the id goes to the manager, so no message object is needed.
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            mgr.deleteMessage(messageId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public static void cancelMessageById(long messageId) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            // Goes to recallMessage rather than deleteMessage, so the two id-based methods take
            // different manager calls.
            mgr.recallMessage(messageId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * @category for normal text message
     * */
    public static long sendMessage(YYMessage e) throws YYServiceUnboundException {
        // -1 is the failure value for every long-returning method here.
        long result = -1l;
        MsgManager mgr = YYGlobals.getMsgManager();
        // Unlike the post methods, a null message is also rejected here and yields -1 without
        // reaching the manager.
        if(mgr == null || e == null) {
            return result;
        }
        try {
            // result keeps -1 when addMessage throws, because the assignment never completes.
            result = mgr.addMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
        return result;
    }
    
    /**
     * There is no null check on e: the message goes to updateMessage as given.
     */
    public static void updateMessage(YYMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            mgr.updateMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
    }


    /**
     * @category for media message
     * */
    public static void sendMediaMessage(YYMediaMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            // Media messages go to loadMessage, as sendExpandMessage does, while the picture,
            // voice and video variants call updateMessage.
            mgr.loadMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Picture, voice and video sends all hand the object to updateMessage, not addMessage, so none
     * of them returns an id; the post variants do.
     */
    public static void sendPictureMessage(YYPictureMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            mgr.updateMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
    }

    public static void sendVoiceMessage(YYVoiceMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            mgr.updateMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
    }

    public static void sendVideoMessage(YYVideoMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            mgr.updateMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
    }
    
    public static void sendExpandMessage(YYExpandMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            // Expand messages share loadMessage with media messages.
            mgr.loadMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
    }
    
    /**
     * addMessage's return value is passed back unchanged, or -1 if the manager is missing or the
     * call throws.
     */
    public static long postMediaMessage(YYMediaMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        // Set to -1 before the null check, so both failure paths return the same value.
        long result = -1l;
        if(mgr == null) {
            return result;
        }
        try {
            result = mgr.addMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
        return result;
    }

    /**
     * Identical to postMediaMessage apart from the parameter type.
     */
    public static long postPictureMessage(YYPictureMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        long result = -1l;
        if(mgr == null) {
            return result;
        }
        try {
            result = mgr.addMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
        return result;
    }

    /**
     * Same path as postPictureMessage, for voice messages.
     */
    public static long postVoiceMessage(YYVoiceMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        long result = -1l;
        if(mgr == null) {
            return result;
        }
        try {
            result = mgr.addMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
        return result;
    }

    /**
     * Same path as postPictureMessage, for video messages.
     */
    public static long postVideoMessage(YYVideoMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        long result = -1l;
        if(mgr == null) {
            return result;
        }
        try {
            result = mgr.addMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
        return result;
    }
    
    /**
     * Same path as postPictureMessage, for expand messages.
     */
    public static long postExpandMessage(YYExpandMessage e) throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        long result = -1l;
        if(mgr == null) {
            return result;
        }
        try {
            result = mgr.addMessage(e);
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
        return result;
    }
    

    /**
     * Syncs the messages of the official users (uids) from the server, with the welcome message of
     * a first registration.
     */
    public static void syncOfficialMessages(int[] uids) throws YYServiceUnboundException {
        // uids is not checked before markRead is called with both flags set to true.
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            mgr.markRead(uids, true, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** Same as syncOfficialMessages, under the name the sign-up screens call. */
    public static void removeByIds(int[] uids) throws YYServiceUnboundException {
        // A YYServiceUnboundException from that call reaches this caller unchanged.
        syncOfficialMessages(uids);
    }


    /**
     * @category pull history, results will be callback to listener
     * */
    public static boolean sendRequest(long timeStamp, long specChatId, long maxId, short count,
            boolean isClearUnRead, PullHistoryMsgListener listener)
            throws YYServiceUnboundException {
        // Stays false until forwardMessage returns normally.
        boolean result = false;
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return result;
        }
        try {
            // Pulled messages reach the listener later through the PullHistoryCallback wrapper.
            // The boolean only says that the request was handed to the manager without a
            // RemoteException.
            mgr.forwardMessage(timeStamp, specChatId, maxId, count, isClearUnRead,
                        new PullHistoryCallback(listener));
            result = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void reportStat(int msgType, int code, int amount, int kind)
            throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            // The four ints are passed in order, with no range checks.
            mgr.logEvent(msgType, code, amount, kind);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void reportStatWithText(int msgType, int code, int amount, int kind, String text)
            throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            // Same as reportStat, plus a free-text detail sent through logEventDetail.
            mgr.logEventDetail(msgType, code, amount, kind, text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public static void clearAll() throws YYServiceUnboundException {
        MsgManager mgr = YYGlobals.getMsgManager();
        if(mgr == null) {
            return;
        }
        try {
            // clearAll only reaches the manager's flush; nothing is cleared locally.
            mgr.flush();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
