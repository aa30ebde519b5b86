/*
 * Builds each TextView that a ViewSwitcher swaps between for room notices. Each view gets 13sp
 * centred text in half-transparent white and a watcher that adds or removes the notice icon as the
 * text changes.
 */
package com.yy.iheima.chatroom.random;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class MessageViewFactory implements ViewSwitcher.ViewFactory {
    final RandomChatRoomActivity activity;

    MessageViewFactory(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(activity);
        t.setTextSize(13f);
        // Alpha 128 out of 255 gives roughly 50% opacity.
        t.setTextColor(Color.argb(128, 255, 255, 255));
        t.setGravity(Gravity.CENTER_HORIZONTAL);

        t.addTextChangedListener(new NoticeTextWatcher(this, t));

        return t;
    }
}
