package sg.bigo.xhalo.iheima.chat;

import android.view.View;

/**
 * The more button of the notice detail: shows the edit and delete menu.
 */
class MoreButtonClickListener implements View.OnClickListener {
    final GroupNoticeDetailAcitivy activity;

    MoreButtonClickListener(GroupNoticeDetailAcitivy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEditMenu();
    }
}
