/*
 * Edits a chat room's name, taking the room id and current name from the intent extras "roomId"
 * and "chatRoomName". Input is capped at 100 characters, and a length indicator tracks it. The
 * top-bar confirm view sends modifyChatRoomAttr with attribute 1 only when the text is not blank
 * and differs from the original. An empty CallEventListener is added to CallManager in onCreate
 * and removed in onDestroy.
 */
package com.yy.iheima.chatroom;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.ClearableEditText;
import com.yy.iheima.widget.EditTextLengthIndicate;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class ChatRoomNameSettingActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar titleBar;
    private ClearableEditText nameInput;
    private EditTextLengthIndicate lengthIndicator;
    long roomId;
    // 原始名字
    private String originalName;
    String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom_set_name);

        initTopbar();
        nameInput = (ClearableEditText) findViewById(R.id.edit_chatroom_name);
        // The filter cap and the indicator limit are both 100 and need to change together.
        nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        lengthIndicator.bindEditText(nameInput, 100);
        // A missing extra leaves roomId at 0.
        roomId = getIntent().getLongExtra("roomId", 0l);
        originalName = getIntent().getStringExtra("chatRoomName");
        nameInput.setText(originalName);
        CallManager.getInstance(this).addChatRoomListener(callback);
    }

    private void initTopbar() {
        titleBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        titleBar.setTitle(R.string.alter_chat_room_name);
        View rightView = View.inflate(this, R.layout.topbar_right_textview, null);
        titleBar.addRightView(rightView, true);
        rightView.setOnClickListener(this);
        ((TextView) rightView.findViewById(R.id.right_single_txt)).setText(R.string.alter_chat_room_name_ok);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_single_layout:
                newName = nameInput.getText().toString();
                // Blank or whitespace-only text sends nothing. The comparison is with the
                // untrimmed text, so "abc " against an original "abc" counts as a change and is
                // sent with its space.
                if (TextUtils.isEmpty(newName) || newName.trim().length() == 0) {

                } else {
                    if (!newName.equals(originalName)) {
                        CallManager.getInstance(ChatRoomNameSettingActivity.this).modifyChatRoomAttr(roomId, 1,
                                newName);
                    }
                }

                break;
        }

    }

    CallEventListener callback = new CallEventListener() {};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallManager.getInstance(this).removeChatRoomListener(callback);
    }
}
