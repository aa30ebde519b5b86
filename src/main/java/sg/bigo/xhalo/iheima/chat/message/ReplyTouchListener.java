package sg.bigo.xhalo.iheima.chat.message;

/**
 * Touches on the quoted text of a reply (outgoing row): as LinkTouchListener.
 */
class ReplyTouchListener extends LinkTouchListener {
    ReplyTouchListener(ChatMessageAdapter owner) {
        // Adds nothing of its own; every touch is handled by LinkTouchListener.
        super(owner);
    }
}
