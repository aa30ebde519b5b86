package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * Only closes the dialog; the controller reference is unused here.
 */
class DialogDismissClickListener2 implements View.OnClickListener {

    final ChatRoomEnterController parent;
    final DialogButtonIds dialog;

    DialogDismissClickListener2(ChatRoomEnterController enterController, DialogButtonIds buttons) {
        this.parent = enterController;
        this.dialog = buttons;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
    }
}
