/*
 * Lets the user rename a chat room. The input is filled with the name from the intent and capped
 * at 100 characters. On a click whose view id is right_single_layout, the new name goes to
 * GroupCallManager.modifyChatRoomAttr unless it is blank or unchanged. RoomNameChangeCallback is
 * registered in onCreate and removed in onDestroy to receive the result.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public class ChatRoomNameSettingActivity extends BaseActivity implements View.OnClickListener
{

    private MutilWidgetRightTopbar topBar;
    private ClearableEditText nameEdit;
    private EditTextLengthIndicate lengthIndicator;

    String newName;
    long roomId;
    private String originalName;

    ChatCallListenerAdapter roomListener = new RoomNameChangeCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_chatroom_set_name);

        initTopBar();
        
        nameEdit = (ClearableEditText)findViewById(R.id.edit_chatroom_name);
        //字数限制
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        lengthIndicator = (EditTextLengthIndicate)findViewById(R.id.tv_indicate);
        lengthIndicator.bindEditText(nameEdit, 100);
        // A missing extra gives roomId 0.
        roomId=this.getIntent().getLongExtra("roomId", 0);
        originalName = this.getIntent().getStringExtra("chatRoomName");
        nameEdit.setText(originalName);
        GroupCallManager.getInstance(this).addCallListener(roomListener);
    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_alter_chat_room_name);
        View rightView = View.inflate(this, R.layout.xhalo_topbar_right_textview, null);
        topBar.setRightView(rightView, true);
        rightView.setOnClickListener(this);
        TextView tvRight = (TextView) rightView.findViewById(R.id.right_single_txt);
        tvRight.setText(R.string.xhalo_alter_chat_room_name_ok);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_single_layout) {
            newName = nameEdit.getText().toString();
            // Blank input such as "   " trims to length 0 and sends nothing.
            if (TextUtils.isEmpty(newName) || newName.trim().length() == 0) {
                return;
            }

            // Resending the name from the intent is skipped, so no request is made without a
            // change.
            if (newName.equals(originalName)) {
               return;
            }

            GroupCallManager.getInstance(this).modifyChatRoomAttr(roomId, 1, newName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps GroupCallManager from holding this activity after it is
        // destroyed.
        GroupCallManager.getInstance(this).removeCallListener(roomListener);
    }

}
