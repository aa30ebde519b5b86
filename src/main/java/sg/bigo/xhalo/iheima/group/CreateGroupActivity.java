/*
 * Screen for creating a group under a parent whose id comes from the intent. The editing fragment
 * supplies the name and the extension data, and the top bar's right button gets a
 * CreateGroupClickListener. createGroup validates the input, asks GroupController to create the
 * group, and registers a listener on the result while a progress dialog shows.
 */
package sg.bigo.xhalo.iheima.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

public class CreateGroupActivity extends BaseActivity {
    static final String TAG = CreateGroupActivity.class.getSimpleName();
    Group group;
    GroupEditingFragment groupEditingFragment;
    private EmptyGroupOutlet groupListener;
    private long parentId;
    private MutilWidgetRightTextTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_create_group);
        this.topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        this.topbar.setTitle(R.string.xhalo_create_group_title);
        this.topbar.setRightText("\u521b\u5efa");
        this.topbar.setOnClickRightListener(new CreateGroupClickListener(this));
        this.groupEditingFragment = (GroupEditingFragment) getSupportFragmentManager().findFragmentById(R.id.frag_group_setting);
        // A missing extra yields 0, and createGroup then shows a toast instead of creating
        // anything.
        this.parentId = getIntent().getLongExtra("parent_id", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On teardown the stored listener is unregistered from the group, but only when
        // both are set.
        if (!(this.group == null || this.groupListener == null)) {
            this.group.removeListener(this.groupListener);
        }
    }

    /**
     * Checks run in this order: logo URL set, name non-empty, then canSendRequest. The first one
     * that fails ends the call.
     */
    public final void createGroup() {
        if (TextUtils.isEmpty(this.groupEditingFragment.getGroupExtension().logoUrl)) {
            Toast.makeText(getBaseContext(), "请设置群图标", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.groupEditingFragment.getName())) {
            Toast.makeText(getBaseContext(), "群名称不能为空", Toast.LENGTH_LONG).show();
        } else if (canSendRequest()) {
            // When an earlier attempt left a group, its stored listener is passed to setListener
            // before a new group is requested.
            if (this.group != null) {
                this.group.setListener(this.groupListener);
            }
            if (this.parentId == 0) {
                Toast.makeText(getBaseContext(), "获取不到家族信息", Toast.LENGTH_LONG).show();
            } else {
                this.group = GroupController.getInstance(this).createGroupWithMembers(this.groupEditingFragment.getName(), null, this.groupEditingFragment.getGroupExtension().toJsonString(), this.parentId);
            }
            // With parentId 0 and no earlier group, group is still null here, so the generic
            // failure toast follows the parent toast.
            if (this.group != null) {
                attachListener(this.group);
                showProgress(R.string.xhalo_task_invite_common_contact_waiting);
                return;
            }
            Toast.makeText(getBaseContext(), R.string.xhalo_error_failed, Toast.LENGTH_LONG).show();
        }
    }

    private void attachListener(Group group2) {
        // The listener is stored so that onDestroy can unregister it and a later attempt can pass it to setListener.
        this.groupListener = new CreateGroupListener(this);
        group2.registerListener(this.groupListener);
    }
}
