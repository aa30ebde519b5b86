/*
 * Passes message actions from the adapter directly to the fragment's handleMessageAction.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.datatypes.YYMessage;

final class TimelineMessageListener implements TimelineMessageAdapter.MessageListener {
    final TimelineFragment fragment;

    TimelineMessageListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessageAction(YYMessage message) {
        fragment.handleMessageAction(message);
    }
}
