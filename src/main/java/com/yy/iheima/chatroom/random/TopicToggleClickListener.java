/*
 * Click handler that returns the room screen to its normal area when the topic panel is open, and
 * otherwise runs the activity's back animation.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

class TopicToggleClickListener implements android.view.View.OnClickListener {
    final RandomChatRoomActivity activity;

    TopicToggleClickListener(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isTopicAreaVisible()) {
            activity.toggleTopicArea(activity.normalArea);
        } else {
            activity.handleBackAnimation();
        }
    }
}
