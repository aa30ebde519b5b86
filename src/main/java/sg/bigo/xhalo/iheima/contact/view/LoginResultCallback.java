package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;

/**
 * Room entry from the profile page: a change of the room state redraws the page; once in the
 * room the profile is left.
 */
class LoginResultCallback implements ChatRoomEnterController.EnterCallback {
    final ContactFragment fragment;

    LoginResultCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRoomStateChanged() {
        // The page is not redrawn once it is closing.
        if (!fragment.isFinishedOrFinishing()) {
            fragment.updateUi();
        }
    }

    @Override
    public void onRoomEntered() {
        // Finishes the hosting activity, so the whole profile page closes, not just the fragment.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
