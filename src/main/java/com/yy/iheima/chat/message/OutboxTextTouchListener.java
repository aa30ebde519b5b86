package com.yy.iheima.chat.message;

import com.yy.iheima.datatypes.YYMessage;

/**
 * Touches on the text of a message row (of the given message type): links and mentions in it are
 * tapped, other touches go on to the row's long press.
 */
class OutboxTextTouchListener extends LinkTouchListener {
    /**
     * All the span and long-press handling is inherited unchanged from LinkTouchListener.
     */
    final int type;
    final YYMessage message;

    OutboxTextTouchListener(TimelineMessageAdapter adapter, int type, YYMessage message) {
        super(adapter);
        this.type = type;
        this.message = message;
    }
}
