package com.yy.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.GroupBaseActivity;
import com.yy.iheima.widget.ClearableEditText;
import com.yy.iheima.widget.EditTextLengthIndicate;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * Edits the user's own nickname in a group (extra_chat_id); the current one comes in
 * group_nick_name and the saved one goes back in the same extra.
 */
public class GroupNickNameActivity extends GroupBaseActivity implements View.OnClickListener {

    /** The longest group nickname, in characters. */
    static final int MAX_NICK_NAME_LENGTH = 20;

    private ClearableEditText nameEditor;
    private String originalNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_group_name);
        nameEditor = (ClearableEditText) findViewById(R.id.edit_group_name);
        // Caps typed and pasted text at 20 characters.
        nameEditor.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_NICK_NAME_LENGTH)});
        EditTextLengthIndicate lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        lengthIndicator.bindEditText(nameEditor, MAX_NICK_NAME_LENGTH);
        originalNickName = getIntent().getStringExtra("group_nick_name");
        if (!TextUtils.isEmpty(originalNickName)) {
            nameEditor.setText(originalNickName);
            // Puts the cursor at the end of the current name.
            nameEditor.setSelection(originalNickName.length());
        }
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        View right = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        topbar.addRightView(right, true);
        RelativeLayout saveLayout = (RelativeLayout) right.findViewById(R.id.right_single_layout);
        saveLayout.setOnClickListener(this);
        ((TextView) right.findViewById(R.id.right_single_txt)).setText(R.string.chat_setting_group_nickname_ok);
        topbar.setTitle(R.string.chat_setting_group_nickname_title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_single_layout) {
            saveNickName();
        }
    }

    /** An unchanged name just closes the screen; a new one is set as the alias in the group. */
    private void saveNickName() {
        // Spaces at the ends are dropped before comparing and sending.
        String nickName = nameEditor.getText().toString().trim();
        // A name with no change is not sent. With no name passed in, the original is null, so any
        // name, even an empty one, goes on.
        if (nickName.equals(originalNickName)) {
            finish();
            return;
        }
        if (getGroup() == null || !checkConnection()) {
            // Without a group or a connection the screen stays open for another try.
            Toast.makeText(this, R.string.group_setting_processing, Toast.LENGTH_SHORT).show();
            return;
        }
        getGroup().setOwner(nickName);
        Intent data = new Intent();
        data.putExtra("group_nick_name", nickName);
        // The new name goes back to the caller only when it was sent.
        setResult(RESULT_OK, data);
        finish();
    }
}
