/*
 * Button handler that only dismisses the dialog. Unlike DialogCloseClickListener, it leaves
 * ChatRoomEnterController.isEntering unchanged, so an entry in progress stays marked.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogDismissListener implements View.OnClickListener {

    final ChatRoomEnterController parent;
    final DialogButtonIds dialog;

    DialogDismissListener(ChatRoomEnterController enterController, DialogButtonIds buttons) {
        this.parent = enterController;
        this.dialog = buttons;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
    }
}
