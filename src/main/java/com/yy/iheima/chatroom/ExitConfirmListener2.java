/*
 * Handles the confirm click of a room exit dialog: it logs the user out of the given room, then
 * switches the list row back from its joined look to the plain one and closes the dialog.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

class ExitConfirmListener2 implements android.view.View.OnClickListener {

    final RoomSectionListAdapter.ViewHolder holder;
    final CommonDialog dialog;
    final long roomId;

    ExitConfirmListener2(RoomSectionListAdapter.ViewHolder holder, long l, CommonDialog commondialog) {
        this.holder = holder;
        roomId =l;
        dialog = commondialog;
    }

    @Override
    public void onClick(View v) {
        CallManager.getInstance(holder.getAdapter().context).logoutRoom(roomId);
        holder.exitButton.setVisibility(View.GONE);
        // The name colour goes back to the plain list colour, and the online count is shown again.
        holder.name.setTextColor(holder.getAdapter().context.getResources().getColor(R.color.color333333));
        holder.onlineNumLayout.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }
}
