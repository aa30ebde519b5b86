package com.yy.iheima.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.PWSettingActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.sdk.util.FileUtil2;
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

import standin.Accounts;
import standin.StandInServer;

/**
 * Sign-in with the password against the stand-in server: a phone without that password gets the
 * app's wrong-password message, as does an e-mail no account has, while an account's id signs in
 * and pulls the account's name; an empty field is caught before anything is sent. Registering a
 * number that has an account again forces the sign-up with the server's cookie. The whole
 * sign-up and sign-in of a new user is StartTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = SdkServiceBinding.connect();
    }

    @After
    public void tearDown() {
        SdkServiceBinding.disconnect();
        server.stop();
    }

    /** Lets the client reach the stand-in and its answer come back (at most a minute of the clock). */
    private static Dialog awaitMessageDialog() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
    public void wrongPasswordShowsTheWrongPasswordMessage() throws Exception {
        LoginByAllActivity activity = Robolectric.buildActivity(LoginByAllActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.et_passwd)).setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        Dialog dialog = awaitMessageDialog();
        assertNotNull(dialog);
        assertTrue(shows(dialog.getWindow().getDecorView(), app.getText(R.string.user_or_pwd_err)));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, AppPreferences.getRunningStatus(app));
    }

    @Test
    public void idSignsInWhereAnEmailNoAccountHasIsRefused() throws Exception {
        Accounts.Account account = server.accounts().register("8613800138061", FileUtil2.encodePassword("secret1"), "Zhou Jie");
        LoginByAllActivity activity = Robolectric.buildActivity(LoginByAllActivity.class).setup().get();
        activity.findViewById(R.id.tv_login_by_huanjuid_email).performClick();
        for (String id : new String[] {"nobody@example.com", String.valueOf(account.uid)}) {
            ((EditText) activity.findViewById(R.id.et_id)).setText(id);
            ((EditText) activity.findViewById(R.id.et_passwd)).setText("secret1");
            activity.findViewById(R.id.btn_login).performClick();
            Dialog dialog = awaitMessageDialog();
            CharSequence expected = app.getText(id.contains("@") ? R.string.user_or_pwd_err : R.string.str_dialog_enable_contact_sync);
            assertTrue(shows(dialog.getWindow().getDecorView(), expected));
            dialog.dismiss();
        }
        assertEquals(account.uid, ConfigOutlet.getChannel());
        // The sign-in pulls the user's own profile: the name is there with the settings tab never opened.
        assertTrue(SdkServiceBinding.await(() -> {
            try {
                return "Zhou Jie".equals(ConfigOutlet.getAvatarUrl());
            } catch (YYServiceUnboundException e) {
                return false;
            }
        }));
    }

    @Test
    public void emptyPasswordIsAskedForBeforeSending() {
        LoginByAllActivity activity = Robolectric.buildActivity(LoginByAllActivity.class).setup().get();
        // The id/e-mail link hides the country and phone rows and shows the id field; the phone link brings them back.
        activity.findViewById(R.id.tv_login_by_huanjuid_email).performClick();
        assertFalse(activity.findViewById(R.id.et_phone).isShown());
        assertFalse(activity.findViewById(R.id.tv_country_name).isShown());
        assertTrue(activity.findViewById(R.id.et_id).isShown());
        activity.findViewById(R.id.tv_login_by_phone).performClick();
        assertTrue(activity.findViewById(R.id.et_phone).isShown());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.setting_pw_hint_pw), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeTheDialogAskedFor() throws Exception {
        server.accounts().register("8613800138001", FileUtil2.encodePassword("secret1"), "Ana");
        LoginByAllActivity login = Robolectric.buildActivity(LoginByAllActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_album).performClick();
        FillPhoneNumberActivity fill = Robolectric.buildActivity(FillPhoneNumberActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) fill.findViewById(R.id.et_num)).setText("13800138001");
        ((EditText) fill.findViewById(R.id.et_passwd)).setText("secret2");
        // The field and the dialog write the number as the chosen country does; OK opens the reset, which asks for the code.
        assertEquals("138 0013 8001", ((EditText) fill.findViewById(R.id.et_num)).getText().toString());
        fill.findViewById(R.id.btn_login).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), app.getString(R.string.pin_code_info, "+86 138 0013 8001")));
        confirm.findViewById(R.id.btn_positive).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(fill).getNextStartedActivity()).setup().get();
        assertTrue(SdkServiceBinding.await(() -> forget.pinSmsFormat != null));
        ((EditText) forget.findViewById(R.id.et_pin)).setText("123456");
        forget.findViewById(R.id.btn_next).performClick();
        SdkServiceBinding.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        PWSettingActivity reset = Robolectric.buildActivity(PWSettingActivity.class,
                shadowOf(forget).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.et_pw)).setText("secret2");
        reset.findViewById(R.id.btn_next).performClick();
        // Set on the server: the signed-in user is asked about the phone-book sync.
        Dialog dialog = awaitMessageDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), app.getText(R.string.str_dialog_enable_contact_sync)));
        dialog.dismiss();

        // Then the old password is refused, and the new one signs the same account in again.
        LoginByAllActivity again = Robolectric.buildActivity(LoginByAllActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_phone)).setText("13800138001");
        ((EditText) again.findViewById(R.id.et_passwd)).setText("secret1");
        again.findViewById(R.id.btn_login).performClick();
        assertTrue(shows(awaitMessageDialog().getWindow().getDecorView(), app.getText(R.string.user_or_pwd_err)));
        ((EditText) again.findViewById(R.id.et_passwd)).setText("secret2");
        again.findViewById(R.id.btn_login).performClick();
        assertTrue(SdkServiceBinding.await(again::isFinishing));
    }

    @Test
    public void registeringATakenNumberAgainSendsTheForceFlagAndTheServersCookie() {
        Intent open = new Intent(app, SignupSmsVerifyUserInfoSecondActivity.class)
                .putExtra("extra_phone", "13800138009").putExtra("extra_password", "secret1");
        SignupSmsVerifyUserInfoSecondActivity verify =
                Robolectric.buildActivity(SignupSmsVerifyUserInfoSecondActivity.class, open).setup().get();
        byte[] cookie = {1, 2, 3};
        // The pin check answered 517 (the number has an account); the user picks "register again".
        verify.showSelectLoginSignupDialog("13800138009", cookie, "123456");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_album).performClick();
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("extra_forceregister", 0));
        assertArrayEquals(cookie, next.getByteArrayExtra("extra_tempcookie"));
    }
}
