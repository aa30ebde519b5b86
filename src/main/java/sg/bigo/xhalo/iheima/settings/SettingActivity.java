/*
 * Settings screen that turns each row tap into a launch of a sub-settings screen and runs the
 * logout sequence. A logout tap opens a confirmation alert whose text depends on whether a group
 * call or a one-to-one call is active. A result with request code 3 and RESULT_OK then calls
 * logout(). logout() either sends the logout over IPC behind a progress indicator, when the link
 * is connected, or goes straight to doLogout(). doLogout() clears session data in many stores and
 * ends on the login screen, finishing this activity.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.community.SnsPrefs;
import sg.bigo.xhalo.iheima.community.SnsProfilePostSender;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.contactrelation.RelationStorage;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.location.LocationModel;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalo.iheima.prefs.RuntimeState;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 *  设置页面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView callText;
    private TextView chatText;
    private TextView notificationText;
    private TextView privacyText;
    private TextView accountSaftyText;
    private TextView aboutText;
    private TextView feedbackText;
    private TextView shieldText;

    private Button logoutButton;

    /**
     * Read once in onCreate from a private preferences file and only passed on to the tutorial
     * screen; it is false when the key has never been written.
     */
    private boolean needAutoStartTip = false;

    private DefaultRightTopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_setting);

        topBar = (DefaultRightTopBar)findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_setting);

        // call tab
        callText = (TextView)findViewById(R.id.tv_message_call);
        callText.setOnClickListener(this);

        // Chat设置
        chatText = (TextView)findViewById(R.id.tv_message_chat);
        chatText.setOnClickListener(this);

        // 通知
        notificationText = (TextView)findViewById(R.id.tv_notification);
        notificationText.setOnClickListener(this);

        // 隐私
        privacyText = (TextView)findViewById(R.id.tv_privacy);
        privacyText.setOnClickListener(this);

        // 骚扰屏蔽
        shieldText = (TextView)findViewById(R.id.tv_shield);
        shieldText.setOnClickListener(this);

        findViewById(R.id.tv_blacklist).setOnClickListener(this);

        // 账户安全
        accountSaftyText = (TextView)findViewById(R.id.tv_account_safty);
        accountSaftyText.setOnClickListener(this);

        // getBoolean returns the supplied default of false when the file or key is absent, so the
        // tutorial then receives false.
        SharedPreferences autostart = getSharedPreferences("xhalo_auto_start_settings", Context.MODE_PRIVATE);
        needAutoStartTip = autostart.getBoolean("need_auto_start_tip_bar",false);

        // 关于
        aboutText = (TextView)findViewById(R.id.tv_about);
        aboutText.setOnClickListener(this);

        // 反馈
        feedbackText = (TextView)findViewById(R.id.tv_feedback);
        feedbackText.setOnClickListener(this);

        // 注销
        logoutButton = (Button) findViewById(R.id.logout);
        logoutButton.setOnClickListener(this);
        // The click listener stays attached while the button is hidden, so making the button
        // visible again is all that is needed to reach showLogoutDialog().
        logoutButton.setVisibility(View.GONE);


        // This row has no field; its click opens TestDataActivity like any other entry.
        findViewById(R.id.tv_insert_test_data).setOnClickListener(this);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // The top bar gets its own onYYCreate after the base class has handled the event.
        topBar.onYYCreate();
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the branches that call setClass; the account, feedback and
        // logout branches do not use it, and an id that matches no branch does nothing.
        Intent it = new Intent();
        int vid = v.getId();
        if (vid == R.id.tv_message_call) {
            it.setClass(this, GeneralCallSettingActivity.class);
            startActivity(it);

        } else if (vid == R.id.tv_message_chat) {
            it.setClass(this, GeneralChatSettingActivity.class);
            startActivity(it);

        } else if (vid == R.id.tv_notification) {
            it.setClass(this, MessageSettingActivity.class);
            startActivity(it);

        } else if (vid == R.id.tv_privacy) {
            it.setClass(this, PrivacySettingActivity.class);
            startActivity(it);

        } else if (vid == R.id.tv_shield) {
            it.setClass(this, HarassShieldSettingActivity.class);
            startActivity(it);

        } else if (vid == R.id.tv_account_safty) {
            startActivity(new Intent(this, AccountSaftyActivity.class));

        } else if (vid == R.id.tv_tutorial) {
            it.setClass(this, TutorialActivity.class);
            it.putExtra("need_auto_start", needAutoStartTip);

            startActivity(it);

        } else if (vid == R.id.tv_feedback) {
            openFeedback();

        } else if (vid == R.id.tv_about) {
            it.setClass(this, AboutActivity.class);
            startActivity(it);

        } else if (vid == R.id.logout) {
            showLogoutDialog();
        } else if (vid == R.id.tv_blacklist) {
            it.setClass(this, BlacklistActivity.class);
            startActivity(it);
        } else if (vid == R.id.tv_insert_test_data) {
            it.setClass(this, TestDataActivity.class);
            startActivity(it);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with RESULT_OK starts logout; any other code, or a cancelled result,
        // is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 3:
                logout();
                break;
            }
        }
    }

    private void showLogoutDialog() {
        // A live group call is checked first, so when both a group call and a one-to-one call are
        // active the in-room message and confirm text are used.
        final boolean inRoom = GroupCallManager.getInstance(getApplicationContext()).isGroupCallAlive();
        final boolean inCall = P2pCallManager.getInstance(getApplicationContext()).isEngineReady();
        int msgId = R.string.xhalo_logout_msg;
        int okText = R.string.xhalo_ok;
        if (inRoom) {
            msgId = R.string.xhalo_logout_msg_in_room;
            okText = R.string.xhalo_ok_with_comfirm;
        } else if (inCall) {
            msgId = R.string.xhalo_logout_msg_withcall;
            okText = R.string.xhalo_ok_with_comfirm;
        }

        // A title of 0 is passed, and the message is resolved to a string here while the button
        // texts stay as resource ids.
        showCommonAlert(0, getString(msgId), okText, R.string.xhalo_cancel, new EducationItemClickListener(this));
    }

    final void logout() {
        // Closes the confirmation alert before a progress indicator or the login screen is shown.
        dismissAlert();
        // With the link connected, logout goes through CallIpcOutlet with a callback and a
        // progress indicator. Otherwise local cleanup runs at once with no server round trip.
        if (LinkdHelper.isLinkdConnected()) {
            showProgress(R.string.xhalo_logging_out);
            CallIpcOutlet.logout(new WorkRequestCallback(this));
        } else {
            doLogout();
        }
    }

    /**
     * 退出登录。清除缓存数据，进入登录页
     */
    final void doLogout() {
        // 退出QQ登录
        logoutQq();

        SocialShareUtil.startShare(this);
        topBar.setShowConnectionEnabled(false);
        AppPrefs.setRunningStatus(this, 3);
        // If the service is unbound the error is only printed and the rest of the cleanup still
        // runs.
        try {
            ConfigServiceProxy.clearLoginImsi();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }

        // Clear location infos
        LocationModel.reset(this);

        // Uses the application context because this activity finishes at the end of doLogout.
        CallIpcOutlet.clear(getApplicationContext());

        clearCaches();

        // Clear all drafts.
        DraftPreferences.clearAll(getApplicationContext());

        RelationStorage.loadAsync(getApplicationContext());

        //reset all runtime state data
        RuntimeState.resetCachedValue(getApplicationContext());

        //Clear dial back fee statics
        DialBackGainPrefs.clearAllData(getApplicationContext());

        LogoutClearPrefs.clearAll(getApplicationContext());

        //clear sns local data
        SnsPrefs.clearSpecialUserPrefs();
        SnsProfilePostSender.getInstance().clearDraft();

        // The login screen is started only after every store above has been cleared, and finish()
        // removes settings from the back stack so Back cannot return to it.
        Intent it = new Intent();
        it.setClass(this, LoginActivity.class);
        startActivity(it);
        finish();
    }

    private void logoutQq() {
        // A Tencent instance is built from the app id string resource, and logout is called only
        // when its session is valid, so a user with no QQ session skips the call.
        Tencent tencent = Tencent.createInstance(getString(R.string.xhalo_qq_app_id), getApplicationContext());
        if (tencent.isSessionValid()) {
            tencent.logout(this);
        }
    }

    /**
     * Releases the shared contact pool and resets the call log manager, so the next account does
     * not see cached contacts or call records.
     */
    private void clearCaches() {
        ContactPool.getInstance().release();
        CallLogManager.getInstance().reset();
    }


    private void openFeedback() {
        Intent it = new Intent(this, FeedBackActivity.class);
        startActivity(it);
    }

}
