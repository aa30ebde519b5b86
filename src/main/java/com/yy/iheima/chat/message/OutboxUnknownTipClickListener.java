package com.yy.iheima.chat.message;

/**
 * The same tip under an own message this version can't show: opens the update check.
 */
class OutboxUnknownTipClickListener extends UnknownTipClickListener {

    /**
     * Adds nothing; the tip handling is all UnknownTipClickListener's.
     */
    OutboxUnknownTipClickListener(TimelineMessageAdapter adapter) {
        super(adapter);
    }
}
