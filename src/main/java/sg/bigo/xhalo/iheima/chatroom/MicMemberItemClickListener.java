/*
 * Toggles members in the activity's selection list when rows are tapped, then refreshes the send
 * layout, the chosen count and the adapter's check marks. Mode 1 picks members to invite on mic,
 * with at most 8 chosen. Mode 2 picks members to add as admins, with existing admins counted
 * against a limit of 7.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import sg.bigo.xhalo.R;

class MicMemberItemClickListener implements AdapterView.OnItemClickListener {

    final ChatRoomChooseMemberOnMicActivity activity;

    MicMemberItemClickListener(ChatRoomChooseMemberOnMicActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 is never selectable, and adapter item indices are shifted by one, so position 3
        // reads item 2.
        if (this.activity.mode == 1 && position > 0) {
            ChatRoomChooseMemberOnMicActivity.MemberItem item = (ChatRoomChooseMemberOnMicActivity.MemberItem) this.activity.memberAdapter.getItem(position - 1);
            if (item != null) {
                // members already seated on a mic, or with status 2, cannot be chosen
                if ((item.memberInfo.opacity > 0 && item.memberInfo.opacity <= 8) || item.memberInfo.type == 2) {
                    return;
                }
                // Tapping a chosen member removes it; otherwise the member is added if there is
                // room.
                int idx = this.activity.selectedMembers.indexOf(item);
                if (idx != -1) {
                    this.activity.selectedMembers.remove(idx);
                } else if (this.activity.selectedMembers.size() >= 8) {
                    Toast.makeText(this.activity, R.string.xhalo_chat_room_invite_member_on_mic_exceed, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    this.activity.selectedMembers.add(item);
                }
            }
        } else if (this.activity.mode == 2 && position > 0) {
            ChatRoomChooseMemberOnMicActivity.MemberItem item = (ChatRoomChooseMemberOnMicActivity.MemberItem) this.activity.memberAdapter.getItem(position - 1);
            if (item != null) {
                // Header rows are ignored in admin mode.
                if (item.isHeader) {
                    return;
                }
                int idx = this.activity.selectedMembers.indexOf(item);
                if (idx != -1) {
                    this.activity.selectedMembers.remove(idx);
                } else if (this.activity.roomAdmins.size() + this.activity.selectedMembers.size() >= 7) {
                    Toast.makeText(this.activity, R.string.xhalo_chat_room_admins_exceeds, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    this.activity.selectedMembers.add(item);
                }
            }
        }
        // This is also reached for position 0, unknown modes and blocked members. An empty list
        // disables the layout and drops its click listener, while a non-empty list routes clicks
        // to the activity.
        if (this.activity.selectedMembers.size() == 0) {
            this.activity.messageLayout.setEnabled(false);
            this.activity.updateChosenCount(this.activity.selectedMembers == null ? 0 : this.activity.selectedMembers.size());
            this.activity.messageLayout.setOnClickListener(null);
        } else {
            this.activity.messageLayout.setEnabled(true);
            this.activity.messageLayout.setOnClickListener(this.activity);
            this.activity.updateChosenCount(this.activity.selectedMembers != null ? this.activity.selectedMembers.size() : 0);
        }
        this.activity.memberAdapter.setCheckedMembers(this.activity.selectedMembers);
    }
}
