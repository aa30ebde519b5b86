package sg.bigo.xhalo.iheima.chat.message;

/**
 * The update link of an outgoing message of unknown type: as InboxUnknownTipListener.
 */
class OutboxUnknownTipListener extends InboxUnknownTipListener {
    OutboxUnknownTipListener(ChatMessageAdapter owner) {
        // All behaviour is inherited unchanged from InboxUnknownTipListener.
        super(owner);
    }
}
