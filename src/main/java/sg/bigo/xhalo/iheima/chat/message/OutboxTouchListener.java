package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * Touches on the text of an outgoing message: as LinkTouchListener.
 */
class OutboxTouchListener extends LinkTouchListener {
    final int typeId;
    final YYMessage message;

    OutboxTouchListener(ChatMessageAdapter owner, int typeId, YYMessage message) {
        super(owner);
        this.typeId = typeId;
        this.message = message;
    }
}
