/*
 * Opens the admin settings screen for the room when clicked. It passes the member grid adapter's
 * room info and a true flag extra, then starts the screen from the adapter's context.
 */
package com.yy.iheima.chatroom;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

class AdminsButtonListener implements View.OnClickListener {
	final ChatRoomSettingActivity.MemberGridAdapter holder;

	AdminsButtonListener(ChatRoomSettingActivity.MemberGridAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Intent gotoSetting = new Intent(holder.context,
				ChatRoomAdminsSettingActivity.class);
		// The cast selects the Parcelable overload of putExtra, so roomInfo must implement
		// Parcelable or the cast throws ClassCastException.
		gotoSetting.putExtra("roomInfo", (Parcelable) holder.roomInfo);
		gotoSetting.putExtra("extra_room_kicked_and_finish", true);
		holder.context.startActivity(gotoSetting);
	}
}
