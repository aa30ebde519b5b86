package com.yy.iheima.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TabHost;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.message.StateListener;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.ThreadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The start of a user who has signed in before: the splash goes straight to the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInStartTest {

    /** The service keeps its client, and the account it read, for the process; each test reads its own. */
    @Before
    @After
    public void dropServiceClient() throws Exception {
        Field client = YYService.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    private static void connectSdkService(Application app) {
        Intent intent = new Intent(app, YYService.class);
        YYService service = Robolectric.buildService(YYService.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), binder);
        ServiceStatus.unbind();
        ServiceStatus.bind(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedInUserGoesFromSplashToMainTabs() {
        Application app = RuntimeEnvironment.getApplication();
        SDKUserData user = new SDKUserData(app);
        user.uid = 30001;
        user.name = "8613800000000";
        user.cookie = new byte[] {1, 2, 3, 4};
        user.save();
        AppPreferences.saveRunningStatus(app, 4);
        connectSdkService(app);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FragmentTabs.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!tabs.isFinishing());
        TabHost tabHost = (TabHost) tabs.findViewById(android.R.id.tabhost);
        assertEquals("keypad", tabHost.getCurrentTabTag());
        for (String tab : new String[] {"chats", "contacts", "setting"}) {
            tabHost.setCurrentTabByTag(tab);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tab, tabs.getSupportFragmentManager().findFragmentByTag(tab).isVisible());
        }

        // The signed-in user's chats are loaded once the service is bound.
        shadowOf(ThreadUtil.getWorkHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30001, ((ChatMsgManager) ChatMsgManager.getInstance()).getMyUid());
        final boolean[] loaded = new boolean[1];
        ChatMsgManager.getInstance().addChatRecordChangeListener(new StateListener() {
            @Override
            public void onStart() {
                loaded[0] = true;
            }

            @Override
            public void onStop() {
            }
        });
        assertTrue(loaded[0]);
    }
}
