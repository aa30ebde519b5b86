package sg.bigo.xhalo.iheima.contact.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * A user's profile page. It shows the profile (ContactFragment) and, on the user's own page, the
 * editor (ContactEditFragment); the top bar's right button switches between the two on the own
 * page and opens the "more" menu (blacklist, report, unfollow) on another user's page.
 */
public class ContactActivity extends BaseActivity {
    static final String TAG = ContactActivity.class.getSimpleName();

    protected MutilWidgetRightTopbar topbar;
    ContactInfoModel contactModel;
    FollowManager followManager;
    OptionDialog optionDialog;
    /** True while the editor is shown. */
    boolean editing;
    /** True while the editor's changes are being saved; back then leaves the page as it is. */
    boolean saving;
    private boolean fromOther;
    private boolean finishAfterEditing;
    private int uid;
    private TextView rightText;
    private View rightView;
    private final BroadcastReceiver luckyMoneyReceiver = new LuckyMoneyReturnReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_contact_info);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(new ContactActivityBackClickListener(this));
        followManager = new FollowManager(this);
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(luckyMoneyReceiver, new IntentFilter("sg.bigo.xhalo.weihui.action.NOTIFY_RETURN_LUCKYGIFT_MONEY"));
        handleIntent(getIntent());
    }

    /** Reads the user from the intent ("extra_uid" or "uid", else the phone) and shows the page. */
    protected void handleIntent(Intent intent) {
        // "extra_uid" takes precedence over "uid". A result of 0 means neither extra was given.
        int newUid = intent.getIntExtra("extra_uid", intent.getIntExtra("uid", 0));
        String phone = intent.getStringExtra("format_phone");
        // The phone is only a fallback when no uid came. If the lookup also gives 0, the page
        // finishes below.
        if (newUid == 0 && phone != null) {
            newUid = ContactPool.getInstance().getRankByFormatPhone(phone);
        }
        if (newUid == 0) {
            LevelLogUtil.error(TAG, "handleIntent: no uid");
            finish();
            return;
        }
        // These flags are read before the same-user check, so a repeated intent for the user
        // already shown still updates them.
        fromOther = intent.getBooleanExtra("from_other", false);
        finishAfterEditing = intent.getBooleanExtra("finish_after_editing", false);
        // When the same user is already shown, the page stays as it is, including an open editor.
        if (contactModel != null && newUid == uid) {
            return;
        }
        uid = newUid;
        // The previous user's model is released before a new one replaces it.
        if (contactModel != null) {
            contactModel.release();
        }
        contactModel = new ContactInfoModel(this, uid);
        // editing is reset so enterEditMode does not return early. rightView is cleared so
        // setupTopBar builds the right button again for the new user.
        editing = false;
        rightView = null;
        // The own page opened from elsewhere starts in the editor.
        if (fromOther) {
            enterEditMode();
        } else {
            showProfile();
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // This is posted rather than run at once, so the refresh happens on a later pass of the UI
        // handler, after onYYCreate returns.
        uiHandler.post(new ContactActivityRefreshTask(this));
    }

    /** Loads the user's data again. */
    void refresh() {
        // The model is null when handleIntent finished the page for lack of a uid. A finishing
        // page is not reloaded.
        if (contactModel != null && !isFinishedOrFinishing()) {
            contactModel.load();
            setupTopBar();
        }
    }

    private void showProfile() {
        ContactFragment fragment = new ContactFragment();
        fragment.setContactModel(contactModel);
        fragment.setFollowManager(followManager);
        // commitAllowingStateLoss lets the switch happen even after the state was saved. If the
        // activity is then restored, this change may be lost.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, "view_fragment")
                .commitAllowingStateLoss();
        editing = false;
        setupTopBar();
    }

    final void enterEditMode() {
        // Without this check, a second call while editing would replace the editor with a fresh
        // one.
        if (editing) {
            return;
        }
        ContactEditFragment fragment = new ContactEditFragment();
        fragment.attachModel(contactModel);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment, "edit_fragment");
        ft.commitAllowingStateLoss();
        editing = true;
        setupTopBar();
    }

    /** Leaves the editor: back to the profile, or out of the page when it was opened to edit. */
    final void exitEditMode() {
        // A page opened only to edit ends with RESULT_OK instead of going back to the profile.
        if (finishAfterEditing) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        showProfile();
    }

    private void setupTopBar() {
        if (contactModel == null) {
            return;
        }
        // The right button is built once per user. Later calls only update its label.
        if (rightView == null) {
            if (contactModel.isSelf()) {
                rightView = View.inflate(this, R.layout.xhalo_topbar_right_textview, null);
                rightText = (TextView) rightView.findViewById(R.id.right_single_txt);
                rightView.setOnClickListener(new ContactActivityFirstClickListener(this));
            } else {
                ImageButton more = new ImageButton(this);
                more.setImageResource(R.drawable.xhalo_btn_more_white);
                more.setBackgroundResource(android.R.color.transparent);
                more.setOnClickListener(new ContactActivitySecondClickListener(this));
                rightView = more;
            }
            topbar.addRightView(rightView, true);
        }
        // Only the own page's button sets rightText, and its label follows the editing flag.
        if (rightText != null) {
            rightText.setText(editing ? R.string.xhalo_finish : R.string.xhalo_contact_setting_title_edit);
        }
    }

    /** The right button of the own page: opens the editor, or closes it. */
    void showFirstMenu() {
        if (editing) {
            exitEditMode();
            editing = false;
            contactModel.refresh();
        } else {
            enterEditMode();
        }
    }

    /** The "more" menu of another user's page. */
    void showSecondMenu() {
        // An open dialog is closed before a new one is built, so at most one is showing.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        List<ContactInfoModel.MoreItemType> items = contactModel.buildMoreItems();
        // With no items, no dialog opens, and the previous dialog has already been closed.
        if (items.isEmpty()) {
            return;
        }
        optionDialog = new OptionDialog(this);
        for (ContactInfoModel.MoreItemType type : items) {
            switch (type) {
                case ADD_BLACK:
                    optionDialog.addItem(R.string.xhalo_add_to_blacklist);
                    break;
                case REMOVE_BLACK:
                    optionDialog.addItem(R.string.xhalo_remove_from_blacklist);
                    break;
                case IMPEACH:
                    optionDialog.addItem(R.string.xhalo_menu_call_impeach);
                    break;
                case UNDO_FOLLOW:
                    optionDialog.addItem(R.string.xhalo_contact_unfollow);
                    break;
                default:
                    break;
            }
        }
        optionDialog.setCancelText(R.string.xhalo_cancel);
        // The listener gets the same list the rows were built from.
        optionDialog.setOnItemClickListener(new MoreItemSelectListener(this, items));
        optionDialog.show();
    }

    /** Asks first; BlacklistConfirmClickListener does the change. */
    void addToBlacklist() {
        showCommonAlert(R.string.xhalo_setting_blacklist, R.string.xhalo_blacklist_tips, R.string.xhalo_ok,
                R.string.xhalo_cancel, new BlacklistConfirmClickListener(this));
    }

    void removeFromBlacklist() {
        showLoading(R.string.xhalo_setting_privacy_blacklist_update);
        try {
            contactModel.updateBlacklist(new ContactActivityBlacklistCallback(this));
        } catch (RemoteException e) {
            dismissLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the editor the same way the right button does. While saving, or when the
        // page was opened only to edit, back leaves the page instead.
        if (editing && !saving && !finishAfterEditing) {
            showFirstMenu();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The catch lets onDestroy continue to the cleanup below if the receiver is not
            // registered.
            unregisterReceiver(luckyMoneyReceiver);
        } catch (IllegalArgumentException e) {
            LevelLogUtil.warn(TAG, "lucky money receiver not registered");
        }
        // The dialog is dismissed so it does not outlive the activity.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        if (contactModel != null) {
            contactModel.release();
        }
    }
}
