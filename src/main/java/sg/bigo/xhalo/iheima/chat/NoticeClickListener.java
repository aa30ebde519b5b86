package sg.bigo.xhalo.iheima.chat;

import android.content.Intent;
import android.view.View;

import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNoticeResInfo;

/**
 * A tap on a notice page in the chat header: opens the notice's detail screen.
 */
class NoticeClickListener implements View.OnClickListener {
    final GroupNoticeViewPageAdapter adapter;
    final GroupNoticeResInfo notice;
    final boolean canEdit;
    final long groupId;

    NoticeClickListener(GroupNoticeViewPageAdapter adapter, GroupNoticeResInfo notice, boolean canEdit, long groupId) {
        this.adapter = adapter;
        this.notice = notice;
        this.canEdit = canEdit;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GroupNoticeDetailAcitivy.class);
        intent.putExtra("group_notice_info", notice);
        intent.putExtra("can_edit_notice", canEdit);
        intent.putExtra("group_id", groupId);
        adapter.context.startActivity(intent);
    }
}
