/*
 * Settings screen with six on/off options, a font size row, an auto-message row and a
 * clear-history row. Each boolean field mirrors one key in the private "setting_pref" preferences.
 * The update methods reread that key, store it in the field and pick the checked or unchecked
 * background; onClick writes the inverse of the field and then calls the matching update. Four
 * options are first pushed to the service through SettingsOutlet and saved only when that call
 * returns true, while the answer-normal-call and keypad-tone options live in the preferences
 * alone. onServiceBound refreshes every row.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.ClearChatHistoryFragment;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

public class GeneralSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for FontSizeSettingActivity; its OK result makes the font label refresh from
     * preferences.
     */
    public static final int REQUEST_FONT_SIZE = 152;

    private DefaultRightTopBar topbar;
    private TextView fontSizeText;
    private RelativeLayout fontSizeLayout;
    private RelativeLayout clearHistoryLayout;
    private Button saveDataFlowButton;
    private Button answerNormalCallButton;
    private Button enable1v1CallButton;
    private Button enableGroupCallButton;
    private Button keypadToneButton;
    private Button proximitySensorButton;

    /**
     * Created on first use and reused for later clear-history requests.
     */
    private ClearChatHistoryFragment clearHistoryFragment;

    private SharedPreferences prefs;
    /**
     * Cached copies of the stored options, set only by the update methods; each click toggles
     * relative to these values. Example: if save_data_flow is stored as true, a click sends false
     * to the service and, on success, stores false.
     */
    private boolean saveDataFlow;
    private boolean answerNormalCall;
    private boolean enable1v1MediaCall;
    private boolean enableGroupMediaCall;
    private boolean enableKeypadTone;
    private boolean enableProximitySensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);

        // Private preference file that holds the font size and every toggle state read below.
        prefs = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(getString(R.string.setting_message));
        fontSizeLayout = (RelativeLayout) findViewById(R.id.rl_font);
        fontSizeLayout.setOnClickListener(this);
        fontSizeText = (TextView) findViewById(R.id.tv_font_size);

        findViewById(R.id.rl_automsg).setOnClickListener(this);
        saveDataFlowButton = (Button) findViewById(R.id.btn_save_data_flow);
        saveDataFlowButton.setOnClickListener(this);
        answerNormalCallButton = (Button) findViewById(R.id.btn_answer_normal_call_by_huanju);
        answerNormalCallButton.setOnClickListener(this);
        enable1v1CallButton = (Button) findViewById(R.id.btn_enable_1v1_media_call);
        enable1v1CallButton.setOnClickListener(this);
        enableGroupCallButton = (Button) findViewById(R.id.btn_enable_group_media_call);
        enableGroupCallButton.setOnClickListener(this);
        keypadToneButton = (Button) findViewById(R.id.btn_enable_keypad_tone);
        keypadToneButton.setOnClickListener(this);
        proximitySensorButton = (Button) findViewById(R.id.btn_enable_proximity_sensor);
        proximitySensorButton.setOnClickListener(this);
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_clear_history);
        clearHistoryLayout.setOnClickListener(this);
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topbar.refreshState();
        // The rows are filled here rather than in onCreate, so until the service is bound the
        // buttons keep the layout's default look.
        updateFontSizeText();
        updateSaveDataFlowButton();
        updateAnswerNormalCallButton();
        update1v1CallButton();
        updateGroupCallButton();
        updateKeypadToneButton();
        updateProximitySensorButton();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.rl_font:
            startActivityForResult(new Intent(this, FontSizeSettingActivity.class), REQUEST_FONT_SIZE);
            break;
        case R.id.btn_save_data_flow:
            try {
                // The service is told first; if it returns false or is unbound, the preference and
                // the button stay as they were.
                if (SettingsOutlet.setSaveDataFlow(!saveDataFlow)) {
                    // commit returns after the write, and the update that follows rereads the key
                    // to set both the field and the button.
                    prefs.edit().putBoolean("save_data_flow", !saveDataFlow).commit();
                    updateSaveDataFlowButton();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case R.id.btn_answer_normal_call_by_huanju:
            // Stored locally with no service call, so this option always flips.
            prefs.edit().putBoolean("answer_normal_call", !answerNormalCall).commit();
            updateAnswerNormalCallButton();
            break;
        case R.id.btn_enable_1v1_media_call:
            try {
                if (SettingsOutlet.setEnable1v1MediaCall(!enable1v1MediaCall)) {
                    prefs.edit().putBoolean("enable_1v1_media_call", !enable1v1MediaCall).commit();
                    update1v1CallButton();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case R.id.btn_enable_group_media_call:
            try {
                // Same order as data saving: service first, then preference, then button.
                if (SettingsOutlet.setEnableGroupMediaCall(!enableGroupMediaCall)) {
                    prefs.edit().putBoolean("enable_group_media_call", !enableGroupMediaCall).commit();
                    updateGroupCallButton();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case R.id.btn_enable_proximity_sensor:
            try {
                // The proximity sensor follows the same service-first order.
                if (SettingsOutlet.setProximitySensorEnabled(!enableProximitySensor)) {
                    prefs.edit().putBoolean("enable_proximity_sensor", !enableProximitySensor).commit();
                    updateProximitySensorButton();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case R.id.btn_enable_keypad_tone:
            // The keypad tone is the dial pad's own setting, read from the preferences.
            prefs.edit().putBoolean("enable_keypad_tone", !enableKeypadTone).commit();
            updateKeypadToneButton();
            break;
        case R.id.rl_automsg:
            startActivity(new Intent(this, HandOffAutoMsgSettingActivity.class));
            break;
        case R.id.rl_clear_history:
            showClearHistory();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result refreshes anything, and super is called only then as well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_FONT_SIZE:
                updateFontSizeText();
                break;
            
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updateFontSizeText() {
        // Stored sizes 0 to 3 map to small, middle, large and extra large, with 1 (middle) when
        // nothing is stored; any other value leaves the label unchanged.
        int size = prefs.getInt("font_size", 1);
        switch (size) {
        case 0:
            fontSizeText.setText(getString(R.string.setting_general_font_small));
            break;
        case 1:
            fontSizeText.setText(getString(R.string.setting_general_font_middle));
            break;
        case 2:
            fontSizeText.setText(getString(R.string.setting_general_font_large));
            break;
        case 3:
            fontSizeText.setText(getString(R.string.setting_general_font_extra_large));
            break;
        }
    }

    private void updateSaveDataFlowButton() {
        // Defaults differ: data saving and answering normal calls are off until set, while the
        // other four options start on.
        saveDataFlow = prefs.getBoolean("save_data_flow", false);
        if (saveDataFlow) {
            saveDataFlowButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            saveDataFlowButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    private void updateAnswerNormalCallButton() {
        answerNormalCall = prefs.getBoolean("answer_normal_call", false);
        if (answerNormalCall) {
            answerNormalCallButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            answerNormalCallButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    private void update1v1CallButton() {
        // Example: with no stored value this reads true, so the button shows checked and a first
        // click asks the service to disable 1v1 media calls.
        enable1v1MediaCall = prefs.getBoolean("enable_1v1_media_call", true);
        if (enable1v1MediaCall) {
            enable1v1CallButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            enable1v1CallButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }
    
    private void updateGroupCallButton() {
        enableGroupMediaCall = prefs.getBoolean("enable_group_media_call", true);
        if (enableGroupMediaCall) {
            enableGroupCallButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            enableGroupCallButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }
    
    private void updateKeypadToneButton() {
        enableKeypadTone = prefs.getBoolean("enable_keypad_tone", true);
        if (enableKeypadTone) {
            keypadToneButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            keypadToneButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }
    
    private void updateProximitySensorButton() {
        enableProximitySensor = prefs.getBoolean("enable_proximity_sensor", true);
        if (enableProximitySensor) {
            proximitySensorButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            proximitySensorButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    private void showClearHistory() {
        if (clearHistoryFragment == null) {
            clearHistoryFragment = (ClearChatHistoryFragment) Fragment.instantiate(this, ClearChatHistoryFragment.class.getName());
        }
        // The chat id 0L is set before every show, including on a reused fragment.
        clearHistoryFragment.setChatId(0L);
        // "clear" is the tag under which the support fragment manager shows the dialog.
        clearHistoryFragment.show(getSupportFragmentManager(), "clear");
    }
}
