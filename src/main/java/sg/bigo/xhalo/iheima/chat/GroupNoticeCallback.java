/*
 * Fills the group notice panel of the timeline activity from a list of notices. It toggles the
 * empty view and rebuilds the adapter's views, marking each notice editable for owners and admins.
 * For results that did not come from the cache, it either marks the notices read when the panel is
 * open or puts a red-dot icon on the notice button.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNoticeResInfo;

class GroupNoticeCallback implements GroupNoticeManager.NoticeListener {
    final TimelineActivity activity;

    GroupNoticeCallback(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoticesReceived(List<GroupNoticeResInfo> notices, boolean isFromCache) {
        // hasLoaded is cleared on success and set on error. NoticeToggleListener reloads the
        // notices only when it is set.
        this.activity.hasLoaded = false;
        if (notices.size() == 0) {
            this.activity.mNoitceEmptyView.setVisibility(View.VISIBLE);
        } else {
            this.activity.mNoitceEmptyView.setVisibility(View.GONE);
        }
        this.activity.mNoticeAdapter.views.clear();
        for (GroupNoticeResInfo notice : notices) {
            // Notices are added only when group info is known.
            if (this.activity.mGroupInfo != null) {
                this.activity.mNoticeAdapter.addNotice(notice, this.activity.getChatId(), this.activity.mGroupInfo.isOwner(this.activity.mRegionCode) || this.activity.mGroupInfo.isAdmin(this.activity.mRegionCode));
            }
        }
        if (!isFromCache) {
            // 0 is View.VISIBLE, meaning the panel is open.
            if (this.activity.mNoticeLayout.getVisibility() == 0) {
                GroupNoticeManager.getInstance(this.activity.getApplicationContext()).markRead(this.activity.getChatId());
            } else {
                this.activity.mSecRightButton.setImageResource(R.drawable.xhalo_group_notice_icon_with_red);
            }
        }
    }

    @Override
    public void onNoticeError(int code) {
        this.activity.hasLoaded = true;
    }
}
