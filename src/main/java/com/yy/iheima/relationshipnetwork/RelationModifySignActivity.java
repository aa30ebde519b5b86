package com.yy.iheima.relationshipnetwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.EditTextLengthIndicate;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.relationship.UpdateUserExtraInfoListener;
import com.yy.sdk.outlet.RelationLet;
import com.yy.yymeet.R;

import java.util.HashMap;

/**
 * Edits the user's signature (personal status, at most 30 characters): it is saved as the
 * personal_status of the user's extra info, and the saved text goes back to the caller under
 * "sign".
 */
public class RelationModifySignActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "RelationModifySignActivity";
    /**
     * The input filter and the length indicator both use this limit, so they agree on the maximum.
     */
    static final int MAX_LENGTH = 30;

    private EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_modify_sign);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.relation_modify_sign_title);
        TextView saveButton = new TextView(this);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(this);
        topbar.addRightView(saveButton, true);
        inputView = (EditText) findViewById(R.id.et_input);
        // The filter also applies to setText, so a longer incoming sign is cut to 30 characters.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        EditTextLengthIndicate indicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
        indicator.bindEditText(inputView, MAX_LENGTH);
        String sign = getIntent().getStringExtra("sign");
        if (sign != null) {
            inputView.setText(sign);
            // The cursor goes to the end, so typing continues the current sign.
            inputView.setSelection(inputView.length());
        }
    }

    @Override
    public void onClick(View v) {
        // The save button is the only view with this listener, so every click saves.
        save();
    }

    private void save() {
        HashMap<String, String> extras = new HashMap<String, String>();
        // The text is trimmed; a blank field is sent as an empty string.
        extras.put("personal_status", getInputText());
        // The progress is hidden in onSignSaved, which every outcome below reaches.
        showProgress(R.string.random_chatroom_please_wait);
        try {
            RelationLet.updateUserExtraInfo(extras, new UpdateUserExtraInfoListener() {
                @Override
                public void onExtraInfoUpdated(int status) throws RemoteException {
                    onSignSaved(true);
                }

                @Override
                public void onExtraInfoFailed(int reason) throws RemoteException {
                    onSignSaved(false);
                }

                @Override
                public android.os.IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            // An unbound service is treated like a failed save, so the progress is hidden and the
            // user told.
            onSignSaved(false);
        }
    }

    String getInputText() {
        return inputView.getText().toString().trim();
    }

    /** Ends the page with the new signature, or tells the user that saving failed. */
    void onSignSaved(boolean success) {
        // The answer can come after the page closed; then no result is set and no toast shown.
        if (isFinishedOrDestroyed()) {
            return;
        }
        hideProgress();
        if (success) {
            Intent data = new Intent();
            // The field is read again and trimmed as in save().
            data.putExtra("sign", getInputText());
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, R.string.contact_setting_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
