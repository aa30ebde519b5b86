/*
 * Wraps another click listener so that the dialog closes before the wrapped action runs with the
 * same view.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogWrappedClickListener implements View.OnClickListener {

    final ChatRoomEnterController parent;
    final DialogButtonIds dialog;
    final View.OnClickListener listener;

    DialogWrappedClickListener(ChatRoomEnterController enterController, DialogButtonIds buttons, View.OnClickListener clickListener) {
        this.parent = enterController;
        this.dialog = buttons;
        this.listener = clickListener;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
        // The wrapped listener is called after dismissal, so a null listener would throw here with
        // the dialog already gone.
        this.listener.onClick(v);
    }
}
