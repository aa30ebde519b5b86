/*
 * Closes the password dialog on click without touching ChatRoomEnterController.isEntering, so no
 * entry state is reset. The controller reference is stored but never read.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class PasswordDialogDismissClickListener implements View.OnClickListener {

    final ChatRoomEnterController parent;
    final DialogButtonIds dialog;

    PasswordDialogDismissClickListener(ChatRoomEnterController enterController, DialogButtonIds buttons) {
        this.parent = enterController;
        this.dialog = buttons;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
    }
}
