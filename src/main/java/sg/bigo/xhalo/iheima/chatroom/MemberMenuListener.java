package sg.bigo.xhalo.iheima.chatroom;

import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;

/**
 * Member-list menu for a member below the user's role who is not on a mic: index 0 invites the
 * member onto a free mic, index 1 opens the profile, index 2 asks for kick confirmation first.
 */
class MemberMenuListener implements OptionDialog.ChoiceDialogListener {
    final ChatRoomMemberFragmentInMoreFragment fragment;

    MemberMenuListener(ChatRoomMemberFragmentInMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChoice(int index) {
        switch (index) {
            case 0:
                // Inviting needs a live linkd connection; without one only a no-network toast is
                // shown and nothing is sent.
                if (!LinkdHelper.isLinkdConnected()) {
                    Toast.makeText(fragment.getActivity(), R.string.xhalo_chat_room_no_network_tips, Toast.LENGTH_SHORT).show();
                } else {
                    ChatRoomManager.getInstance().getRoomRegistry().inviteToMic(fragment.selectedMember.maxUsers);
                }
                break;
            case 1:
                Property property = new Property();
                // Report the uid as unsigned 32-bit; for example, uid -2 becomes 4294967294.
                property.putString("uid", String.valueOf(fragment.selectedMember.maxUsers & 4294967295L));
                HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid,
                        "yy_room_ShowProfile", null, property);
                ContactLauncher.openContactByUid(fragment.getActivity(), fragment.selectedMember.maxUsers);
                break;
            case 2:
                // Same confirm flow as KickConfirmListener, but the positive button goes through
                // KickDialogClickListener.
                final DialogButtonIds dialog = new DialogButtonIds(fragment.getActivity());
                dialog.setMessage(fragment.getString(R.string.xhalo_chatroom_kick_content,
                        fragment.selectedMember.name));
                dialog.setNegativeButton(fragment.getString(R.string.xhalo_chatroom_kick_nagative_btn), null);
                dialog.setPositiveButton(fragment.getString(R.string.xhalo_chatroom_kick_postitive_btn),
                        new KickDialogClickListener(this, dialog));
                dialog.show();
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
