/*
 * Edits a group's name. onCreate caps the editor at a length taken from resources, binds a live
 * length indicator and adds a save button to the topbar. After the service binds, loadData fills
 * the editor from the "group_name" extra, rebuilds the 64-bit group id from the "group_sid" extra
 * plus the timestamp stored for it, and registers a GroupNameCallback on that group. Saving sends
 * the trimmed name through the group, and onDestroy removes the listener.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {
    ClearableEditText nameEditor;
    private EditTextLengthIndicate lengthIndicator;
    private MutilWidgetRightTopbar topbar;
    private RelativeLayout saveLayout;
    private TextView saveText;
    private String originalName;

    /**
     * Only the int part of the id; loadData combines it with the stored timestamp to get the full
     * long id.
     */
    private int groupSid;//群Sid

    private Group group;
    private GroupEventListener groupListener;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_single_layout) {
            saveName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_set_group_name);

        nameEditor = (ClearableEditText) findViewById(R.id.edit_group_name);
        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);

        // The same limit feeds both the input filter and the indicator, so the counter and the
        // hard cap agree.
        int maxLength = getResources().getInteger(R.integer.xhalo_length_group_name);
        nameEditor.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });

        lengthIndicator.bindEditText(nameEditor, maxLength);

        initTopbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != group) {
            if (null != groupListener) {
                group.removeListener(groupListener);
            }
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        loadData();
        topbar.refresh();
    }
    private void loadData() {
        originalName = getIntent().getStringExtra("group_name");
        // The cursor is placed after a prefilled name so editing continues from the end.
        if (!TextUtils.isEmpty(originalName)) {
            nameEditor.setText(originalName);
            nameEditor.setSelection(originalName.length());
        }

        groupSid = getIntent().getIntExtra("group_sid",0);
        int timeStamp = GroupDBUtils.getTimestamp(this, groupSid);
        // If getGroup returns null for this combined id, group stays null and saveName does
        // nothing.
        long groupId = ChatUtils.combineToLong(groupSid,timeStamp);
        //加载群
        loadGroup(groupId);
    }
    
    private void loadGroup(long gid){
        group = GroupController.getInstance(getApplicationContext()).getGroup(gid);
        if(group != null){
            groupListener = new GroupNameCallback(this);
            group.addListener(groupListener);
        }
    }
    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);

        // right top bar title
        View customView = LayoutInflater.from(this).inflate(
                R.layout.xhalo_topbar_right_textview, null);
        topbar.addRightView(customView, true);
        saveLayout = (RelativeLayout)customView.findViewById(R.id.right_single_layout);
        saveLayout.setOnClickListener(this);

        saveText = (TextView) customView.findViewById(R.id.right_single_txt);

        topbar.setTitle(R.string.xhalo_chat_setting_group_name_title);
        saveText.setText(R.string.xhalo_group_rename_save);

        saveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 保存群名称
     */
    private void saveName() {
        String groupName = nameEditor.getText().toString().trim();

        // 输入的群名不为空且发生变化，才进行下面操作
        if (groupName == null || groupName.isEmpty()
                || groupName.equals(originalName) || (null == group)) {
            return;
        } else {
            group.joinGroup(groupName);
        }
    }
}
