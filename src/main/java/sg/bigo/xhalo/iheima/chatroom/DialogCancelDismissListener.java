/*
 * When the dialog is cancelled, clears the controller's static entering flag so another room entry
 * can start, then dismisses the dialog. The stored controller is never read.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.DialogInterface;

class DialogCancelDismissListener implements DialogInterface.OnCancelListener {

    final ChatRoomEnterController parent;

    DialogCancelDismissListener(ChatRoomEnterController enterController) {
        this.parent = enterController;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ChatRoomEnterController.isEntering = false;
        dialog.dismiss();
    }
}
