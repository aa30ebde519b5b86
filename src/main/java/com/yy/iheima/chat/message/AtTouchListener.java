package com.yy.iheima.chat.message;

/**
 * Touches on the quoted (replied-to) text of a message: a tap on the mention in it runs it.
 */
class AtTouchListener extends LinkTouchListener {

    /**
     * Behaves exactly as LinkTouchListener; it adds no member.
     */
    AtTouchListener(TimelineMessageAdapter adapter) {
        super(adapter);
    }
}
