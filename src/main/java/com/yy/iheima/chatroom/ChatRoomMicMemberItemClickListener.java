/*
 * Toggles a tapped member in or out of the activity's selection, then refreshes the selection UI.
 * With intentType 1 it picks members to invite onto the mic, up to 8 at a time. With intentType 2
 * it picks new admins, so that current admins plus selected members stay below 7. Only refused
 * taps and non-selectable rows return early. Every other tap, including one on position 0 or under
 * another intentType, still refreshes the confirm area, the count, both adapters and the
 * horizontal strip.
 */
package com.yy.iheima.chatroom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.yymeet.R;

class ChatRoomMicMemberItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomMicMemberItemClickListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a member row, so the adapter index is position minus one.
        if (activity.intentType == 1 && position > 0) {
            ChatRoomChooseMemberOnMicActivity.MemberItem member = (ChatRoomChooseMemberOnMicActivity.MemberItem) activity.memberAdapter.getItem(position - 1);
            if (member != null) {
                // Members whose info is enabled, or whose type is 2, can be neither selected nor
                // deselected here.
                if (member.info.enabled || member.info.type == 2) {
                    return;
                }
                int pos = activity.selectedMembers.indexOf(member);
                if (pos != -1) {
                    activity.selectedMembers.remove(pos);
                } else {
                    // With 8 members already selected, a new one is refused with a toast; removing
                    // a member is always allowed.
                    if (activity.selectedMembers.size() >= 8) {
                        Toast.makeText(activity, R.string.chat_room_invite_member_on_mic_exceed, Toast
                                .LENGTH_SHORT).show();
                        return;
                    }
                    activity.selectedMembers.add(member);
                }
            }
        } else if (activity.intentType == 2 && position > 0) {
            ChatRoomChooseMemberOnMicActivity.MemberItem member = (ChatRoomChooseMemberOnMicActivity.MemberItem) activity.memberAdapter.getItem(position - 1);
            if (member != null) {
                // Section header rows are not members and cannot be selected.
                if (member.section) {
                    return;
                }
                int pos = activity.selectedMembers.indexOf(member);
                if (pos != -1) {
                    activity.selectedMembers.remove(pos);
                } else {
                    // With 5 admins, a second pick sees 5 + 1 = 6 and is allowed; a third sees 5 +
                    // 2 = 7 and is refused.
                    if (activity.adminUids.size() + activity.selectedMembers.size() >= 7) {
                        Toast.makeText(activity, R.string.chat_room_admins_exceeds, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    activity.selectedMembers.add(member);
                }
            }
        }

        // An empty selection disables the confirm area and removes its click handler; otherwise
        // the activity itself handles that click.
        if (activity.selectedMembers.size() == 0) {
            activity.messageLayout.setEnabled(false);
            activity.updateSelectedCount(activity.selectedMembers == null ? 0 : activity.selectedMembers.size());
            activity.messageLayout.setOnClickListener((View.OnClickListener) null);
        } else {
            activity.messageLayout.setEnabled(true);
            activity.messageLayout.setOnClickListener(activity);
            activity.updateSelectedCount(activity.selectedMembers == null ? 0 : activity.selectedMembers.size());
        }
        activity.memberAdapter.setCheckedMembers(activity.selectedMembers);
        activity.horizontalAdapter.setItems(activity.selectedMembers);
        // Scrolls the strip to the last selected member; with nothing selected, the index passed
        // is -1.
        activity.micHorizontalList.setSelection(activity.selectedMembers.size() - 1);
    }
}
