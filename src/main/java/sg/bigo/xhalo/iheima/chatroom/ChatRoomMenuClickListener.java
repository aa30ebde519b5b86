/*
 * Handles the owner-seat choice menu. Item 0 toggles mic and speaker through the room registry,
 * then reads the recorder mute state back from GroupCallManager to show or hide the owner's
 * mic-disabled icon. Item 1 opens the owner's contact page, and other items and dismissal do
 * nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.widget.dialog.ChoiceDialog;

class ChatRoomMenuClickListener implements ChoiceDialog.ChoiceDialogListener {
    final ChatRoomMainPageFragment fragment;

    ChatRoomMenuClickListener(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void onMenuItemSelected(int item) {
        switch (item) {
            case 0: {
                ChatRoomManager.getInstance().getRoomRegistry().toggleMicAndSpeaker();
                // The mute state is read after the toggle, so the icon follows the resulting
                // recorder state.
                boolean muted = GroupCallManager.getInstance(
                        AppContext.getContext()).isRecorderMuted();

                if (muted) {
                    fragment.ownerMicDisableImage.setVisibility(View.VISIBLE);
                } else {
                    fragment.ownerMicDisableImage.setVisibility(View.GONE);
                }
            }
                break;
            case 1:
                ContactLauncher.openContactByUid(fragment.getActivity(),
                        fragment.getOwnerUid());
                break;
        }
    }

    @Override
    public void onMenuDismissed() {
    }
}
