/*
 * Click listener that closes the dialog button set it was built with; the controller is held
 * alongside it, and the click only calls dismiss.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogDismissClickListener implements View.OnClickListener {
  final ChatRoomEnterController host;
  final DialogButtonIds dialog;

  DialogDismissClickListener(final ChatRoomEnterController controller, final DialogButtonIds dialogToDismiss) {
    this.host = controller;
    this.dialog = dialogToDismiss;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }

}
