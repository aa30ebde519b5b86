/*
 * Settings screen for a one-to-one chat with the contact whose uid comes in the launching Intent.
 * It shows the contact's profile and family, and lets the user pin the chat, toggle notifications,
 * clear history, report, blacklist, and open the profile or family. The chat setting is read
 * synchronously in onCreate. Contact details arrive later from three sources: a cached or async
 * lookup plus a DB-thread refresh in onResume, and ContactInfoModel, which loads once the service
 * is bound and reports through onContactChanged. The clear-history, delete-friend and mark-name
 * results go back to the caller from finish().
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.widget.ClearChatHistoryFragment;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.content.ChatSettingUtils;
import sg.bigo.drarimex.iheima.content.ChatSettingUtils.ChatSetting;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class ContactSettingActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, ContactInfoModel.ContactChangeListener {

	public static final String TAG = ContactSettingActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;

    private Button topChatButton;
    private Button notifyButton;

    private RelativeLayout clearHistoryLayout, impeachLayout, familyLayout;

    private ContactInfoModel contactModel;

    int uid;
    private long chatId;

    private List<ContactInfoStruct> contactList = new ArrayList<>();

    private ChatSetting chatSetting;

    private ClearChatHistoryFragment clearHistoryFragment;

    boolean clearHistory;

    private boolean deleteFriend;

    private TextView valueView;

    private String markName = null;

    private YYAvatar avatarView;
    private TextView nameView;
    private TextView signatureView;
    private GenderAndAgeTextView genderAgeView;
    View blackView;
    /** The contact is on the blacklist (read on the DB thread by LoadContactRunnable). */
    boolean blocked;

    private TextView familyTitleView;
    private String[] choices;

    @Override
    public void finish() {
        // Exits through finish(), including showContactNotExist and the delete case in
        // onActivityResult, return result code 2 with these three extras.
        Intent intent = new Intent();
        intent.putExtra("clear_chat_history", clearHistory);
        intent.putExtra("delete_friend", deleteFriend);
        intent.putExtra("mark_name", markName);
        setResult(2, intent);
        super.finish();
    }

    @Override
    public void onActivityResult(int reqCode, int retCode, Intent data) {
        switch (reqCode) {
        // For request 1 with RESULT_OK, the stored report value indexes the choices array for
        // display. A value of -1 leaves the label unchanged.
        case 1:
            if (retCode == RESULT_OK) {
                int report = ContactInfoUtils.getReport(this, uid);
                if (report != -1) {
                    valueView.setText(choices[report]);
                }
            }
            break;
        // For request 3, RESULT_FIRST_USER marks the friend as deleted and closes the screen, so
        // delete_friend=true goes back through finish().
        case 3:
            if (retCode == RESULT_FIRST_USER) {
                deleteFriend = true;
                finish();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.rl_profile) {
            ContactLauncher.openContactByUid(this, uid);
        } else if (id == R.id.btn_chat_setting_top) {
            toggleChatTop();
        } else if (id == R.id.btn_chat_setting_new_message_notify) {
            toggleNotify();
        } else if (id == R.id.rl_chat_setting_clear_history) {
            showClearHistory();
        } else if (id == R.id.rl_chat_setting_impeach) {
            openImpeach();
        } else if (id == R.id.rl_black) {
            // Blacklisting asks for confirmation first, naming the contact as currently shown in
            // nameView. The listener handles the confirmed choice.
            ContactSettingClickListener jfl = new ContactSettingClickListener(this);
            showCommonAlert(R.string.xhalo_alter_dialog_black_title,
                    String.format(getString(R.string.xhalo_alter_dialog_black_msg),
                            nameView.getText().toString()), R.string.xhalo_ok,
                    R.string.xhalo_cancel, jfl);
        } else if (id == R.id.rl_chat_setting_faimly) {
            SimpleGroupInfo groupInfo = contactModel.getGroupInfo();
            ContactInfoStruct contactInfo = contactModel.getFollowInfo();
            // This opens only when the follow info carries a non-zero family group id.
            if (contactInfo != null && contactInfo.getFamilyGid() != 0) {
                // jump to family detail
                ContactLauncher.openFamilyDetailByGroup(this, contactInfo.getFamilyGid(), groupInfo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_chat_setting);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_contact_setting_title);

        findViewById(R.id.rl_profile).setOnClickListener(this);
        topChatButton = (Button) findViewById(R.id.btn_chat_setting_top);
        topChatButton.setOnClickListener(this);
        
        notifyButton = (Button) findViewById(R.id.btn_chat_setting_new_message_notify);
        notifyButton.setOnClickListener(this);
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_clear_history);
        clearHistoryLayout.setOnClickListener(this);
        impeachLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_impeach);
        impeachLayout.setOnClickListener(this);
        blackView = findViewById(R.id.rl_black);
        blackView.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing uid defaults to 0. chatId reads the uid as an unsigned 32-bit value, so
        // negative uids map to large positive ids.
        uid = intent.getIntExtra("uid", 0);
        chatId = ChatUtils.toUnsignedLong(uid);

        // The model must exist before loadChatSettings runs, because updateFamilyView reads its
        // group info.
        contactModel = new ContactInfoModel(this, uid);
        contactModel.addListener(this);

        avatarView = (YYAvatar) findViewById(R.id.item_room_img_avatar);
        nameView = (TextView) findViewById(R.id.txt_name);
        signatureView = (TextView) findViewById(R.id.tv_signup);
        genderAgeView = (GenderAndAgeTextView) findViewById(R.id.tv_gender_age);
        familyLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_faimly);
        familyTitleView = (TextView) findViewById(R.id.tv_title_family);

        // This runs last because it updates the top, notify and family views found above.
        loadChatSettings();
    }

    @Override 
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before release means the model no longer calls back into this activity.
        contactModel.removeListener(this);
        contactModel.release();
    }
    
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topBar.refreshState();
        // Contact data is loaded only once the service connection is up.
        contactModel.load();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A cached contact is shown at once. Otherwise ContactInfoCallback receives it later. In
        // both cases a DB-thread reload is queued as well.
        ContactInfoStruct contactInfo = ContactInfoHelper.getInstance().getCachedContact(uid);
        if (contactInfo == null) {
            // not cached yet, load it asynchronously
            ContactInfoHelper.getInstance().getContactAsync(uid, 
                    new ContactInfoCallback(this));
        } else {
            bindContact(contactInfo);
        }
        postRefresh();
    }

    private void postRefresh() {
        ThreadHandlers.getDbHandler().post(new LoadContactRunnable(this));
    }

    /**
     * Safe to call with a null contact or before any view is found. Each field is bound only if
     * its view exists, and the name prefers the remark through NameAndAvatarUtils.
     */
    void bindContact(ContactInfoStruct contactInfo) {
        if (contactInfo == null) {
            return;
        }
        if (avatarView != null) {
            avatarView.setAvatarUrlWithGender(contactInfo.headIconUrl, contactInfo.gender);
        }
        if (nameView != null) {
            nameView.setText(NameAndAvatarUtils.buildName(this, contactInfo.remark,
                    contactInfo.name, null));
        }
        if (signatureView != null) {
            signatureView.setText(contactInfo.personalStatus);
        }
        if (genderAgeView != null) {
            genderAgeView.setGenderAndAge(contactInfo.gender, contactInfo.birthday);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    private void toggleChatTop() {
        // The in-memory flag, the chat list and the button change only if the setting was saved. A
        // failed save leaves all three as they were.
        if (ChatSettingUtils.setChatTop(this, chatId, !chatSetting.top)) {
            chatSetting.top = !chatSetting.top;
            ChatHistoryLoader.getInstance().setChatTop(chatId, chatSetting.top);
            updateTopButton();
        }
    }

    private void toggleNotify() {
        // As with pinning, nothing changes in memory or on screen unless the new notify setting
        // was saved.
        if (ChatSettingUtils.setNotifyEnabled(this, chatId, !chatSetting.notifyEnabled)) {
            chatSetting.notifyEnabled = !chatSetting.notifyEnabled;
            ChatHistoryLoader.getInstance().setChatMuted(chatId, chatSetting.notifyEnabled);
            updateNotifyButton();
        }
    }

    private void updateTopButton() {
        // With no setting loaded the pin button shows unchecked, while the notify button below
        // shows checked.
        if (chatSetting != null && chatSetting.top) {
            topChatButton.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_yes);
        } else {
            topChatButton.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_no);
        }
    }

    private void updateNotifyButton() {
        if (chatSetting != null && !chatSetting.notifyEnabled) {
            notifyButton.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_no);
        } else {
            notifyButton.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_yes);
        }
    }

    private void loadChatSettings() {
        // The loaded or newly created setting is also registered with ChatHistoryLoader before the
        // buttons are drawn from it.
        chatSetting = ChatSettingUtils.getOrCreateSetting(this, chatId);

        ChatHistoryLoader.getInstance().addChatFromRecord(chatSetting);

        updateFamilyView();
        
        updateTopButton();
        updateNotifyButton();
    }
    
    /**
     * The family row is clickable only while group info is known. Otherwise it shows the "not in
     * any family" text and its click listener is removed.
     */
    final void updateFamilyView() {
        SimpleGroupInfo groupInfo = contactModel.getGroupInfo();
        if (groupInfo != null) {
            familyTitleView.setText(groupInfo.groupName);
            familyLayout.setClickable(true);
            familyLayout.setOnClickListener(this);
        } else {
            familyTitleView.setText(R.string.xhalo_contact_no_in_any_family);
            familyLayout.setClickable(false);
            familyLayout.setOnClickListener(null);
        }
    }

    private void showClearHistory() {
        // The dialog fragment is created once and reused. The chat id and a new listener are set
        // before every show.
        if (clearHistoryFragment == null) {
            clearHistoryFragment = (ClearChatHistoryFragment) Fragment.instantiate(this,
                    ClearChatHistoryFragment.class.getName());
        }
        clearHistoryFragment.setChatId(chatId);
        clearHistoryFragment.setClearListener(new ClearHistoryListener(this));

        clearHistoryFragment.show(getSupportFragmentManager(), "clear");
    }

    private void openImpeach() {
        Intent impeachIntent = new Intent(this, ImpeachActivity.class);
        impeachIntent.putExtra("extra_type", 1);
        // Masking with 0xFFFFFFFFL sends the uid as unsigned, so a uid of -1 becomes "4294967295".
        impeachIntent.putExtra("extra_peer_uid", String.valueOf(uid & 0xFFFFFFFFL));
        impeachIntent.putExtra("extra_chat_id", String.valueOf(chatId));
        startActivity(impeachIntent);
    }

    @Override
    public void onContactChanged(boolean success) {
        LevelLogUtil.debug(TAG, "onContactLoaded() : success = " + success);

        // Callbacks that arrive after the activity is gone or finishing are ignored.
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        if (!success) {
            uiHandler.post(new NetworkCheckRunnable(this));
        } else {
            // refresh after 60ms
            uiHandler.removeCallbacks(timeoutTask);
            // Removing the pending refresh before posting again merges a burst of successful
            // changes into one refresh 60 ms after the last one.
            uiHandler.postDelayed(timeoutTask, 60L);
        }

    }

    /**
     * This must be a single instance so removeCallbacks in onContactChanged can cancel the pending
     * post.
     */
    private Runnable timeoutTask = new RefreshRunnable(this);

    final void showContactNotExist() {
        Toast.makeText(this, R.string.xhalo_contact_no_exist, Toast.LENGTH_SHORT).show();
        // finish() here still returns the usual result extras to the caller.
        finish();
    }



    
}
