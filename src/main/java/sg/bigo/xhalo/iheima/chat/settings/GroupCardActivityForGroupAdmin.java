/*
 * Lets a group admin edit the group's name and introduction, and sends only the fields that
 * changed. onCreate builds the top bar with a save action, sets the length limits and reads the
 * group id from the intent. The stored group data is read only in onServiceBound, which fills the
 * fields and attaches a listener to the live Group. saveGroupCard depends on that having happened,
 * and onDestroy detaches the listener.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;

public class GroupCardActivityForGroupAdmin extends BaseActivity {
    private long groupId;
    private Group group;
    private GroupInfo groupStruct;
    private GroupEventListener groupListener;
    private MutilWidgetRightTopbar topBar;
    EditText nameEdit;
    EditText infoEdit;
    TextView nameLimitView;
    TextView infoLimitView;
    private InputFilter[] nameFilters;
    private InputFilter[] infoFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_group_card_admin);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getResources().getString(R.string.xhalo_chat_setting_group_card));
        setupTopBarRight();

        nameEdit = (EditText) findViewById(R.id.group_card_admin_edit_name);
        infoEdit = (EditText) findViewById(R.id.group_card_admin_edit_info);
        nameLimitView = (TextView) findViewById(R.id.group_card_admin_edit_name_limit);
        infoLimitView = (TextView) findViewById(R.id.group_card_admin_edit_info_limit);
        nameLimitView.setVisibility(View.GONE);
        infoLimitView.setVisibility(View.GONE);
        nameEdit.addTextChangedListener(new GroupNameTextWatcher(this));
        infoEdit.addTextChangedListener(new GroupInfoTextWatcher(this));

        // Zero is the default when the extra is absent, so a missing group id closes the activity.
        groupId = getIntent().getLongExtra("group_gid", 0);
        if (groupId == 0L) {
            finish();
        }
        // Names are capped at 10 characters and intros at 200; the name filter array is kept in a
        // field so fillFields can put it back.
        nameFilters = new InputFilter[] { new InputFilter.LengthFilter(10) };
        nameEdit.setFilters(nameFilters);
        infoFilters = new InputFilter[] { new InputFilter.LengthFilter(200) };
        infoEdit.setFilters(infoFilters);
    }

    @Override
    protected void onServiceBound() {
        if (!loadGroupStruct()) {
            return;
        }
    }

    /**
     * Inflates a text item labelled with the save string and adds it to the right of the top bar;
     * taps on its layout go to GroupCardSaveClickListener.
     */
    private void setupTopBarRight() {
        LayoutInflater inflater = LayoutInflater.from(GroupCardActivityForGroupAdmin.this);
        View rightlayout = inflater.inflate(R.layout.xhalo_topbar_right_textview, null);
        RelativeLayout mViewGroup = (RelativeLayout) rightlayout
                .findViewById(R.id.right_single_layout);
        mViewGroup.setOnClickListener(new GroupCardSaveClickListener(this));
        TextView textView = (TextView) rightlayout.findViewById(R.id.right_single_txt);
        textView.setText(R.string.xhalo_group_rename_save);
        mViewGroup.setVisibility(View.VISIBLE);

        topBar.addRightView(rightlayout, true);
    }

    /**
     * Reads the group from the local database by the session id derived from groupId; a missing
     * record finishes the activity and returns false, otherwise the listener is registered and the
     * fields are filled.
     */
    private boolean loadGroupStruct() {
        groupStruct = GroupDBUtils.getGroupInfo(this, ChatUtils.getSid(groupId));
        if (groupStruct == null) {
            finish();
            return false;
        }
        registerGroupListener();
        fillFields();
        return true;
    }

    private void fillFields() {
        // LengthFilter also applies to setText, so the filters are removed while the stored name
        // is inserted, letting a name longer than 10 characters appear in full, then restored for
        // typing.
        nameEdit.setFilters(new InputFilter[0]);
        nameEdit.setText(groupStruct.name);
        nameEdit.setFilters(nameFilters);
        // The intro keeps its 200-character filter, so a longer stored intro is cut to 200
        // characters here.
        infoEdit.setText(groupStruct.intro);
    }

    private void registerGroupListener() {
        this.group = GroupController.getInstance(getApplicationContext()).getGroup(groupId);
        if (group != null) {
            groupListener = new GroupCardAdminGroupListener(this);
            group.addListener(groupListener);
        }
    }

    /**
     * Both fields are trimmed before being compared with the stored values, so whitespace-only
     * edits count as no change; " Team " against a stored "Team" sends nothing. A blank name shows
     * a toast and stops before the network check.
     */
    final void saveGroupCard() {
        if (nameEdit.getText() == null) {
            Toast.makeText(AppContext.getContext(),
                    AppContext.getContext().getResources().getString(R.string.xhalo_group_name_can_not_be_empty), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String currentName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(currentName)) {
            Toast.makeText(AppContext.getContext(),
                    AppContext.getContext().getResources().getString(R.string.xhalo_group_name_can_not_be_empty), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (!checkNetworkAvailable()) return;

        // group or groupStruct is still null when the service has not bound or the group was not
        // found; save then returns without sending anything.
        if (infoEdit.getText() == null || groupStruct == null || group == null) {
            return;
        }

        boolean needRequestsave = false;
        String currentInfo = infoEdit.getText().toString().trim();

        // group name
        if (!currentName.equals(groupStruct.name)) {
            group.updateName(currentName);
            needRequestsave = true;
        }

        // group intro, sent with update type 16
        if (!currentInfo.equals(groupStruct.intro)) {
            group.updateInfo(currentInfo, 16, 0L);
            needRequestsave = true;
        }

        // When at least one update was sent, a progress indicator stays up; when nothing changed
        // the screen just closes.
        if (needRequestsave) {
            showProgress(R.string.xhalo_group_setting_processing);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (group != null && groupListener != null) {
            group.removeListener(groupListener);
        }
    }
}
