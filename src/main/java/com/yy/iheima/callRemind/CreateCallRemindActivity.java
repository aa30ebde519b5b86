/*
 * Form for creating or editing a call reminder: a time, a contact, and a topic text of at most 50
 * characters. Given an "extra_remind_data" struct, it prefills the contact name and topic and
 * moves a past time up to now; a saved instance state then overrides those values. The contact
 * comes back from AllContactChooseActivity through onActivityResult, and the time comes through
 * TimePickerCallback. The save button's listener calls saveRemind, which validates the input and
 * posts SaveRemindRunnable to the background thread. showSaveResult then switches to the UI thread
 * with RemindUiRunnable.
 */
package com.yy.iheima.callRemind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.AllContactChooseActivity;
import com.yy.iheima.contact.AllContactCursorAdapter;
import com.yy.iheima.stat.StatConfig;
import com.yy.sdk.util.LogUtil;
import com.yy.iheima.widget.SimpleSettingItemView;
import com.yy.iheima.widget.dialog.DateTimePickerDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BackgroundThread;
import com.yy.sdk.util.TimeUtil;
import com.yy.yymeet.R;

import java.util.Date;

public class CreateCallRemindActivity extends BaseActivity implements View.OnClickListener {

    private SimpleSettingItemView timeItem;
    private SimpleSettingItemView contactItem;
    /**
     * Epoch milliseconds. A value of 0 means no time has been chosen yet, and onResume then shows
     * the choose-time hint.
     */
    long remindTime;

    long contactId;
   
    String contactAvatarUrl;
    String contactPhone;

    SimpleSettingItemView aboutItem;

