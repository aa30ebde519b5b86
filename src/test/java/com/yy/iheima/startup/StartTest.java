package com.yy.iheima.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.MyApplication;
import com.yy.iheima.login.FillNameAndAvatorActivity;
import com.yy.iheima.login.FillPhoneNumberActivity;
import com.yy.iheima.login.ReloginActivity;
import com.yy.iheima.login.SignupSmsVerifyUserInfoSecondActivity;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.settings.ProfileSettingActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.util.HttpHelper;
import com.yy.iheima.widget.SimpleSettingItemView;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Accounts;
import standin.StandInServer;
import standin.UploadServer;

/**
 * The start of the app as a new user meets it, with the stand-in server in the same run: the
 * launcher splash shows the guide of a fresh install; sign-up takes a phone and password, the PIN
 * code the server sends and a name, and ends on the main tabs; the user then changes account and
 * signs in again with the password. A new user who picks an avatar is registered with it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private StandInServer server;

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        SdkServiceBinding.disconnect();
        if (server != null) {
            server.stop();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static void await(BooleanSupplier done) {
        assertTrue(SdkServiceBinding.await(done));
    }

    @Test
    public void newUserSignsUpReachesTheMainTabsAndSignsInAgainWithThePassword() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(MyApplication.isInitialized());
        SdkServiceBinding.connect();
        assertTrue(ServiceStatus.isBound());

        // No one has signed in yet (running status 0): the splash stays and shows the guide.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        SplashActivity splash = open(SplashActivity.class, launcher);
        assertFalse(splash.isFinishing());
        assertNotNull(splash.findViewById(R.id.start_guide_page));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_login).getVisibility());
        splash.findViewById(R.id.btn_signup).performClick();

        // Sign-up: the phone and a password; the form wants six characters and the agreement.
        FillPhoneNumberActivity form = open(FillPhoneNumberActivity.class, shadowOf(splash).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.et_num)).setText("13800138001");
        ((EditText) form.findViewById(R.id.et_passwd)).setText("12345");
        View next = form.findViewById(R.id.btn_login);
        next.performClick();
        assertEquals(form.getString(R.string.tip_password_too_short, 6), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_passwd)).setText("secret1");
        next.performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        ((CheckBox) form.findViewById(R.id.cb_user_agreement)).setChecked(true);
        next.performClick();

        // The PIN code is asked for as the screen binds; the server takes any six digits.
        final SignupSmsVerifyUserInfoSecondActivity verify = open(SignupSmsVerifyUserInfoSecondActivity.class,
                shadowOf(form).getNextStartedActivity());
        ((EditText) verify.findViewById(R.id.et_pin)).setText("123456");
        verify.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);

        // The name, no avatar; the account is registered and the link comes up.
        FillNameAndAvatorActivity name = open(FillNameAndAvatorActivity.class, shadowOf(verify).getNextStartedActivity());
        ((EditText) name.findViewById(R.id.et_name)).setText("New user");
        name.findViewById(R.id.btn_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        await(() -> shadowOf(name).peekNextStartedActivity() != null);
        Accounts.Account account = server.accounts().all().get(0);
        assertEquals("New user", account.name);
        assertNotNull(server.peer(account.uid));
        assertEquals(4, AppPreferences.getRunningStatus(app));

        FragmentTabs tabs = open(FragmentTabs.class, shadowOf(name).getNextStartedActivity());
        assertFalse(tabs.isFinishing());
        TabHost tabHost = (TabHost) tabs.findViewById(android.R.id.tabhost);
        assertEquals("keypad", tabHost.getCurrentTabTag());

        // The settings tab opens the profile page, whose name row shows the name.
        tabHost.setCurrentTabByTag("setting");
        tabs.getSupportFragmentManager().findFragmentByTag("setting").getView().findViewById(R.id.rl_profile).performClick();
        ProfileSettingActivity profile = open(ProfileSettingActivity.class, shadowOf(tabs).getNextStartedActivity());
        assertEquals("New user", ((SimpleSettingItemView) profile.findViewById(R.id.rl_name)).getRightTextView().getText().toString());

        // Change account (the app's way out): the relogin screen, where the password signs in again.
        Method changeAccount = FragmentTabs.class.getDeclaredMethod("clearAndRelogin");
        changeAccount.setAccessible(true);
        changeAccount.invoke(tabs);
        assertEquals(3, AppPreferences.getRunningStatus(app));
        final ReloginActivity relogin = open(ReloginActivity.class, shadowOf(tabs).getNextStartedActivity());
        assertEquals("+" + account.phone, ((EditText) relogin.findViewById(R.id.et_account)).getText().toString());
        ((EditText) relogin.findViewById(R.id.et_pw)).setText("secret1");
        relogin.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(relogin).peekNextStartedActivity() != null);
        assertEquals(4, AppPreferences.getRunningStatus(app));
        assertFalse(open(FragmentTabs.class, shadowOf(relogin).getNextStartedActivity()).isFinishing());
        assertNotNull(server.peer(account.uid));
    }

    @Test
    public void wrongPinLetsTheUserAskForANewCode() throws Exception {
        server = StandInServer.start();
        Application app = SdkServiceBinding.connect();
        SignupSmsVerifyUserInfoSecondActivity verify = pinScreen(app, "13800138002");

        // A code of seven digits is refused; the resend button comes back for a new code.
        ((EditText) verify.findViewById(R.id.et_pin)).setText("1234567");
        verify.findViewById(R.id.btn_login).performClick();
        TextView resend = (TextView) verify.findViewById(R.id.btn_resend);
        await(resend::isEnabled);
        assertEquals(verify.getString(R.string.verify_resend), resend.getText().toString());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void newUserWithAnAvatarIsRegistered() throws Exception {
        String savedBase = HttpHelper.uploadBase;
        HttpHelper.uploadBase = UploadServer.start().uploadUrl();
        try {
            server = StandInServer.start();
            Application app = SdkServiceBinding.connect();
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            final SignupSmsVerifyUserInfoSecondActivity verify = pinScreen(app, "13800138003");
            ((EditText) verify.findViewById(R.id.et_pin)).setText("123456");
            verify.findViewById(R.id.btn_login).performClick();
            await(() -> shadowOf(verify).peekNextStartedActivity() != null);

            // The name and a cropped picture, as the crop screen hands it back.
            FillNameAndAvatorActivity name = open(FillNameAndAvatorActivity.class, shadowOf(verify).getNextStartedActivity());
            ((EditText) name.findViewById(R.id.et_name)).setText("New user");
            File picture = new File(app.getCacheDir(), "avatar.jpg");
            Files.write(picture.toPath(), "picture bytes".getBytes("UTF-8"));
            name.onActivityResult(4400, Activity.RESULT_OK, new Intent().putExtra("image_path", picture.getPath()));
            name.findViewById(R.id.btn_login).performClick();
            await(() -> shadowOf(name).peekNextStartedActivity() != null);
            assertEquals("New user", server.accounts().all().get(0).name);
            assertEquals(4, AppPreferences.getRunningStatus(app));
        } finally {
            HttpHelper.uploadBase = savedBase;
        }
    }

    /** The sign-up form filled for the phone with a good password, up to the PIN screen. */
    private SignupSmsVerifyUserInfoSecondActivity pinScreen(Application app, String phone) {
        FillPhoneNumberActivity form = open(FillPhoneNumberActivity.class,
                new Intent(app, FillPhoneNumberActivity.class).putExtra("extra_operation", 1));
        ((EditText) form.findViewById(R.id.et_num)).setText(phone);
        ((EditText) form.findViewById(R.id.et_passwd)).setText("secret1");
        ((CheckBox) form.findViewById(R.id.cb_user_agreement)).setChecked(true);
        form.findViewById(R.id.btn_login).performClick();
        return open(SignupSmsVerifyUserInfoSecondActivity.class, shadowOf(form).getNextStartedActivity());
    }
}
