/*
 * Screen for setting or changing the account password, sending the result through the user service
 * and then routing the user onward. onCreate reads the launch mode (fromType), pin code and
 * register info from the intent and builds the top bar. Once the service is bound, setupPwViews
 * picks change mode (current-password field shown) or set mode. checkAndSubmit validates the input
 * before submitPwChange sends it with a ChangePwCallback. onPasswordChanged marks flag bit 0x20
 * and either returns RESULT_OK or, for fromType 3 or 5, goes through handleLoggedIn, which may ask
 * about contact sync.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.login.UserRegisterInfo;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.util.PasswordEncoder;

public class PWSettingActivity extends BaseActivity implements View.OnClickListener {
    private MutilWidgetRightTopbar topbar;
    private EditText currentPw;
    private EditText newPw;
    private Button finishButton;
    private CheckBox showPwCheckBox;
    private UserRegisterInfo registerInfo;
    /**
     * May stay null when the intent has no pin code; it is then sent as a null first key.
     */
    private String pinCode;
    /**
     * Stays false until setupPwViews reads the config flag, and keeps its old value if that read
     * throws.
     */
    private boolean isLoggedIn;
    /**
     * Defaults to 1; the values 3 and 5 change back handling, the title mode and what follows a
     * successful change.
     */
    int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_change_pw);

        Intent intent = getIntent();
        this.fromType = intent.getIntExtra("extra_key_from", 1);
        this.pinCode = intent.getStringExtra("extra_key_pincode");
        this.registerInfo = (UserRegisterInfo) intent.getParcelableExtra("xhalo_register_info");
        Log.e("mark", "PWSettingActivity#registerInfo:" + this.registerInfo);

        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        // Mode 3 routes the top-bar back button through PWSettingBackClickListener, while mode 5
        // hides it (8 is View.GONE), so the screen can only be left by finishing the change.
        if (this.fromType == 3) {
            this.topbar.setLeftClickListener(new PWSettingBackClickListener(this));
        } else if (this.fromType == 5) {
            this.topbar.setBackBtnVisibility(8);
        }
        this.currentPw = (EditText) findViewById(R.id.et_current_pw);
        this.newPw = (EditText) findViewById(R.id.et_pw);

        // Inflated without a parent; addRightView places it in the top bar.
        this.finishButton = (Button) View.inflate(this, R.layout.xhalo_layout_common_right_button,
                null);
        this.finishButton.setText(R.string.xhalo_finish);
        this.finishButton.setOnClickListener(new FinishClickListener(this));
        this.topbar.addRightView(this.finishButton, true);

        findViewById(R.id.cb_user_showpw_area).setOnClickListener(this);
        this.showPwCheckBox = (CheckBox) findViewById(R.id.cb_user_showpw);
        // Made non-clickable so a tap on the box reaches the area's listener, which flips the box
        // and both input types together.
        this.showPwCheckBox.setClickable(false);

    }

    private void setupPwViews() {
        try {
            // A YYServiceUnboundException is only logged, leaving the screen in set mode on a
            // first run.
            this.isLoggedIn = ConfigServiceProxy.hasFlagBit20();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Change mode needs all three conditions; modes 3 and 5 always get set mode whatever the
        // flag says.
        if ((this.fromType != 3) && (this.fromType != 5) && (this.isLoggedIn)) {
            this.topbar.setTitle(R.string.xhalo_setting_change_pw);
            this.currentPw.setVisibility(View.VISIBLE);

            this.currentPw.setHint(getString(R.string.xhalo_setting_pw_hint_current));
            this.newPw.setHint(getString(R.string.xhalo_setting_pw_hint_new_pw));

            View divider = findViewById(R.id.divider_et_current_pw);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            this.currentPw.requestFocus();
        } else {
            // Set mode does not make the current-password field or its divider visible here, so it
            // stays as the layout declares it.
            this.topbar.setTitle(R.string.xhalo_setting_set_pw);

            this.newPw.setHint(getString(R.string.xhalo_setting_pw_hint_new_pw));
        }
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        // Runs here rather than in onCreate because setupPwViews needs the bound config service.
        this.topbar.refresh();
        setupPwViews();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_next && id == R.id.cb_user_showpw_area) {
            boolean isShowPw = !this.showPwCheckBox.isChecked();
            this.showPwCheckBox.setChecked(isShowPw);

            // Cursor positions are saved first so the cursor can be put back after setInputType
            // changes the fields.
            int currPwSelectionIndex = this.currentPw.getSelectionEnd();
            int newPwSelectionIndex = this.newPw.getSelectionEnd();

            // 128: visible password text, 129: hidden password text
            if (isShowPw) {
                this.currentPw.setInputType(128);
                this.newPw.setInputType(128);
            } else {
                this.currentPw.setInputType(129);
                this.newPw.setInputType(129);
            }

            this.currentPw.setSelection(currPwSelectionIndex);
            this.newPw.setSelection(newPwSelectionIndex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4: back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed: mode 3 opens the main tabs, mode 5 never leaves and only
            // shows a hint (empty new field asks for a password, otherwise asks to confirm), and
            // every other mode just finishes.
            if (this.fromType == 3) {
                FragmentTabs.start(this);
                finish();
            } else if (this.fromType == 5) {
                if (TextUtils.isEmpty(this.newPw.getText()))
                    Toast.makeText(this, R.string.xhalo_setting_pw_hint_new_pw, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, R.string.xhalo_tip_confirm_password, Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    final void checkAndSubmit() {
        // In set mode the current field is empty, so this fires only when the new field is empty
        // too.
        if ((this.currentPw.getText().toString().isEmpty())
                && (this.newPw.getText().toString().isEmpty())) {
            Toast.makeText(this, R.string.xhalo_tip_no_input, Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, "abc123" in both fields clears both and refocuses the current field. In set
        // mode "" never equals a non-empty new password, so it passes.
        if (this.currentPw.getText().toString()
                .equals(this.newPw.getText().toString())) {
            Toast.makeText(this, R.string.xhalo_tip_same_input, Toast.LENGTH_SHORT).show();
            this.currentPw.setText("");
            this.newPw.setText("");
            this.currentPw.requestFocus();
            return;
        }

        // Rejects leading or trailing whitespace: " abc123" trims to 6 characters against 7, so it
        // fails. A password of only spaces trims to empty and fails as well.
        if ((this.newPw.getText().toString().trim().length() != this.newPw.getText().toString()
                .length())
                || (this.newPw.getText().toString().trim().isEmpty())) {
            Toast.makeText(this, getString(R.string.xhalo_tip_wrong_password), Toast.LENGTH_SHORT).show();
            return;
        }

        // Length is checked after trimming, which equals the raw length here; "abc12" (5) shows
        // the too-short tip with 6 filled in. Duration 0 is Toast.LENGTH_SHORT.
        if (this.newPw.getText().toString().trim().length() < 6)
            Toast.makeText(this,
                    getString(R.string.xhalo_tip_password_too_short, new Object[] { Integer.valueOf(6) }), 0).show();
        else {
            hideKeyboard(this.newPw);
            try {
                // An unbound service is only logged; no progress has been shown yet, so nothing is
                // left hanging.
                submitChangePw();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    private void submitChangePw() throws YYServiceUnboundException {
        String curPw = this.currentPw.getText().toString();
        String newPw = this.newPw.getText().toString();
        final String encodeNewPw = PasswordEncoder.encode(newPw);
        // The pin code and the current password are sent as raw bytes, like the new one; either
        // may be null.
        byte[] oldPassword = this.pinCode == null ? null : this.pinCode.getBytes();
        // An empty current password is sent as null rather than as an empty string.
        byte[] curPassword = TextUtils.isEmpty(curPw) ? null : curPw.getBytes();
        byte[] newEncoder = PasswordEncoder.encode(newPw).getBytes();
        // The values are built before this check, so returning here drops them and sends
        // nothing.
        if (!canSendRequest()) {
            return;
        }

        // Shown only once the request is really going out; onPasswordChanged hides it.
        showProgress(R.string.xhalo_setting_password);

        // The callback gets the encoded new password as a string, separate from the byte form sent
        // in the request.
        // The service's password change (saveUserData, reached through bindHuanjuIdWithKeys) takes
        // the pin code, the current and the new password as typed (it salts and encodes them
        // itself, the current one with the account's salt) and a fresh salt for the new one.
        UserServiceOutlets.bindHuanjuIdWithKeys(oldPassword, curPassword, newPw.getBytes(),
                newSalt(), new ChangePwCallback(this, encodeNewPw));
    }

    /** A fresh random salt of 16 hex characters for the new password. */
    static byte[] newSalt() {
        java.security.SecureRandom random = new java.security.SecureRandom();
        byte[] raw = new byte[8];
        random.nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            // Masking with 0xff turns a byte such as -1 into 255 so it prints as "ff", giving
            // exactly two lowercase hex digits per byte. Locale.US keeps the digits ASCII.
            sb.append(String.format(java.util.Locale.US, "%02x", b & 0xff));
        }
        return sb.toString().getBytes();
    }

    final void onPasswordChanged() {
        hideProgress();
        try {
            int flags = ConfigServiceProxy.getFlags();
            // The bit is written only when it is clear. For example, flags 0x01 become 0x21, while
            // 0x21 is left alone.
            if ((flags & 0x20) == 0) {
                ConfigServiceProxy.setFlags(flags | 0x20);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Modes 3 and 5 return no result and go to the login follow-up instead.
        if (fromType == 3 || fromType == 5) {
            handleLoggedIn();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    final void handleLoggedIn() {
        // Defaults to 0 when the extra is missing. It is compared with the value read from
        // getRegionCode: a mismatch shows the contact-sync dialog, a match opens the main tabs.
        int lastLoginUid = getIntent().getIntExtra("extra_key_last_uid", 0);
        int currLoginUid = 0;
        try {
            // If the service is unbound this stays 0, so a missing extra also gives 0 and leads
            // straight to the main tabs.
            currLoginUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        Log.d("mark", "logined, last uid:" + lastLoginUid + ",cur uid:" + currLoginUid);

        if (currLoginUid != lastLoginUid) {
            showSyncContactDialog();
        } else {
            FragmentTabs.start(this);
            finish();
        }
    }

    private void showSyncContactDialog() {
        DialogButtonIds dialog = new DialogButtonIds(this);
        dialog.setMessage(R.string.xhalo_str_dialog_enable_contact_sync);
        // Not cancelable, so the dialog closes only through one of the two buttons, whose
        // listeners decide what happens next.
        dialog.setCancelable(false);
        dialog.setNegativeButton(getString(android.R.string.no), new ContactSyncNoListener(this));
        dialog.setPositiveButton(getString(android.R.string.yes), new ContactSyncYesListener(this));
        dialog.show();
    }
}
