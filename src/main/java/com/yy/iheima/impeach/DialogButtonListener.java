/*
 * Handles the two buttons of the custom-remark dialog. The positive button passes the typed text
 * to the callback, the negative button passes null, and both then close the dialog.
 */
package com.yy.iheima.impeach;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.yy.yymeet.R;

final class DialogButtonListener implements android.view.View.OnClickListener {
    final MarkTelephoneActivity.RemarkCallback listener;
    final EditText editText;
    final Context context;
    final Dialog dialog;

    DialogButtonListener(EditText editText, Context context, MarkTelephoneActivity.RemarkCallback listener, Dialog dialog) {
        this.editText = editText;
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                String value = editText.getText().toString();
                // An empty field shows a hint and returns before the dismiss below, so the dialog
                // stays open for another try.
                if(TextUtils.isEmpty(value)) {
                    Toast.makeText(context, R.string.self_define_remark_empty_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(listener != null) {
                    listener.onRemark(value);
                }
                break;
            case R.id.btn_negative:
                if(listener != null) {
                    listener.onRemark(null);
                }
                break;
        }
        // Reached for both buttons, and for any other view id this listener might be attached to.
        dialog.dismiss();
    }
}
