package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * Touches on the text of an incoming message: as LinkTouchListener.
 */
class InboxTouchListener extends LinkTouchListener {
    final int typeId;
    final YYMessage message;

    /**
     * All touch handling is inherited from LinkTouchListener; typeId and message do not change it.
     */
    InboxTouchListener(ChatMessageAdapter owner, int typeId, YYMessage message) {
        super(owner);
        this.typeId = typeId;
        this.message = message;
    }
}
