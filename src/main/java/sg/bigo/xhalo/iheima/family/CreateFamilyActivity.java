package sg.bigo.xhalo.iheima.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.group.GroupEditingFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;

/**
 * Creates a family: the form (logo, name, notice, join mode) is the group editor in family mode;
 * after the user confirms, the family group is created and, once the service says so, its page
 * opens.
 */
public class CreateFamilyActivity extends BaseActivity {
    static final String TAG = CreateFamilyActivity.class.getSimpleName();

    GroupEditingFragment familyForm;
    /** The group being created, while its result is awaited. */
    Group group;
    GroupEventListener groupListener;
    /** The family once created. */
    Group createdGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_create_family);
        MutilWidgetRightTextTopbar topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle("创建家族");
        topbar.setRightText("创建");
        topbar.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCreate();
            }
        });
        familyForm = (GroupEditingFragment) getSupportFragmentManager().findFragmentById(R.id.frag_group_setting);
        // This runs right after the fragment is looked up, before the user can fill in the form.
        familyForm.switchToFamilyMode();
    }

    /**
     * The input is checked again in CreateFamilyConfirmClickListener when the user confirms,
     * because the state may change while the dialog is open.
     */
    private void confirmCreate() {
        if (checkInput()) {
            showCommonAlert(0, "确定创建家族“" + familyForm.getName() + "”吗？", R.string.xhalo_ok,
                    R.string.xhalo_cancel, new CreateFamilyConfirmClickListener(this));
        }
    }

    /** A logo and a name are needed, and the service must be reachable. */
    boolean checkInput() {
        // The logo is checked first, so a form missing both logo and name shows only the logo
        // toast.
        if (TextUtils.isEmpty(familyForm.getGroupExtension().logoUrl)) {
            Toast.makeText(getBaseContext(), "请设置家族图标", Toast.LENGTH_LONG).show();
            return false;
        }
        // The name needs a non-blank character, so "  " fails.
        if (TextUtils.isEmpty(familyForm.getName().trim())) {
            Toast.makeText(getBaseContext(), "家族名称不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        return canSendRequest();
    }

    /** Listens for the creation result of this group. */
    void trackGroup(Group created) {
        // The listener is kept so that onDestroy and a later attempt can remove it from the group.
        groupListener = new GroupCreateCallback(this, created);
        created.registerListener(groupListener);
    }

    /** Closes the dialog the user answered; the form stays as it was. */
    void refreshView() {
        hideCommonAlert();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both must be set. A failed createGroup leaves group null, and then there is no listener
        // to remove.
        if (group != null && groupListener != null) {
            group.removeListener(groupListener);
        }
    }
}
