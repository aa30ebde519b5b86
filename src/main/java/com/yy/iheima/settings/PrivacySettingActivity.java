package com.yy.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PrivacySettingsUploader;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

/**
 * The privacy switches of the account (friend requests need a check, found by phone, found by id,
 * recommended to others, others see the phone, added from a chat room, phone hidden from room
 * friends) and who may invite the user. A change is kept as waiting in "setting_save2srv_pref"
 * (the switch's index as key) and sent to the server, which keeps it once it answered.
 */
public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {

    static final String PREFS = "setting_save2srv_pref";
    static final String KEY_ADD_FRIEND_PRIVACY = "setting_add_friend_privacy";

    /** The switches, by their index in the uploaded privacy data. */
    private static final int[] SWITCH_IDS = {R.id.btn_need_buddy_check, R.id.btn_search_by_phone,
            R.id.btn_search_by_id, R.id.btn_recommend, R.id.btn_see_phone, R.id.btn_add_from_room,
            R.id.btn_hide_phone_to_room};
    /** The choices of who may invite the user, by their value. */
    private static final int[] INVITE_CHOICES = {R.string.setting_privacy_invite_anyone,
            R.string.setting_privacy_invite_friends, R.string.setting_privacy_invite_nobody};

    private DefaultRightTopBar topbar;
    private SharedPreferences prefs;
    /**
     * states[i] belongs to SWITCH_IDS[i] and is kept in prefs under the key String.valueOf(i); for
     * example, btn_recommend is at index 3 and uses the key "3".
     */
    private final boolean[] states = new boolean[SWITCH_IDS.length];
    private TextView inviteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_privacy);
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_privacy_blacklist);
        for (int id : SWITCH_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.rl_add_friend_privacy).setOnClickListener(this);
        inviteText = (TextView) findViewById(R.id.tv_add_friend_privacy);
        findViewById(R.id.rl_blacklist).setOnClickListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        loadStates();
        updateViews();
    }

    /** A switch not yet sent keeps its new value; the others are the account's. */
    private void loadStates() {
        // This stays all false when the service is unbound, so a switch without a waiting value
        // then shows off.
        boolean[] account = new boolean[states.length];
        try {
            account = new boolean[]{ConfigOutlet.isPushOn(), ConfigOutlet.isSoundOn(), ConfigOutlet.isVibrationOn(),
                    ConfigOutlet.isNotifyOn(), ConfigOutlet.isRoaming(), ConfigOutlet.isAutoDownload(),
                    ConfigOutlet.isSyncEnabled()};
        } catch (YYServiceUnboundException e) {
            // the waiting values alone are shown
        }
        for (int i = 0; i < states.length; i++) {
            // A waiting value in prefs wins over the account's value.
            states[i] = prefs.getBoolean(String.valueOf(i), account[i]);
        }
    }

    private void updateViews() {
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            ((Button) findViewById(SWITCH_IDS[i])).setBackgroundResource(
                    states[i] ? R.drawable.btn_setting_item_check_yes : R.drawable.btn_setting_item_check_no);
        }
        int invite = prefs.getInt(KEY_ADD_FRIEND_PRIVACY, 0);
        // A stored value outside 0..2 shows the first choice; for example, a stored 5 shows
        // INVITE_CHOICES[0].
        inviteText.setText(INVITE_CHOICES[invite >= 0 && invite < INVITE_CHOICES.length ? invite : 0]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_add_friend_privacy) {
            ActionSheetDialog dialog = new ActionSheetDialog(this);
            for (int choice : INVITE_CHOICES) {
                dialog.addItem(choice);
            }
            dialog.setActionSheetListener(new PrivacyDialogListener(this));
            dialog.show();
            return;
        }
        if (v.getId() == R.id.rl_blacklist) {
            startActivity(new Intent(this, BlacklistActivity.class));
            return;
        }
        // Any other view is matched against the switches; a view that is not a switch does
        // nothing.
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            if (SWITCH_IDS[i] == v.getId()) {
                states[i] = !states[i];
                // commit() writes before it returns, so the new value is stored before the views
                // are redrawn and the upload starts.
                prefs.edit().putBoolean(String.valueOf(i), states[i]).commit();
                updateViews();
                PrivacySettingsUploader.uploadPrivacySettings();
                return;
            }
        }
    }

    /** Who may invite the user was chosen. */
    final void onDialogChoice(int which) {
        // Only 0..2, the positions of INVITE_CHOICES and the values stored for them, are kept;
        // anything else is ignored.
        if (which < 0 || which >= INVITE_CHOICES.length) {
            return;
        }
        prefs.edit().putInt(KEY_ADD_FRIEND_PRIVACY, which).commit();
        updateViews();
        PrivacySettingsUploader.uploadPrivacySettings();
    }
}
