package sg.bigo.xhalo.iheima.calllog;

import android.app.Dialog;

/** Closes the chat-room tips a while after they were shown, if the page is still there. */
final class ChatRoomTipDismissTask implements Runnable {
    final CallLogFragment fragment;
    final Dialog dialog;

    ChatRoomTipDismissTask(CallLogFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Only a dialog still showing in a live activity is dismissed. Dismissing after its window
        // is gone can throw.
        if (dialog != null && dialog.isShowing() && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing()) {
            dialog.dismiss();
        }
    }
}
