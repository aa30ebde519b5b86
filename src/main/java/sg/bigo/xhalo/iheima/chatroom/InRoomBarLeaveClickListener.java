/*
 * Positive button handler for the bar's leave prompt. It logs the user out of the given room,
 * closes the prompt and hides the bar.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class InRoomBarLeaveClickListener implements View.OnClickListener {
  final InRoomBar bar;
  final BaseActivity activity;
  final long roomId;
  final DialogButtonIds dialog;

  InRoomBarLeaveClickListener(final InRoomBar bar, final BaseActivity activity, final long roomId, final DialogButtonIds dialog) {
    this.bar = bar;
    this.activity = activity;
    this.roomId = roomId;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The room id is fixed when the listener is built, so the logout targets that room whatever
    // the bar shows by the time of the click.
    GroupCallManager.getInstance(activity).logoutRoom(roomId);
    dialog.dismiss();
    bar.setVisibility(View.GONE);
  }

}
