/*
 * Handles clicks on a confirm dialog's buttons. Any button dismisses the dialog, and only the
 * positive button sends a picture message to the fragment's current chat.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

class ConfirmDialogClickListener implements View.OnClickListener {

    final TimelineFragment fragment;
    final CommonDialog dialog;
    final String chatId;

    ConfirmDialogClickListener(final TimelineFragment fragment,
                               final CommonDialog dialog,
                               final String chatId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.chatId = chatId;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the button is checked, so the negative button only closes
        // it.
        dialog.dismiss();
        if (v.getId() == R.id.btn_positive) {
            MsgSendUtils.sendPictureMsg(fragment.getChatId(), chatId);
        }
    }

}
