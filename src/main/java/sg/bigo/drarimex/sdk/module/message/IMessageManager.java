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
     * Base of the message module's implementation.
     */
    abstract class MessageListener implements IMessageManager {
    }
}
