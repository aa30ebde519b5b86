/*
 * On a button click, resets the static ChatRoomEnterController.isEntering flag to false and closes
 * the popup through the DialogButtonIds it was given.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogCloseClickListener implements View.OnClickListener {

    final ChatRoomEnterController parent;
    /**
     * Wrapper whose dismissDialog closes the popup.
     */
    final DialogButtonIds dialog;

    DialogCloseClickListener(ChatRoomEnterController enterController, DialogButtonIds buttons) {
        this.parent = enterController;
        this.dialog = buttons;
    }

    @Override
    public void onClick(View v) {
        ChatRoomEnterController.isEntering = false;
        this.dialog.dismissDialog();
    }
}
