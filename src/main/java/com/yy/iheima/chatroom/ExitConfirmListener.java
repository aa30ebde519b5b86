/*
 * Positive-button handler of the room exit dialog. It leaves the given room through CallManager,
 * hides this row's exit button at once instead of waiting for a list refresh, and closes the
 * dialog.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.module.chatroom.RoomInfo;

class ExitConfirmListener implements View.OnClickListener {
    final RoomListAdapter.ViewHolder holder;
    final RoomInfo roomInfo;
    final CommonDialog dialog;

    ExitConfirmListener(RoomListAdapter.ViewHolder holder, RoomInfo roomInfo, CommonDialog dialog) {
        this.holder = holder;
        this.roomInfo = roomInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CallManager.getInstance(holder.adapter.context).logoutRoom(this.roomInfo.roomId);
        this.holder.exitButton.setVisibility(View.GONE);
        this.dialog.dismissDialog();
    }
}
