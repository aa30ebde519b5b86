/*
 * Option-dialog handler with two entries. Index 0 builds a dialog naming the selected member,
 * whose positive button is a KickConfirmClickListener. Index 1 opens the contact for the selected
 * member's maxUsers.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class KickConfirmListener implements OptionDialog.ChoiceDialogListener {
    final ChatRoomMemberFragmentInMoreFragment fragment;

    KickConfirmListener(ChatRoomMemberFragmentInMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChoice(int index) {
        // Any other index, and cancel, does nothing.
        switch (index) {
            case 0:
                final DialogButtonIds dialog = new DialogButtonIds(fragment.getActivity());
                // The member's name is formatted into the message resource when the dialog is
                // built; a later change of selectedMember does not update the text.
                dialog.setMessage(fragment.getString(R.string.xhalo_chatroom_kick_content,
                        fragment.selectedMember.name));
                dialog.setNegativeButton(fragment.getString(R.string.xhalo_chatroom_kick_nagative_btn), null);
                dialog.setPositiveButton(fragment.getString(R.string.xhalo_chatroom_kick_postitive_btn),
                        new KickConfirmClickListener(this, dialog));
                dialog.show();
                break;
            case 1:
                ContactLauncher.openContactByUid(fragment.getActivity(), fragment.selectedMember.maxUsers);
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