    private MutilWidgetRightTopbar topBar;
    CallRemindStruct remindData;
    int contactUid;
    String contactName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.create_call_remind_activity);

        initTopBar();

        timeItem = (SimpleSettingItemView) findViewById(R.id.remind_call_time);
        timeItem.setOnClickListener(this);

        contactItem = (SimpleSettingItemView) findViewById(R.id.remind_call_contact);
        contactItem.setOnClickListener(this);

        aboutItem = (SimpleSettingItemView) findViewById(R.id.remind_call_about);

        aboutItem.getRightEditText().setHint(R.string.remind_call_content_hint);
        loadRemindData();

        // Runs after loadRemindData, so values from a recreated instance win over the intent's
        // copy.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.menu_out_call_remind);

        View saveView = View.inflate(this, R.layout.topbar_right_textview, null);
        TextView saveBtn = (TextView) saveView.findViewById(R.id.right_single_txt);
        saveBtn.setText(R.string.save);

        saveView.setOnClickListener(new CreateRemindSaveListener(this));

        topBar.addRightView(saveView, true);
    }

    private void loadRemindData() {
        remindData = getIntent().getParcelableExtra("extra_remind_data");
        if (remindData != null) {
            // An expired reminder time is raised to now. For example, a time stored an hour ago
            // becomes the load moment, which saveRemind then rejects as too early, so a later time
            // must be picked before saving.
            remindTime = remindData.time < System.currentTimeMillis() ? System.currentTimeMillis() : remindData.time;
            contactName = remindData.name;

            setLabelText(contactItem.getRightTextView(), contactName);
            aboutItem.getRightEditText().setText(remindData.about);
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        long time = savedInstanceState.getLong("remindTime");
        LogUtil.d("CreateCallRemind", "handleSaveInstant time:" + time);
        // A saved 0 means no time was chosen, so the time taken from the intent is kept.
        if (time != 0) {
            remindTime = time;
        }

        String about = savedInstanceState.getString("remindAbout");
        if (!TextUtils.isEmpty(about)) {
            aboutItem.getRightEditText().setText(about);
        }

        contactName = savedInstanceState.getString("contactName");
        contactId = savedInstanceState.getLong("contactId");
        contactUid = savedInstanceState.getInt("contactUid");
        contactPhone = savedInstanceState.getString("contactPhone");
        contactAvatarUrl = savedInstanceState.getString("contactAvatarUrl");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // restoreState only sets fields, so the time and contact labels are drawn from those
        // fields here whenever the screen resumes.
        if (remindTime != 0) {
            showRemindTime(remindTime);
        } else {
            timeItem.getRightTextView().setText(null);
            timeItem.getRightTextView().setHint(R.string.choose_time);
        }

        if (TextUtils.isEmpty(contactName)) {
            setLabelText(contactItem.getRightTextView(), null);
            contactItem.getRightTextView().setHint(R.string.remind_call_choose_contact_hint);
        } else {
            setLabelText(contactItem.getRightTextView(), contactName);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("CreateCallRemind", "onSaveInstant time:" + remindTime);
        outState.putLong("remindTime", remindTime);
        outState.putString("remindAbout", aboutItem.getRightEditText().getText().toString());
        outState.putString("contactName", contactName);
        outState.putLong("contactId", contactId);
        outState.putInt("contactUid", contactUid);
        outState.putString("contactPhone", contactPhone);
        outState.putString("contactAvatarUrl", contactAvatarUrl);
    }

    final void saveRemind() {

        // The checks run in order and stop at the first failure. The time must lie in the future,
        // so an unset 0 always fails. The topic may hold up to 50 characters, so 51 is rejected. A
        // contact name must be set.
        if (remindTime < System.currentTimeMillis()) {
            Toast.makeText(this, R.string.choose_time_too_early, Toast.LENGTH_SHORT).show();
            return;
        }
        if (aboutItem.getRightEditText().getText().toString().length() > 50) {
            Toast.makeText(this, R.string.remind_call_content_too_long, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contactName)) {
            Toast.makeText(this, R.string.contact_cannot_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // The save runs on BackgroundThread's handler. The statistics event is sent as soon as the
        // save is queued, whatever its outcome.
        showProgress(R.string.save);
        BackgroundThread.getHandler().post(new SaveRemindRunnable(this));
        HiidoSDK.getInstance().reportEvent(StatConfig.uid, "CallRemindSave");

    }

    final void showSaveResult() {
        // Posting through runOnUiThread lets this be called from the background save work.
        runOnUiThread(new RemindUiRunnable(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.remind_call_time:
            showTimePicker();
            break;
        case R.id.remind_call_contact:
            Intent it = new Intent(this, AllContactChooseActivity.class);
            // onActivityResult does not check the request code, so any RESULT_OK result must carry
            // a "key_contact" ContactItem.
            startActivityForResult(it, 101);
            break;
        }
    }

    private void showTimePicker() {

        // The picker always opens at the current time, not at the time already chosen.
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, System.currentTimeMillis());
        dialog.setOnTimeSelectedListener(new TimePickerCallback(this));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            AllContactCursorAdapter.ContactItem contact = (AllContactCursorAdapter.ContactItem) data.getSerializableExtra("key_contact");

            contactName = contactDisplayName(contact);
            contactUid = contact.uid;
            contactId = contact.contactId;
            contactPhone = contact.phone;
            contactAvatarUrl = contact.headIconUrl;
            // When editing, the struct from the intent is updated too, so it carries the newly
            // picked contact.
            if (remindData != null) {
                remindData.name = contactDisplayName(contact);
                remindData.uid = contactUid;
                remindData.contactId = contactId;
                remindData.phone = contactPhone;
                remindData.headUrl = contactAvatarUrl;
            }

            setLabelText(contactItem.getRightTextView(), contactName);
        }
    }

    private String contactDisplayName(AllContactCursorAdapter.ContactItem contact) {
        // Picks the first non-empty value among remark, name and yyname, falling back to the
        // unknown-name string. For example, an empty remark with name "Li" gives "Li".
        return !TextUtils.isEmpty(contact.remark) ? contact.remark
                : (!TextUtils.isEmpty(contact.name) ? contact.name : (!TextUtils.isEmpty(contact.yyname) ? contact.yyname : getString(R.string.name_unknown)));
    }

    void showRemindTime(long time) {
        String timeString = TimeUtil.formatDateTime(new Date(time));
        setLabelText(timeItem.getRightTextView(), timeString);

    }

    private void setLabelText(TextView itemView, String value) {
        itemView.setText(value);
    }

}
