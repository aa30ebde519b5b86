/*
 * Screen for editing an existing group's settings. It takes the group id, role and extra
 * attributes from the intent, and lets GroupSettingFragment load the group from that same intent.
 * The save button is routed to the fragment's saveSettings.
 */
package sg.bigo.xhalo.iheima.group;

import android.os.Bundle;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupFlags;

public class GroupInfoSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = GroupInfoSettingActivity.class.getSimpleName();
    private long groupId;
    private GroupSettingFragment settingsFragment;
    private View saveButton;
    private int role = 0;
    public int extraGroupAttr = 0;
    private MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.groupId = getIntent().getLongExtra("group_gid", 0);
        this.role = getIntent().getIntExtra("role", 0);
        this.extraGroupAttr = getIntent().getIntExtra("extra_group_attr", 0);
        // A missing or zero group id finishes the activity before any layout is set.
        if (this.groupId == 0) {
            finish();
            return;
        }
        setContentView(R.layout.xhalo_activity_setting_family);
        this.settingsFragment = (GroupSettingFragment) getSupportFragmentManager().findFragmentById(R.id.frag_group_setting);
        this.settingsFragment.fetchGroupInfo(getIntent());
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topbar.setTitle("群设置");
        this.saveButton = findViewById(R.id.tv_save_family);
        this.saveButton.setOnClickListener(this);
        // When hasFlag32 is true for the extra attributes, the save button is hidden, and
        // saveSettings can no longer be reached from this screen.
        if (GroupFlags.BitFlags.hasFlag32(this.extraGroupAttr)) {
            this.saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save_family) {
            this.settingsFragment.saveSettings();
        }
    }
}
