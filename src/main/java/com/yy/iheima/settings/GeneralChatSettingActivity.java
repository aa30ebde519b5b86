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
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The chat settings: the message notification, its sound and vibration, the message shown in
 * the notification, the night mode, the notices of the friends' news, and the font size of the
 * chat. The switches are kept in "setting_pref" and handed to the service, which notifies by them.
 */
public class GeneralChatSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the font-size screen; a RESULT_OK answer redraws the shown size.
     */
    static final int REQUEST_FONT_SIZE = 152;

    /** The switches: their button and their preference, with the value when not set. */
    private static final int[] SWITCH_IDS = {R.id.btn_message_notification, R.id.btn_message_ring,
            R.id.btn_message_vibrate, R.id.btn_show_detail, R.id.btn_night_mode, R.id.btn_sns_notify_push};
    /**
     * SWITCH_IDS, SWITCH_KEYS and SWITCH_DEFAULTS are parallel: index i of each belongs to the
     * same switch, so they must keep the same length and order.
     */
    private static final String[] SWITCH_KEYS = {"message_notification", "message_ring", "message_vibrate",
            "show_detail", "night_mode", "sns_notify_push"};
    /**
     * Night mode is off when never set; the others are on. syncNotificationFlags repeats these
     * defaults, so both places must change together.
     */
    private static final boolean[] SWITCH_DEFAULTS = {true, true, true, true, false, true};

    private DefaultRightTopBar topbar;
    private SharedPreferences prefs;
    private TextView fontSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_chat_setting);
        prefs = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_message_chat);
        for (int id : SWITCH_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.rl_font).setOnClickListener(this);
        fontSizeText = (TextView) findViewById(R.id.tv_font_size);
        updateViews();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        updateViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_font) {
            startActivityForResult(new Intent(this, FontSizeSettingActivity.class), REQUEST_FONT_SIZE);
            return;
        }
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            if (SWITCH_IDS[i] == v.getId()) {
                // Flips the stored value, using the default when the key is unset. commit() writes
                // before returning, so the redraw and sync below see the new value.
                prefs.edit().putBoolean(SWITCH_KEYS[i], !prefs.getBoolean(SWITCH_KEYS[i], SWITCH_DEFAULTS[i])).commit();
                updateViews();
                syncNotificationFlags();
                return;
            }
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FONT_SIZE && resultCode == RESULT_OK) {
            updateViews();
        }
    }

    private void updateViews() {
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            ((Button) findViewById(SWITCH_IDS[i])).setBackgroundResource(prefs.getBoolean(SWITCH_KEYS[i],
                    SWITCH_DEFAULTS[i]) ? R.drawable.btn_setting_item_check_yes : R.drawable.btn_setting_item_check_no);
        }
        int[] sizes = {R.string.setting_general_font_small, R.string.setting_general_font_middle,
                R.string.setting_general_font_large, R.string.setting_general_font_extra_large};
        // Index into sizes: 0 small, 1 middle, 2 large, 3 extra large, and 1 when unset. An
        // out-of-range value leaves the text as it was.
        int size = prefs.getInt("font_size", 1);
        if (size >= 0 && size < sizes.length) {
            fontSizeText.setText(sizes[size]);
        }
    }

    /** Hands the switches to the service, which notifies of new messages by them. */
    private void syncNotificationFlags() {
        boolean ring = prefs.getBoolean("message_ring", true);
        boolean vibrate = prefs.getBoolean("message_vibrate", true);
        try {
            // Ring and vibrate are each passed twice, filling two flag slots apiece. The
            // media-call and keypad-tone keys are not set on this screen; they are sent with their
            // stored values, default true. If the service is unbound, the prefs stay changed and
            // reach the service only at the next toggle on this screen.
            ConfigOutlet.setNotificationFlags(prefs.getBoolean("message_notification", true), ring, ring,
                    vibrate, vibrate, prefs.getBoolean("show_detail", true), prefs.getBoolean("night_mode", false),
                    prefs.getBoolean("enable_1v1_media_call", true), prefs.getBoolean("enable_group_media_call", true),
                    prefs.getBoolean("enable_keypad_tone", true), prefs.getBoolean("sns_notify_push", true));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn("GeneralChatSettingActivity", "notification flags not synced: service unbound");
        }
    }
}
