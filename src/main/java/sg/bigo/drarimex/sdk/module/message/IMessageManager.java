package sg.bigo.drarimex.sdk.module.message;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMediaMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.datatypes.YYVideoMessage;
import sg.bigo.drarimex.iheima.datatypes.YYVoiceMessage;

/**
 * What the message module does for the service: the chats entered and left, the messages sent,
 * posted, prepared and resent, the offline and history pulls, and the routed requests.
 */
public interface IMessageManager {

    void enterChat(long chatId) throws RemoteException;

    void leaveChat(long chatId) throws RemoteException;

    /**
     * Returns an id, which addMessage(YYMessage) hands back to the binder caller.
     */
    long sendMessage(YYMessage msg) throws RemoteException;

    void postMessage(YYMessage msg) throws RemoteException;

    void postMediaMessage(YYPictureMessage msg) throws RemoteException;

    void postMediaMessage(YYVoiceMessage msg) throws RemoteException;

    void postMediaMessage(YYVideoMessage msg) throws RemoteException;

    void resendMessage(YYMessage msg) throws RemoteException;

    long prepareMediaMessage(YYMediaMessage msg) throws RemoteException;

    long prepareExpandMessage(YYExpandMessage msg) throws RemoteException;

    long prepareMediaMessage(YYPictureMessage msg) throws RemoteException;

    long prepareMediaMessage(YYVoiceMessage msg) throws RemoteException;

    long prepareMediaMessage(YYVideoMessage msg) throws RemoteException;

    void updateMediaMessageSeq(YYMediaMessage msg) throws RemoteException;

    void updateMediaMessageSeq(YYPictureMessage msg) throws RemoteException;

    void updateMediaMessageSeq(YYVoiceMessage msg) throws RemoteException;

    void updateMediaMessageSeq(YYVideoMessage msg) throws RemoteException;

    void syncOfficialMessages(int[] seqs, boolean gatewayIndicate, boolean firstRegistered) throws RemoteException;

    void sendPendingMessages() throws RemoteException;

    void sendFeedbackSuggest(int type) throws RemoteException;

    void pullHistoryMessages(long chatId, long fromSeq, long toSeq, int limit, boolean stopPrevSeqCheck,
            PullHistoryMsgListener callback) throws RemoteException;

    void routeRequest(int uri, int bizUri, int svcUri, int seq) throws RemoteException;

    void reportEvent(int command, int result, int chsType, int t2, String extraMsg) throws RemoteException;

    /**
     * Base of the message module's implementation: the service side of the MsgManager binder
     * that the app reaches through the client's getContactManager. Each MsgManager transaction
     * runs the method of this interface at the same transaction code.
     */
    abstract class MessageListener extends MsgManager.Stub implements IMessageManager {

        /**
         * Binder method names and the module methods they run differ, e.g. deleteMessage runs
         * enterChat; this pairing is the binding, so keep it in step with MsgManager.
         */
        @Override
        public void deleteMessage(long chatId) throws RemoteException {
            enterChat(chatId);
        }

        /**
         * recallMessage runs leaveChat, the counterpart of the call above.
         */
        @Override
        public void recallMessage(long chatId) throws RemoteException {
            leaveChat(chatId);
        }

        /**
         * The plain-message overload sends and returns sendMessage's id; the typed overloads below
         * only prepare.
         */
        @Override
        public long addMessage(YYMessage msg) throws RemoteException {
            return sendMessage(msg);
        }

        @Override
        public void updateMessage(YYMessage msg) throws RemoteException {
            postMessage(msg);
        }

        /**
         * Java picks the prepareMediaMessage overload by static type, so each typed addMessage
         * reaches its own typed variant.
         */
        @Override
        public long addMessage(YYPictureMessage msg) throws RemoteException {
            return prepareMediaMessage(msg);
        }

        @Override
        public long addMessage(YYVoiceMessage msg) throws RemoteException {
            return prepareMediaMessage(msg);
        }

        @Override
        public long addMessage(YYVideoMessage msg) throws RemoteException {
            return prepareMediaMessage(msg);
        }

        /**
         * A message typed as YYMediaMessage goes to the YYMediaMessage variant even if its runtime
         * class is a subtype.
         */
        @Override
        public long addMessage(YYMediaMessage msg) throws RemoteException {
            return prepareMediaMessage(msg);
        }

        @Override
        public long addMessage(YYExpandMessage msg) throws RemoteException {
            return prepareExpandMessage(msg);
        }

        /**
         * The typed updateMessage overloads post the media message; the YYMediaMessage one further
         * down updates the sequence instead.
         */
        @Override
        public void updateMessage(YYPictureMessage msg) throws RemoteException {
            postMediaMessage(msg);
        }

        @Override
        public void updateMessage(YYVoiceMessage msg) throws RemoteException {
            postMediaMessage(msg);
        }

        @Override
        public void updateMessage(YYVideoMessage msg) throws RemoteException {
            postMediaMessage(msg);
        }

        /**
         * The plain-message loadMessage resends; the typed loadMessage overloads update the
         * sequence.
         */
        @Override
        public void loadMessage(YYMessage msg) throws RemoteException {
            resendMessage(msg);
        }

        @Override
        public void loadMessage(YYPictureMessage msg) throws RemoteException {
            updateMediaMessageSeq(msg);
        }

        @Override
        public void loadMessage(YYVoiceMessage msg) throws RemoteException {
            updateMediaMessageSeq(msg);
        }

        @Override
        public void loadMessage(YYVideoMessage msg) throws RemoteException {
            updateMediaMessageSeq(msg);
        }

        /**
         * Unlike the typed updateMessage overloads above, this one updates the sequence and posts
         * nothing.
         */
        @Override
        public void updateMessage(YYMediaMessage msg) throws RemoteException {
            updateMediaMessageSeq(msg);
        }

        @Override
        public void markRead(int[] seqs, boolean gatewayIndicate, boolean firstRegistered)
                throws RemoteException {
            syncOfficialMessages(seqs, gatewayIndicate, firstRegistered);
        }

        /**
         * clearSession's type is passed on as the feedback type.
         */
        @Override
        public void clearSession(int type) throws RemoteException {
            sendFeedbackSuggest(type);
        }

        @Override
        public void forwardMessage(long chatId, long fromSeq, long toSeq, int limit, boolean stopPrevSeqCheck,
                PullHistoryMsgListener listener) throws RemoteException {
            pullHistoryMessages(chatId, fromSeq, toSeq, limit, stopPrevSeqCheck, listener);
        }

        @Override
        public void logEvent(int uri, int bizUri, int svcUri, int seq) throws RemoteException {
            routeRequest(uri, bizUri, svcUri, seq);
        }

        @Override
        public void logEventDetail(int command, int result, int chsType, int t2, String extraMsg)
                throws RemoteException {
            reportEvent(command, result, chsType, t2, extraMsg);
        }

        @Override
        public void flush() throws RemoteException {
            sendPendingMessages();
        }
    }
}
