/*
 * Click handler for the member list. It treats the clicked ChatRoomData's maxUsers value as the
 * uid to act on. The owner or a listed member gets the profile when clicking the owner or
 * themselves, and the member menu for anyone else. Anyone outside the member list only ever gets
 * profiles.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener implements AdapterView.OnItemClickListener{
    final ChatRoomMemberFragmentInMoreFragment fragment;

    MemberItemClickListener(ChatRoomMemberFragmentInMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        final ChatRoomData item = ((ChatRoomData) parent.getAdapter().getItem(position));
        // A null item from the adapter ignores the click.
        if (item != null) {
            int maxIndex = item.maxUsers;
            if (fragment.ownerUid == fragment.myUid
                    || fragment.getMemberUids().contains(fragment.myUid)) {
                if ((maxIndex == fragment.ownerUid)
                        || (maxIndex == fragment.myUid)) {
                    fragment.showMemberProfile(maxIndex);
                } else {
                    fragment.showMemberMenu(item);
                }
            } else {
                fragment.showMemberProfile(maxIndex);
            }
        }
    }
}
