package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.R;

/**
 * Updates the group room float view from a user count: a positive count shows a capped badge and
 * ripple, zero or less shows the idle icon.
 */
class FloatViewUpdater implements Runnable {
    final TimelineActivity activity;
    final int count;

    FloatViewUpdater(TimelineActivity activity, int i) {
        this.activity = activity;
        this.count = i;
    }

    @Override
    public void run() {
        if (this.count > 0) {
            this.activity.secondTipView.setBackgroundResource(R.drawable.xhalo_shape_group_room_float_view_circle_bg);
            // The badge caps at "99"; for example, a count of 150 displays 99.
            if (this.count > 99) {
                this.activity.secondTipView.setText("99");
            } else {
                this.activity.secondTipView.setText(this.count + "");
            }
            this.activity.firstTipView.setText(R.string.xhalo_group_room_chatting);
            // The badge centre is in parent coordinates; its y is shifted by the ripple view's top
            // to put it in ripple coordinates.
            int icon_x = this.activity.secondTipView.getLeft() + (this.activity.secondTipView.getWidth() / 2);
            int icon_y = this.activity.secondTipView.getTop() + (this.activity.secondTipView.getHeight() / 2);
            if (this.activity.rippleView != null) {
                this.activity.rippleView.show(icon_x, icon_y - this.activity.rippleView.getTop());
                return;
            }
            return;
        }
        if (this.activity.rippleView != null) {
            this.activity.rippleView.hide();
        }
        this.activity.secondTipView.setBackgroundResource(R.drawable.xhalo_group_room_float_view_room_icon);
        this.activity.secondTipView.setText("");
        this.activity.firstTipView.setText(R.string.xhalo_group_room_chat);
    }
}
