package com.yy.iheima.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yy.iheima.MyApplication;
import com.yy.iheima.login.LoginByAllActivity;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start of the app as the system runs it: the manifest's application, the launcher splash
 * bound to the SDK service, the first-run guide a fresh install gets, and the sign-in screen the
 * guide leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void disconnect() {
        SdkServiceBinding.disconnect();
    }

    @Test
    public void freshInstallStartsAtTheGuideAndItsLoginButtonOpensSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(MyApplication.isInitialized());
        SdkServiceBinding.connect();
        assertTrue(ServiceStatus.isBound());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // No one has signed in yet (running status 0), so the splash stays and shows the guide.
        SplashActivity activity = splash.get();
        assertTrue(!activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.start_guide_page));
        View login = activity.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_signup).getVisibility());

        login.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginByAllActivity.class.getName(), next.getComponent().getClassName());

        LoginByAllActivity signIn = Robolectric.buildActivity(LoginByAllActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!signIn.isFinishing());
    }
}
