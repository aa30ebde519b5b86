/*
 * Hosts the login screen by placing a LoginFragment in its container. onCreate reads the intent
 * extras: phone number, login-again flag, share channel ids and yy number. It starts auto login
 * when asked, then builds the fragment with the yy number. A new intent delivered to a running
 * instance updates the existing fragment's number instead of rebuilding it. A successful login
 * closes the activity, a failure is only logged, and the remaining callbacks pass straight to
 * BaseActivity.
 */
package com.yy.mobile.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseActivity;
import com.garvato.core.CoreError;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.utils.Logger;
import com.garvato.core.CoreManager;

public class LoginActivity extends BaseActivity {

    private LoginFragment loginFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * -1 is both the initial value and the getLongExtra fallback when the sender gave no channel
     * id.
     */
    private long shareChannelSid = -1, shareChannelSsid = -1;
    private String registerExistPhoneNumber;

    private boolean toLoginAgain;
    private long yyNumber = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_activity);
        if (getIntent() != null) {
            registerExistPhoneNumber = getIntent().getStringExtra("registerExistPhoneNumber");
            toLoginAgain = getIntent().getBooleanExtra("to_login_again", false);
            shareChannelSid = getIntent().getLongExtra("SHARE_CHANENL_SID", -1);
            shareChannelSsid = getIntent().getLongExtra("SHARE_CHANENL_SSID", -1);
            // -1 stands for no yy number and is passed to the fragment unchanged.
            yyNumber = getIntent().getLongExtra("key_yy_number", -1);
        }

        if (toLoginAgain) {
            // Auto login is started before the fragment is placed, so login callbacks may arrive
            // while the fragment is being attached.
            CoreManager.getAuthCore().autoLogin();
        }
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        loginFragment = LoginFragment.newInstance(yyNumber);
        transaction.replace(R.id.login_fragment_container, loginFragment).commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new intent without the extra resets yyNumber to -1, and that -1 replaces whatever
            // number the fragment held.
            yyNumber = intent.getLongExtra("key_yy_number", -1);
            if (loginFragment != null) {
                loginFragment.setYYNumber(yyNumber);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IAuthCore.LoginState getLoginState() {
        return super.getLoginState();
    }

    @Override
    public void onLoginStateChange(IAuthCore.LoginState loginState) {
        super.onLoginStateChange(loginState);
    }

    @Override
    public void onLoginSucceed(long loginId) {
        super.onLoginSucceed(loginId);
        // The activity closes once login succeeds, returning to whatever screen launched it.
        finish();
    }

    @Override
    public void onLoginFail(CoreError coreError, IAuthCore.ThirdType loginType) {
        super.onLoginFail(coreError, loginType);
        // A failed login keeps the screen open so the user can retry; only the error message is
        // logged.
        Logger.info("LoginActivity", "onLoginFailed " + coreError.message);
    }

    @Override
    public void onLogout() {
        super.onLogout();
    }

    @Override
    public void onKickOff(byte[] reason, int reasonCode) {
        super.onKickOff(reason, reasonCode);
    }

    /**
     * Returns the phone number from the launching intent, or null when that extra was absent;
     * onNewIntent never updates it.
     */
    public String getPhoneNumber() {
        return registerExistPhoneNumber;
    }

}
