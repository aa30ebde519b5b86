/*
 * Lets a group admin edit the group's name and intro. The edit boxes and a save action in the top
 * bar are set up in onCreate, with length limits of 10 characters for the name and 200 for the
 * intro. Once GroupBaseActivity reports the group ready, the stored group is loaded from the local
 * database and its values fill the fields. saveGroupInfo sends only the fields that differ from
 * the stored values and shows progress. onSetNameResult and onSetIntroResult then hide the
 * progress, toast the outcome and close the screen on success.
 */
package com.yy.iheima.chat.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.GroupBaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.outlet.Group;
import com.yy.yymeet.R;

public class GroupCardActivityForGroupAdmin extends GroupBaseActivity {

    private MutilWidgetRightTopbar topBar;
    TextView nameLimitView;
    TextView introLimitView;

    EditText nameEdit;
    EditText introEdit;

    private GroupInfo groupStruct;
    private InputFilter[] nameFilters;
    private InputFilter[] introFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_card_admin);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getResources().getString(R.string.chat_setting_group_card));
        addSaveAction();
        nameEdit = (EditText) findViewById(R.id.group_card_admin_edit_name);
        introEdit = (EditText) findViewById(R.id.group_card_admin_edit_info);
        nameLimitView = (TextView) findViewById(R.id.group_card_admin_edit_name_limit);
        introLimitView = (TextView) findViewById(R.id.group_card_admin_edit_info_limit);
        nameLimitView.setVisibility(TextView.GONE);
        introLimitView.setVisibility(TextView.GONE);
        nameEdit.addTextChangedListener(new ActCodeCallback(this));
        introEdit.addTextChangedListener(new FreeTimeCallback(this));
        // These filter arrays are kept in fields so fillFields can lift the name limit while it
        // fills the field and then restore it.
        nameFilters = new InputFilter[] { new InputFilter.LengthFilter(10) };
        nameEdit.setFilters(nameFilters);
        introFilters = new InputFilter[] { new InputFilter.LengthFilter(200) };
        introEdit.setFilters(introFilters);
    }

    @Override
    protected void onGroupReady() {
        super.onGroupReady();
        // When loadGroupInfo fails it has already called finish, so nothing more is done for a
        // group that is not stored locally.
        if (!loadGroupInfo()) {
            return;
        }

    }

    private void addSaveAction() {
        LayoutInflater inflater = LayoutInflater.from(GroupCardActivityForGroupAdmin.this);
        final View rightMenu = inflater.inflate(R.layout.topbar_right_textview, null);

        RelativeLayout menuLayout = (RelativeLayout) rightMenu.findViewById(R.id.right_single_layout);
        menuLayout.setOnClickListener(new AlbumUploadManager(this));

        TextView menuText = (TextView) rightMenu.findViewById(R.id.right_single_txt);
        menuText.setText(R.string.group_rename_save);

        menuLayout.setVisibility(View.VISIBLE);
        topBar.addRightView(rightMenu, true);
    }

    private boolean loadGroupInfo() {
        boolean result = true;
        // The group is looked up by the low int of the chat id; a null result closes the screen
        // instead of showing empty fields.
        groupStruct = GroupDbUtils.loadGroup(this, ChatUtils.getLowInt(getChatId()));
        if (groupStruct == null) {
            result = false;
            finish();
        } else {
            fillFields();
        }
        return result;
    }

    private void fillFields() {
        // Filters also apply to setText, so the name limit is lifted while the stored name is
        // written; a 14-character name loaded from the group shows in full, and with the limit
        // back in place later edits cannot make it longer.
        nameEdit.setFilters(new InputFilter[0]);
        nameEdit.setText(groupStruct.groupName);
        nameEdit.setFilters(nameFilters);
        // The intro field keeps its filter here, so setText passes the stored remark through the
        // 200-character limit.
        introEdit.setText(groupStruct.remark);
    }

    @Override
    public void onSetIntroResult(boolean success, int res) {
        // Progress is hidden whatever the outcome; on failure the screen stays open so the user
        // can try again.
        hideProgress();
        if (success) {
            Toast.makeText(
                    MyApplication.getAppContext(),
                    MyApplication.getAppContext().getResources().getString(R.string.group_intro_set_success),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(
                    MyApplication.getAppContext(),
                    MyApplication.getAppContext().getResources().getString(R.string.group_intro_set_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSetNameResult(Group group, boolean success, int res) {
        hideProgress();
        if (success) {
            Toast.makeText(
                    MyApplication.getAppContext(),
                    MyApplication.getAppContext().getResources().getString(R.string.group_name_set_success),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(
                    MyApplication.getAppContext(),
                    MyApplication.getAppContext().getResources().getString(R.string.group_name_set_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    final void saveGroupInfo() {
        // Both the null check and the trimmed-empty check below lead to the same "name can not be
        // empty" toast; for example, a name of three spaces trims to "" and is refused.
        if (nameEdit.getText() == null) {
            Toast.makeText(
                    MyApplication.getAppContext(),
                    MyApplication.getAppContext().getResources().getString(R.string.group_name_can_not_be_empty),
                    Toast.LENGTH_SHORT).show();
        } else {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(
                        MyApplication.getAppContext(),
                        MyApplication.getAppContext().getResources().getString(R.string.group_name_can_not_be_empty),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Without a service connection, group object, intro text or stored group, the save
                // quietly does nothing.
                if (!isServiceConnected() || introEdit.getText() == null || groupStruct == null
                        || getGroup() == null) {
                    return;
                }
                String info = introEdit.getText().toString().trim();
                boolean doSomething = false;
                // Each field is sent only when its trimmed text differs from the stored value, so
                // an untouched field makes no request.
                if (!name.equals(groupStruct.groupName)) {
                    getGroup().setName(name);
                    doSomething = true;
                }
                if (!info.equals(groupStruct.remark)) {
                    getGroup().setAnnouncement(info);
                    doSomething = true;
                }
                // With no changes there is no callback to wait for, so the screen closes at once;
                // otherwise progress stays up until a result callback hides it.
                if (doSomething) {
                    showProgress(R.string.group_setting_processing);
                } else {
                    finish();
                }

            }
        }
    }


}
