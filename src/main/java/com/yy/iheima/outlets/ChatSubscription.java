package com.yy.iheima.outlets;

/**
 * The chat a screen has open, as the message service is told of it: while a chat is entered its
 * new messages count as read and are not notified; syncChats has the service fetch the messages
 * of the given kind that came while the link was down.
 */
public final class ChatSubscription {
    private ChatSubscription() {
    }

    /** The chat with this id is on screen now. */
    public static void enterChat(long chatId) throws YYServiceUnboundException {
        // Pair each call with exitChat for the same id. Until then, that chat's new messages keep
        // counting as read and go unnotified.
        MessageOutlet.enterChat(chatId);
    }

    /** The chat with this id left the screen. */
    public static void exitChat(long chatId) throws YYServiceUnboundException {
        MessageOutlet.leaveChat(chatId);
    }

    /** Has the service fetch the pending messages of the given kind. */
    public static void syncChats(byte kind) throws YYServiceUnboundException {
        // Throws while unbound, and then nothing is fetched.
        MessageOutlet.checkMessages(kind);
    }
}
