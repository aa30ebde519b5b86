package com.yy.iheima.chat.message;

/**
 * Touches on the quoted (replied-to) text of a message: a tap on the mention in it runs it.
 */
class OutboxAtTouchListener extends LinkTouchListener {

    /**
     * Adds nothing; the span handling is all LinkTouchListener's.
     */
    OutboxAtTouchListener(TimelineMessageAdapter adapter) {
        super(adapter);
    }
}
