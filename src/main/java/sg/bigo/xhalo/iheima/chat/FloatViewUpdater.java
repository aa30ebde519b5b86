/*
 * Updates the floating group room badge for a user count. A positive count shows a circle with the
 * number, the chatting title and a ripple. A count of zero or less stops the ripple and restores
 * the plain room icon and title.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.R;

class FloatViewUpdater implements Runnable {
    final TimelineActivity activity;
    final int count;

    FloatViewUpdater(TimelineActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        if (this.count > 0) {
            this.activity.mFloatCountView.setBackgroundResource(R.drawable.xhalo_shape_group_room_float_view_circle_bg);
            // Counts above 99 are shown as "99", so 150 reads 99 and 42 reads 42.
            if (this.count > 99) {
                this.activity.mFloatCountView.setText("99");
            } else {
                this.activity.mFloatCountView.setText(this.count + "");
            }
            this.activity.mFloatTitleView.setText(R.string.xhalo_group_room_chatting);
            // Centres the ripple on the count view, with y made relative to the ripple view's top.
            // For example, top 40, height 20 and ripple top 10 give 50 - 10 = 40.
            int icon_x = this.activity.mFloatCountView.getLeft() + (this.activity.mFloatCountView.getWidth() / 2);
            int icon_y = this.activity.mFloatCountView.getTop() + (this.activity.mFloatCountView.getHeight() / 2);
            if (this.activity.mFloatRippleView != null) {
                this.activity.mFloatRippleView.start(icon_x, icon_y - this.activity.mFloatRippleView.getTop());
                return;
            }
            return;
        }
        if (this.activity.mFloatRippleView != null) {
            this.activity.mFloatRippleView.stop();
        }
        this.activity.mFloatCountView.setBackgroundResource(R.drawable.xhalo_group_room_float_view_room_icon);
        this.activity.mFloatCountView.setText("");
        this.activity.mFloatTitleView.setText(R.string.xhalo_group_room_chat);
    }
}
