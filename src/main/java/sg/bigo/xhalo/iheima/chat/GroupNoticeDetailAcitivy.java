/*
 * Shows one group notice passed in through the intent, with its writer, time and content, and adds
 * a more button with an edit and delete menu when the caller allows editing. readIntent must run
 * before bindNotice, because it fills the notice field that bindNotice reads. An edit result with
 * request code 1000 updates the content in place and sets the shown time to now.
 */
package sg.bigo.xhalo.iheima.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNoticeResInfo;

public class GroupNoticeDetailAcitivy extends BaseActivity{

	private MutilWidgetRightTopbar topBar;
	private TextView writerView;
	private TextView timeView;
	TextView contentView;
	
	/**
	 * Read from the "group_id" extra, defaulting to 0.
	 */
	long groupId;
	private boolean canEdit;
	GroupNoticeResInfo notice;
	
	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);
		// Only request code 1000 with data counts as an edit result. Empty text is ignored, so the
		// previous content stays. The time is set to the current clock because the edit has just
		// happened.
		if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
			String content = data.getStringExtra("notice_string");
			if (!TextUtils.isEmpty(content)) {
				contentView.setText(content);
				timeView.setText(TimeFormatUtils.formatCommunityTime(this, System.currentTimeMillis()));
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhalo_activity_group_notice_detail);
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.xhalo_group_notice_detail_title);
		writerView = (TextView) findViewById(R.id.tv_notice_detail_writter);
		timeView = (TextView) findViewById(R.id.tv_notice_detail_time);
		contentView = (TextView) findViewById(R.id.tv_notice_detail_content);
		readIntent();
		bindNotice();
		setupMoreButton();
		
	}
	
	private void bindNotice () {
		writerView.setText(notice.userName);
		timeView.setText(TimeFormatUtils.formatCommunityTime(this, notice.updateTime));
		contentView.setText(notice.content);
	}
	
	private void setupMoreButton() {
		// The button is added only when the "can_edit_notice" extra was true.
		if (canEdit) {
			ImageButton moreButton = new ImageButton(this);
			moreButton.setImageResource(R.drawable.xhalo_btn_more_white_normal);
			moreButton.setBackgroundResource(R.color.xhalo_transparent);
			moreButton.setOnClickListener(new MoreButtonClickListener(this));
			if (moreButton != null) {
				topBar.addRightView(moreButton, true);
			}
		}
	}
	
	/**
	 * Builds the option menu with the edit item first and the delete item second.
	 * NoticeOptionListener receives the choice. The method is package-private so listener classes
	 * in this package can call it.
	 */
	final void showEditMenu() {
		OptionDialog optionDialog = new OptionDialog(this);
		optionDialog.addItem(getString(R.string.xhalo_edit_group_notice))
			.addItem(getString(R.string.xhalo_delete_group_notice));
		optionDialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
		optionDialog.setOptionListener(new NoticeOptionListener(this));
		optionDialog.show();
	}
	
	private void readIntent () {
		Intent intent = getIntent();
        if (null == intent) return;
        groupId = intent.getLongExtra("group_id", 0);
        canEdit = intent.getBooleanExtra("can_edit_notice", false);
        Object obj = intent.getParcelableExtra("group_notice_info");
        // A missing extra, or one of another type, finishes the activity and leaves notice unset.
        if (obj == null || !(obj instanceof GroupNoticeResInfo)) {
        	finish();
        	return;
        } else {
        	notice = (GroupNoticeResInfo) obj;
        }
	}
	
}
