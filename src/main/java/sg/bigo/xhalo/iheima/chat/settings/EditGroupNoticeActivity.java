/*
 * Edits and publishes the notice of one group. onCreate fills the editor with the current notice
 * from the Intent, caps input length, and reads the group id. Once the service is bound, the group
 * is loaded from the local database; the screen closes if it is absent, and otherwise a
 * GroupNoticeCallback is registered on the group. Publishing shows a progress dialog and sends the
 * text through the group, or just closes the screen when the text is empty.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.frozen.TextSanitizeWatcher;
import sg.bigo.xhalo.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;

public class EditGroupNoticeActivity extends BaseActivity implements View.OnClickListener{

    private MutilWidgetRightTextTopbar topBar;

    private long groupId;

    private GroupInfo groupInfo;

    private Group group;
    private GroupEventListener groupListener;

    EditText inputView;
    private EditTextLengthIndicate mIndicatorView;
    private String notice;
    private long noticeTime;
    private boolean emptyNotice = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_edit_group_notice);


        inputView = (EditText) findViewById(R.id.et_input);
        // The same resource integer limits input here and drives the length indicator below, so
        // the two agree.
        inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getResources().getInteger(R.integer.xhalo_length_group_notice))});
        inputView.addTextChangedListener(new TextSanitizeWatcher());
        mIndicatorView = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
		mIndicatorView.bindEditText(inputView, getResources().getInteger(R.integer.xhalo_length_group_notice));
		
		notice = getIntent().getStringExtra("group_notice_content");
		noticeTime = getIntent().getLongExtra("group_notice_time", 0);
		// A null or empty notice leaves the field blank and shows a hint instead.
		if (!TextUtils.isEmpty(notice)) {
			inputView.setText(notice);
			inputView.setSelection(inputView.length());
		} else {
			emptyNotice = true;
			inputView.setHint(R.string.xhalo_group_notice_content_edit_hint);
		}

        // A missing group id defaults to 0, which leads loadGroup to look up id 0.
        groupId = getIntent().getLongExtra("group_id", 0);

        initTopBar();

    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_edit_family_group_notice);
        topBar.setOnClickRightListener(this);
        topBar.setRightText(R.string.xhalo_family_group_notice_publish);
    }


    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (MutilWidgetRightTextTopbar.getIdRightLayout() == id) {
            publishNotice();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (group != null && groupListener != null) {
            group.setListener(groupListener);
        }
    }

    @Override
	protected void onServiceBound(){
		if (!loadGroup()) {
			return;
		}
    }

    private boolean loadGroup() {
        // Groups are looked up in the database by the low unsigned 32 bits of the 64-bit group id.
        groupInfo = GroupDBUtils.loadGroup(this, ChatUtils.getLowUnsignedInt(groupId));
        if (groupInfo == null) {
            finish();
            return false;
        }
        bindGroupListener();
        return true;
    }

    private void bindGroupListener() {
        group = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(groupId);
        if (group != null) {
            groupListener = new GroupNoticeCallback(this);
            group.registerListener(groupListener);
        }
    }

    private void publishNotice() {
        String notice = inputView.getText().toString();
        // Empty text publishes nothing and just closes the screen.
        if (TextUtils.isEmpty(notice)) {
            finish();
        } else {
        	// If no group was bound, nothing is sent and no progress dialog appears.
        	if(group!=null){
        		showProgress(R.string.xhalo_update_group_notice_watting);
        		// A notice time of 0, meaning none was passed in, sends with one flag value and a
        		// zero time. Otherwise a different flag value and the original notice time are
        		// sent.
        		if(noticeTime==0){
        			group.sendInvite(notice, 16, 0L);        			
        		}else{
        			group.sendInvite(notice, 48, noticeTime);
        		}
        	}
        }
    }

}
