/*
 * Edits a nickname within a group. onCreate caps input at a length taken from resources and binds
 * a length indicator, and initTopbar adds a confirm button. After the service binds, loadData
 * reads the "group_gid" extra and finishes at once if it is 0. Otherwise it prefills the editor
 * from the "group_nick_name" extra and registers a NickNameListener on the group. The button sends
 * the trimmed nickname through the group, and onDestroy removes the listener.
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
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;

public class GroupNickNameActivity extends BaseActivity implements View.OnClickListener{
    ClearableEditText nameEditor;
    private EditTextLengthIndicate lengthIndicator;
    private MutilWidgetRightTopbar topbar;
    private RelativeLayout saveLayout;
    private TextView saveText;

    private Group group;
    private String originalNickName;

    private GroupEventListener groupListener;
    
    private long groupGid;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_single_layout) {
            saveNickName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the group-name layout; only the length limit, title and button text differ.
        setContentView(R.layout.xhalo_activity_set_group_name);

        nameEditor = (ClearableEditText) findViewById(R.id.edit_group_name);

        int maxChars = getResources().getInteger(R.integer.xhalo_length_group_nick_name);
        nameEditor.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxChars)
        });

        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        lengthIndicator.bindEditText(nameEditor, maxChars);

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
        groupGid = getIntent().getLongExtra("group_gid",0);
        
        // A zero id means there is no group, so the screen closes without filling the editor or
        // loading anything.
        if(groupGid != 0){

            originalNickName = getIntent().getStringExtra("group_nick_name");
            if (!TextUtils.isEmpty(originalNickName)) {
                nameEditor.setText(originalNickName);
                nameEditor.setSelection(originalNickName.length());
            }
            
            //加载群
            loadGroup(groupGid);
        }else{
            finish();
        }
        
    }
    
    private void loadGroup(long gid){
        group = GroupController.getInstance(getApplicationContext()).getGroup(gid);
        if(group != null){
            groupListener = new NickNameListener(this);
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

        topbar.setTitle(R.string.xhalo_chat_setting_group_nickname_title);
        saveText.setText(R.string.xhalo_chat_setting_group_nickname_ok);

        saveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * save my nickname
     */
    private void saveNickName() {
        String groupNickName = nameEditor.getText().toString().trim();

        // 点击右上角更新群昵称按钮
        if (groupNickName.equals(originalNickName)) {
           return;
        }

        // 发送群昵称给服务器
        if (group == null) {
            return;
        }
        group.updateNickName(groupNickName);

    }

}
