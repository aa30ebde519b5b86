/*
 * Starts clearing the invitation history. If the adapter has no rows, it just toasts that the
 * history is empty. Otherwise it shows a non-cancelable confirm dialog whose OK button runs the
 * clear and whose cancel button only closes it.
 */
package com.yy.iheima.chatroom;

import android.view.View;
import android.widget.Toast;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

class ClearHistoryClickListener implements View.OnClickListener {
    final ChatRoomInvitationActivity activity;

    ClearHistoryClickListener(ChatRoomInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null adapter falls to the dialog branch, so the confirm dialog is also shown before
        // the list adapter exists.
        if (activity.adapter != null && activity.adapter.getCount() <= 0) {
            Toast.makeText(activity, R.string.history_empty, Toast.LENGTH_SHORT).show();
        } else {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setMessage(R.string.clear_history_confirm);
            dialog.setPositiveButton(activity.getString(R.string.positive_btn_ok), new ClearHistoryConfirmListener(this, dialog));
            dialog.setNegativeButton(activity.getString(R.string.negative_btn_cancel), new ClearHistoryCancelListener(this, dialog));
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
