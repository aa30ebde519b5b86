package com.yy.iheima.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * The message sent to a caller whose call is turned down with "reply by message": kept as
 * "handoff_auto_msg" in the settings; an empty one falls back to the default text.
 */
public class HandOffAutoMsgSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key in "setting_pref". When it is absent or empty, the default text is used.
     */
    static final String KEY_AUTO_MSG = "handoff_auto_msg";

    private MutilWidgetRightTopbar topbar;
    private EditText messageInput;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handoff_automsg_setting);
        prefs = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_message_handoff_automsg);
        Button save = (Button) topbar.findViewById(R.id.btn_next);
        save.setVisibility(View.VISIBLE);
        save.setText(R.string.ok);
        save.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_tips)).setText(R.string.setting_message_handoff_automsg_tips);
        messageInput = (EditText) findViewById(R.id.et_automsg);
        String message = prefs.getString(KEY_AUTO_MSG, null);
        // An unset or empty message shows the default text, so the user edits from it.
        messageInput.setText(TextUtils.isEmpty(message)
                ? getString(R.string.setting_message_handoff_automsg_default) : message);
        // The cursor is put at the end so typing adds to the text.
        messageInput.setSelection(messageInput.getText().length());
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    public void onClick(View v) {
        String message = messageInput.getText().toString().trim();
        // Blank text removes the key rather than storing an empty string, so the default text
        // applies again.
        if (TextUtils.isEmpty(message)) {
            prefs.edit().remove(KEY_AUTO_MSG).commit();
        } else {
            prefs.edit().putString(KEY_AUTO_MSG, message).commit();
        }
        hideKeyboard(messageInput);
        setResult(RESULT_OK);
        finish();
    }
}
