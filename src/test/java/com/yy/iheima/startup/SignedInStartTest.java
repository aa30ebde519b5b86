package com.yy.iheima.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.message.StateListener;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The start of a user who has signed in before: the splash goes straight to the main tabs, each
 * tab named.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInStartTest {
    /**
     * The controller is kept so teardown can destroy the tabs before the service is unbound.
     */
    private ActivityController<FragmentTabs> tabsController;

    @After
    public void disconnect() {
        if (tabsController != null) {
            tabsController.pause().stop().destroy();
        }
        SdkServiceBinding.disconnect();
    }

    /**
     * Starts the app from the launcher for the signed-in user: the splash opens the main tabs and
     * closes; the tabs are returned set up.
     */
    public static ActivityController<FragmentTabs> startFromLauncher(Application app) {
        // Built with the launcher's action and category, so the splash takes the same path as a
        // start from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Lets the splash run the work it posted, which starts the tabs.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FragmentTabs.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The tabs are built from the intent the splash started, with its extras.
        return Robolectric.buildActivity(FragmentTabs.class, next).setup();
    }

    @Test
    public void signedInUserGoesFromSplashToMainTabs() {
        Application app = RuntimeEnvironment.getApplication();
        SDKUserData user = new SDKUserData(app);
        user.uid = 30001;
        user.name = "8613800000000";
        user.cookie = new byte[] {1, 2, 3, 4};
        user.save();
        // 4 is the running status of a signed-in user. It is saved before connecting, as
        // SdkServiceBinding.signIn does.
        AppPreferences.saveRunningStatus(app, 4);
        SdkServiceBinding.connect();

        tabsController = startFromLauncher(app);
        FragmentTabs tabs = tabsController.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!tabs.isFinishing());
        TabHost tabHost = (TabHost) tabs.findViewById(android.R.id.tabhost);
        assertEquals("keypad", tabHost.getCurrentTabTag());
        // The keypad's dial bar takes the tab bar's place only once a number is typed.
        assertEquals(View.GONE, tabs.findViewById(R.id.tabs_for_dail).getVisibility());
        // Each tab shows its name. Nothing unread calls for a count; the plain mark shows on the
        // chats tab for the news feed's unread entry (its notices are off) and on the contacts tab
        // for the friend recommendations, new to a new user.
        String[] tags = {"keypad", "chats", "contacts", "setting"};
        int[] names = {R.string.p2p_call_keypad, R.string.message, R.string.contact, R.string.profile};
        for (int i = 0; i < tags.length; i++) {
            // Indicators are in the same order as the tags.
            View indicator = tabHost.getTabWidget().getChildTabViewAt(i);
            ArrayList<View> named = new ArrayList<View>();
            indicator.findViewsWithText(named, app.getString(names[i]), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, named.size());
            assertEquals(View.VISIBLE, named.get(0).getVisibility());
            for (int id : new int[] {R.id.tv_num_of_unread, R.id.tv_without_num_of_unread, R.id.iv_unread_mark}) {
                View unread = indicator.findViewById(id);
                // Only the plain mark, and only on chats (1) and contacts (2), must be visible.
                // For example, on the keypad (0) all three views must be hidden. A view absent
                // from an indicator passes.
                boolean marked = id == R.id.tv_without_num_of_unread && (i == 1 || i == 2);
                assertTrue(tags[i], unread == null || (unread.getVisibility() == View.VISIBLE) == marked);
            }
        }
        for (String tab : new String[] {"chats", "contacts", "setting"}) {
            tabHost.setCurrentTabByTag(tab);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tab, tabs.getSupportFragmentManager().findFragmentByTag(tab).isVisible());
        }

        // The signed-in user's chats are loaded once the service is bound.
        shadowOf(ThreadUtil.getWorkHandler().getLooper()).idle();
        // The work thread runs first, then the main looper, for anything the work posts back.
        shadowOf(Looper.getMainLooper()).idle();
        // The chat manager holds the uid saved above.
        assertEquals(30001, ((ChatMsgManager) ChatMsgManager.getInstance()).getMyUid());
        final boolean[] loaded = new boolean[1];
        // The flag is set only if onStart is called while the listener is being added, which the
        // test expects once the records are loaded. The one-slot array lets the anonymous class
        // write it.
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
