/*
 * Option-dialog handler for a member chosen in the list. Index 0 calls inviteToMic directly, with
 * no connection check, and any other index and cancel do nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * Option-dialog handler for a member chosen in the member list: index 0 invites the member onto
 * a free mic, index 1 logs a
 * profile view and opens the profile.
 */
class MoreMenuListener implements OptionDialog.ChoiceDialogListener {
    final ChatRoomMemberFragmentInMoreFragment fragment;

    MoreMenuListener(ChatRoomMemberFragmentInMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChoice(int index) {
        switch (index) {
            case 0:
                ChatRoomManager.getInstance().getRoomRegistry().inviteToMic(fragment.selectedMember.maxUsers);
                break;
            case 1:
                Property property = new Property();
                // Masking with 4294967295L keeps the low 32 bits as a non-negative long, so an int
                // value of -1 is logged as 4294967295.
                property.putString("uid", String.valueOf(fragment.selectedMember.maxUsers & 4294967295L));
                HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid,
                        "yy_room_ShowProfile", null, property);
                // The stat event is sent before the profile opens, and the open uses the unmasked
                // value.
                ContactLauncher.openContactByUid(fragment.getActivity(), fragment.selectedMember.maxUsers);
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
