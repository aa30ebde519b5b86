package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * "OK" on the wrong-password notice: the notice closes and the password is asked for again.
 */
class PasswordErrorOkListener implements View.OnClickListener {
    final ChatRoomEnterController controller;
    final DialogButtonIds dialog;

    PasswordErrorOkListener(ChatRoomEnterController controller, DialogButtonIds dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The notice closes, then the password dialog opens again; retries are not limited here.
        dialog.dismiss();
        controller.showHasPasswordDialog();
    }
}
