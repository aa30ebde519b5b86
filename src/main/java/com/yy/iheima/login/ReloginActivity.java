package com.yy.iheima.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.EncryptUtil;
import com.yy.yymeet.R;

/**
 * Signing in again after the session ended (kicked off, cookie expired): the account (the
 * user's number) is filled in, the user gives the password. From here one can also sign up
 * anew or reset the password by e-mail or SMS. When the keyboard opens, the form scrolls so
 * the account and password fields stay in sight.
 */
public class ReloginActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = "ReloginActivity";

    EditText accountInput;
    EditText passwordInput;
    ScrollView scrollView;
    FrameLayout contentContainer;
    View bottomTip;
    /**
     * The main looper makes posted work run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean paused;

    private Button loginButton;
    private KeyboardVisibilityListener keyboardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relogin);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        contentContainer = (FrameLayout) findViewById(R.id.container_place_holder);
        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_pw);
        bottomTip = findViewById(R.id.bottom_tip);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new DoReloginClickListener(this));
        findViewById(R.id.tv_signup).setOnClickListener(new OpenSignupClickListener(this));
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.background).setOnClickListener(this);

        // When the service is unbound the field stays empty and the user types the account.
        String phone = null;
        try {
            phone = ConfigOutlet.getPhoneNumber();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(phone)) {
            accountInput.setText(phone);
        }
        keyboardListener = new KeyboardVisibilityListener(this);
        // Layout changes of the container show the keyboard opening and closing; the listener
        // scrolls the form.
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // Removed here, or the view tree would keep calling a listener that holds the finished
        // activity.
        contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget) {
            showResetPasswordDialog();
        } else if (v.getId() == R.id.background) {
            hideKeyboard(passwordInput);
        }
    }

    /** Signs in with the account and password typed; the result comes to ReloginLoginCallback. */
    void doRelogin() {
        // The account is trimmed, the password is not, so spaces in it count.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.str_input_phone_num_plz, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.setting_pw_hint_pw, Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard(passwordInput);
        showProgress(R.string.logining);
        // Only the encrypted password is sent and handed to the callback.
        String encrypt = EncryptUtil.encrypt(password);
        ServiceClient.sendStringRequest(account, encrypt, new ReloginLoginCallback(this, encrypt));
    }

    /** Offers to reset the password by e-mail or by SMS. */
    private void showResetPasswordDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_select_photo_source);
        TextView emailOption = (TextView) window.findViewById(R.id.tv_take_photo);
        emailOption.setText(R.string.found_by_email);
        TextView smsOption = (TextView) window.findViewById(R.id.tv_select_from_album);
        smsOption.setText(R.string.found_by_sms);
        // Tapping outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        ResetPasswordDialogClickListener listener = new ResetPasswordDialogClickListener(this, emailOption,
                smsOption, dialog);
        emailOption.setOnClickListener(listener);
        smsOption.setOnClickListener(listener);
    }

    /** Shows why signing in failed. */
    void showErrorDialog(int titleResId, int messageResId, View.OnClickListener listener) {
        showErrorDialog(titleResId, getString(messageResId), listener);
    }

    void showErrorDialog(int titleResId, String message, View.OnClickListener listener) {
        // Progress is hidden before the alert so the two never show together.
        hideProgress();
        showCommonAlert(titleResId, message, listener);
    }

    /** Signed in: on to the main screen. */
    void navigateToMain() {
        // Running status 4 is saved before the main screen starts, as the password step does.
        AppPreferences.saveRunningStatus(this, 4);
        // The extras this screen was opened with go on to the main screen.
        FragmentTabs.startMainUiAfterLogin(this, true, getIntent().getExtras());
        finish();
    }
}
