package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Sign-in and sign-up as far as the client goes: the sign-in server can't be had here (its
 * address points at this machine, where nothing answers), so each ends on the app's error path.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Application app;

    @Before
    public void setUp() {
        app = SdkServiceBinding.connect();
    }

    @After
    public void disconnect() {
        SdkServiceBinding.disconnect();
    }

    /** Lets the sign-in attempts run out their time (at most two minutes of the clock). */
    private static Dialog awaitMessageDialog() throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                return dialog;
            }
        }
        return null;
    }

    static boolean shows(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void passwordSignInEndsWithTheTimeOutMessage() throws Exception {
        LoginByAllActivity activity = Robolectric.buildActivity(LoginByAllActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.et_passwd)).setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        Dialog dialog = awaitMessageDialog();
        assertNotNull(dialog);
        assertTrue(shows(dialog.getWindow().getDecorView(), app.getText(R.string.error_timeout)));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, AppPreferences.getRunningStatus(app));
    }

    @Test
    public void signUpChecksTheFormThenWaitsForTheSmsCode() throws Exception {
        FillPhoneNumberActivity form = Robolectric.buildActivity(FillPhoneNumberActivity.class,
                new Intent(app, FillPhoneNumberActivity.class).putExtra("extra_operation", 1)).setup().get();
        ((EditText) form.findViewById(R.id.et_num)).setText("13800138000");
        ((EditText) form.findViewById(R.id.et_passwd)).setText("12345");
        View submit = form.findViewById(R.id.btn_login);
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(form.getString(R.string.tip_password_too_short, 6), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_passwd)).setText("123456");
        submit.performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                form.getText(R.string.tip_user_agreement_unread)));
        assertNull(shadowOf(form).getNextStartedActivity());

        ((CheckBox) form.findViewById(R.id.cb_user_agreement)).setChecked(true);
        submit.performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SignupSmsVerifyUserInfoSecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456", next.getStringExtra("extra_password"));

        SignupSmsVerifyUserInfoSecondActivity verify = Robolectric.buildActivity(
                SignupSmsVerifyUserInfoSecondActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.et_pin)).setText("123456");
        verify.findViewById(R.id.btn_login).performClick();
        assertTrue(verify.isVerifying);
        for (int i = 0; i < 120 && verify.isVerifying; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The check could not be made: the screen stays for another try and goes nowhere.
        assertFalse(verify.isVerifying);
        assertFalse(verify.isFinishing());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
