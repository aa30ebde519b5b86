/*
 * Opens the room admin settings screen when the admin grid is tapped, using the grid adapter's
 * context to start it.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

class AdminsButtonClickListener implements View.OnClickListener {
  final ChatRoomSettingActivity.AdminGridAdapter holder;

  AdminsButtonClickListener(final ChatRoomSettingActivity.AdminGridAdapter hld) {
    this.holder = hld;
  }

  @Override
  public void onClick(View view) {
    final Context ctx = holder.context;
    Intent intent = new Intent(ctx, ChatRoomAdminsSettingActivity.class);
    // The grid's room info travels under the key "roomInfo"; the Parcelable cast fails at run time
    // if that object does not implement Parcelable.
    intent.putExtra("roomInfo", (Parcelable) holder.roomInfo);
    ctx.startActivity(intent);
  }
}
