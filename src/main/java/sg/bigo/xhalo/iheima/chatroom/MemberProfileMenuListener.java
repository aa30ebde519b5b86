/*
 * Menu for one member's uid: item 0 reports a profile-view statistics event with that uid and
 * opens the contact page. Other items and dismissal do nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.ChoiceDialog;
import com.yy.hiidostatis.api.HiidoSDK;

class MemberProfileMenuListener implements ChoiceDialog.ChoiceDialogListener {
    final ChatRoomMemberFragmentInMoreFragment fragment;
    final int uid;

    MemberProfileMenuListener(ChatRoomMemberFragmentInMoreFragment p, int uid) {
        this.fragment = p;
        this.uid = uid;
    }

    @Override
    public void onMenuItemSelected(int item) {
        switch (item) {
            case 0:
                Property p = new Property();
                // Masking with 0xffffffffL prints the int as an unsigned 32-bit value, so uid -1
                // is reported as "4294967295".
                p.putString("uid", String.valueOf(uid & 0xffffffffL));
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_ShowProfile", null, p);
                ContactLauncher.openContactByUid(fragment.getActivity(), uid);
                break;
        }
    }

    @Override
    public void onMenuDismissed() {
    }
}
