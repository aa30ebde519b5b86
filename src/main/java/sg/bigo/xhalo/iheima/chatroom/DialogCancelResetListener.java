/*
 * Cancel handling that resets ChatRoomEnterController.isEntering to false before dismissing the
 * cancelled dialog. The controller reference is kept but not used.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.DialogInterface;

class DialogCancelResetListener implements DialogInterface.OnCancelListener {

    final ChatRoomEnterController parent;

    DialogCancelResetListener(ChatRoomEnterController enterController) {
        this.parent = enterController;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ChatRoomEnterController.isEntering = false;
        dialog.dismiss();
    }
}
