/*
 * UI runnable that redraws the timeline's floating room indicator for a given room user count. A
 * positive count shows the count badge and the chatting text and starts a ripple centred on the
 * number view. Zero or less shows the room icon, clears the number, shows the idle text and stops
 * the ripple.
 */
package com.yy.iheima.chat;

import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;

class RoomStatusTask implements Runnable {
    final TimelineActivity activity;
    final int count;

    RoomStatusTask(TimelineActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        SdkLog.debug(TimelineActivity.TAG, "updateGroupRoomStatus(), runOnUiThread number =" + this.count);
        if (this.count > 0) {
            this.activity.floatNumberView.setBackgroundResource(R.drawable.shape_group_room_float_view_circle_bg);
            // The badge caps at two digits: a count of 150 shows "99", while 42 shows "42".
            if (this.count > 99) {
                this.activity.floatNumberView.setText("99");
            } else {
                this.activity.floatNumberView.setText("" + this.count);
            }
            this.activity.floatMsgView.setText(R.string.group_room_chatting);
            // getLeft and getTop are relative to the parent, so y is shifted by the ripple view's
            // top; number view top 20, height 40 and ripple top 10 give y = 40 - 10 = 30.
            int x = this.activity.floatNumberView.getLeft() + (this.activity.floatNumberView.getWidth() / 2);
            int y = this.activity.floatNumberView.getTop() + (this.activity.floatNumberView.getHeight() / 2);
            if (this.activity.floatRippleView != null) {
                this.activity.floatRippleView.startRipple(x, y - this.activity.floatRippleView.getTop());
                return;
            }
            return;
        }
        if (this.activity.floatRippleView != null) {
            this.activity.floatRippleView.stopRipple();
        }
        this.activity.floatNumberView.setBackgroundResource(R.drawable.group_room_float_view_room_icon);
        this.activity.floatNumberView.setText("");
        this.activity.floatMsgView.setText(R.string.group_room_chat);
    }
}
