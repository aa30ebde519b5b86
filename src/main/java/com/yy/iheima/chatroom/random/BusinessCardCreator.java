package com.yy.iheima.chatroom.random;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.yy.yymeet.R;

/**
 * The dialog in which the name of a new group of random-room members is typed: the confirm button
 * hands the trimmed name to the callback, cancel and back report a cancel.
 */
public class BusinessCardCreator implements View.OnClickListener, TextWatcher, DialogInterface.OnCancelListener {

    /** Receives what happens in the name dialog. */
    public interface NameInputCallback {
        void onNameConfirmed(String text);

        void onNameChanged(String text);

        void onCancel();
    }

    private final Dialog dialog;
    private final EditText nameEdit;
    private NameInputCallback callback;

    public BusinessCardCreator(Activity activity) {
        dialog = new Dialog(activity, R.style.AlertDialog);
        dialog.setContentView(R.layout.layout_randomroom_create_group_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        nameEdit = (EditText) window.findViewById(R.id.et_group_name);
        nameEdit.addTextChangedListener(this);
        window.findViewById(R.id.btn_cancel).setOnClickListener(this);
        window.findViewById(R.id.btn_confirm).setOnClickListener(this);
        dialog.setOnCancelListener(this);
    }

    public void setNameInputCallback(NameInputCallback callback) {
        this.callback = callback;
    }

    /** Shows the dialog with the name field filled in and the cursor at its end. */
    public void showWithName(String name) {
        nameEdit.setText(name == null ? "" : name);
        nameEdit.setSelection(nameEdit.getText().length());
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.btn_confirm) {
            callback.onNameConfirmed(nameEdit.getText().toString().trim());
        } else {
            callback.onCancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (callback != null) {
            callback.onNameChanged(s.toString());
        }
    }
}
