package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.login.UserRegisterInfo;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.HashMap;

/**
 * Sets or changes the password. Where it is opened from (extra_key_from) decides the rest: 1 from
 * the settings (the current password is asked for once one is set), 2 and 3 after logging in, 4
 * the last step of the sign-up (the account is registered with the profile of the register info),
 * 5 after logging in with a pin because the password was forgotten (extra_key_pincode).
 */
public class PWSettingActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = PWSettingActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;
    private EditText currentPwInput;
    private EditText newPwInput;
    private CheckBox showPwCheckBox;
    private UserRegisterInfo registerInfo;
    private String pinCode;
    private boolean hasPassword;
    /** Where the screen was opened from, see the class comment. */
    int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);
        Intent intent = getIntent();
        // Defaults to 1, the settings case.
        from = intent.getIntExtra("extra_key_from", 1);
        pinCode = intent.getStringExtra("extra_key_pincode");
        registerInfo = intent.getParcelableExtra("yymeet_register_info");

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_password);
        // This works together with onKeyDown so that a pin login can't leave the screen.
        if (from == 5) {
            topbar.setBackBtnVisibility(View.GONE);
        }
        Button finishButton = (Button) topbar.findViewById(R.id.btn_next);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText(R.string.finish);
        finishButton.setOnClickListener(this);

        currentPwInput = (EditText) findViewById(R.id.et_current_pw);
        newPwInput = (EditText) findViewById(R.id.et_pw);
        // This field stays hidden until onServiceBound finds a password is set. submit sends the
        // current password only when the field is visible.
        currentPwInput.setVisibility(View.GONE);
        newPwInput.setHint(R.string.setting_pw_hint_pw);
        findViewById(R.id.cb_user_showpw_area).setOnClickListener(this);
        showPwCheckBox = (CheckBox) findViewById(R.id.cb_user_showpw);
        // Only the surrounding area takes the tap, so the box toggles exactly once per tap.
        showPwCheckBox.setClickable(false);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        try {
            // bit 0x20 of the status: a password is set for the account
            hasPassword = (ConfigOutlet.getStatus() & 0x20) != 0;
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, no password is assumed, so the current password is not
            // asked for.
            hasPassword = false;
        }
        if (from == 1 && hasPassword) {
            topbar.setTitle(R.string.setting_change_pw);
            currentPwInput.setVisibility(View.VISIBLE);
            currentPwInput.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            submit();
        } else if (v.getId() == R.id.cb_user_showpw_area) {
            boolean show = !showPwCheckBox.isChecked();
            showPwCheckBox.setChecked(show);
            int type = InputType.TYPE_CLASS_TEXT | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type moves the cursor to the start, so each selection end is
            // saved first and restored afterwards.
            int current = currentPwInput.getSelectionEnd();
            int fresh = newPwInput.getSelectionEnd();
            currentPwInput.setInputType(type);
            newPwInput.setInputType(type);
            // getSelectionEnd is -1 when there is no selection; it is clamped to 0.
            currentPwInput.setSelection(Math.max(current, 0));
            newPwInput.setSelection(Math.max(fresh, 0));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && from == 5) {
            // the reset can't be left half way: the account is logged in with a pin only
            Toast.makeText(this, R.string.setting_pw_hint_pw, Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void submit() {
        String newPw = newPwInput.getText().toString();
        // This rejects empty or all-blank input and any leading or trailing whitespace, e.g. "
        // abc123" or "abc123 ".
        if (newPw.trim().length() != newPw.length() || newPw.trim().isEmpty()) {
            Toast.makeText(this, R.string.tip_wrong_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // At least 6 characters, counted after the whitespace check.
        if (newPw.length() < 6) {
            Toast.makeText(this, getString(R.string.tip_password_too_short, 6), Toast.LENGTH_SHORT).show();
            return;
        }
        // Null means the old password is not asked for and is not sent.
        String currentPw = currentPwInput.getVisibility() == View.VISIBLE ? currentPwInput.getText().toString() : null;
        // A new password equal to the current one is refused before any request is made.
        if (currentPw != null && currentPw.equals(newPw)) {
            Toast.makeText(this, R.string.str_err_pwd_no_change, Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard(newPwInput);
        if (!checkNetworkAvailable()) {
            return;
        }
        // Only this encrypted form of the password is sent, in both the register and the change
        // path.
        String encoded = FileUtil2.encryptPassword(newPw);
        // from 4 without register info falls through to the change path.
        if (from == 4 && registerInfo != null) {
            register(encoded);
            return;
        }
        showProgress(R.string.str_modify_pwd_ing);
        try {
            // The pin is sent only when one was passed in, and the old password only when one was
            // typed. getBytes() uses the platform default charset.
            OutletsApi.bindHuanjuIdWithKeys(pinCode == null ? null : pinCode.getBytes(),
                    TextUtils.isEmpty(currentPw) ? null : FileUtil2.encryptPassword(currentPw).getBytes(),
                    encoded.getBytes(), new PWSettingUpdateCallback(this));
        } catch (YYServiceUnboundException e) {
            // The callback will never run, so the progress is hidden here.
            hideProgress();
            Toast.makeText(this, R.string.set_password_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /** The last step of the sign-up: the account is made with the profile and this password. */
    private void register(final String encodedPassword) {
        HashMap<String, String> profile = new HashMap<String, String>();
        profile.put("nick_name", registerInfo.nickname);
        // The phone number is sent as its decimal string.
        profile.put("telphone", String.valueOf(registerInfo.phoneNo));
        profile.put("data2", CallStatusEncoder.encode(registerInfo.gender, null, null, null, null));
        if (!TextUtils.isEmpty(registerInfo.avatarUrl)) {
            profile.put("data1", registerInfo.avatarUrl);
        }
        if (!TextUtils.isEmpty(registerInfo.company)) {
            BusinessCard card = new BusinessCard();
            card.company = registerInfo.company;
            profile.put("data6", card.toJsonString());
        }
        if (registerInfo.tempSalt != null) {
            profile.put("salt", new String(registerInfo.tempSalt));
        }
        profile.put("user_password", encodedPassword);
        showProgress(R.string.signup_tips_new);
        ServiceClient.sendRequestWithParams(registerInfo.phoneNo,
                registerInfo.pinCode == null ? new byte[0] : registerInfo.pinCode.getBytes(),
                registerInfo.forceRegister == 1, profile, registerInfo.inviteCode, new ServiceCallback2() {
                    @Override
                    public void onRegisterSuccess() throws RemoteException {
                        BaseLogger.info(TAG, "registered " + registerInfo.phoneNo);
                        try {
                            ConfigOutlet.setLastLoginUid(registerInfo.phoneNo);
                            int status = ConfigOutlet.getStatus();
                            // Only bit 0x20 is added and the other bits are kept, e.g. status 0x03
                            // becomes 0x23.
                            if ((status & 0x20) == 0) {
                                ConfigOutlet.setStatus(status | 0x20);
                            }
                        } catch (YYServiceUnboundException e) {
                            BaseLogger.warn(TAG, "save login info: service unbound");
                        }
                        hideProgress();
                        FragmentTabs.returnToMain(PWSettingActivity.this);
                        finish();
                    }

                    @Override
                    public void onRegisterFailed(int reason, String message) throws RemoteException {
                        // On failure the screen stays open, so the user can retry.
                        hideProgress();
                        Toast.makeText(PWSettingActivity.this,
                                CallTextUtil.getErrorMessage(PWSettingActivity.this, reason), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The password was set after logging in with a pin: it is marked set, and when the account is
     * another than the one logged in before the contacts are offered to sync.
     */
    final void onPasswordChanged() {
        try {
            int status = ConfigOutlet.getStatus();
            if ((status & 0x20) == 0) {
                ConfigOutlet.setStatus(status | 0x20);
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "mark password set: service unbound");
        }
        // This is 0 when the caller passed no last uid.
        int lastUid = getIntent().getIntExtra("extra_key_last_uid", 0);
        int uid = 0;
        try {
            uid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, the account is taken as unchanged, so sync is not
            // offered.
            uid = lastUid;
        }
        CommonDialog dialog = new CommonDialog(this);
        // The dialog can't be dismissed; one of the button listeners always decides what happens
        // next.
        dialog.setCanCancel(false);
        // A different account than before is offered contact sync; the same account only gets the
        // done message.
        if (uid != lastUid) {
            dialog.setTitleRes(R.string.str_dialog_title_tip);
            dialog.setMessageRes(R.string.str_dialog_enable_contact_sync);
            dialog.setNegativeButton(getString(android.R.string.no), new PWSettingSkipListener(this));
            dialog.setPositiveButton(getString(android.R.string.yes), new PWSettingEnableListener(this));
        } else {
            dialog.setMessageRes(R.string.str_modify_pwd_complete);
            dialog.setPositiveButton(getString(R.string.ok), new PWSettingDoneListener(this));
        }
        dialog.showDialog();
    }
}
