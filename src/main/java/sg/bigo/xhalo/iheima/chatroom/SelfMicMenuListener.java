package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

/**
 * Menu on the user's own mic seat: leave the mic, switch the own mic on or off, or open the own
 * profile.
 */
class SelfMicMenuListener implements OptionDialog.ChoiceDialogListener {
    final ChatRoomOnMicFragment fragment;
    final MicUserStatus status;

    SelfMicMenuListener(ChatRoomOnMicFragment fragment, MicUserStatus status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public void onChoice(int index) {
        switch (index) {
            case 0:
                // Leaving goes through the seat controller, which first asks about playing music.
                ChatRoomManager.getInstance().getRoomRegistry().toggleMicAtSeat();
                break;
            case 1:
                // The controller flips mute for a seat in the normal state and refuses it when the
                // owner disabled the seat.
                ChatRoomManager.getInstance().getRoomRegistry().onOwnStatusChanged(status);
                break;
            case 2:
                if (fragment.getActivity() != null) {
                    ContactLauncher.openContactByUid(fragment.getActivity(), status.uid);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
