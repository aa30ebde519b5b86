package com.yy.iheima.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.contact.add.AddFriendSearchActivity;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.sdk.database.DatabaseStorage;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Friend requests and adding friends: a request the service stored is listed, and the answers
 * that need the server end in the app's messages for no link.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private Application app;

    @Before
    public void setUp() {
        app = SdkServiceBinding.signIn(1000);
    }

    @After
    public void tearDown() {
        FriendRequestCache.getInstance().deinit();
        SdkServiceBinding.disconnect();
    }

    @Test
    public void storedRequestIsListedAndAcceptingWithoutLinkSaysNoNetwork() throws Exception {
        // The service stores a request that arrived for the user.
        new DatabaseStorage(app).saveContactRequest(2001, "Lin", "hello", (byte) 0);
        // The signed-in user's start loads the stored requests.
        ActivityController<FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);

        FriendRequestActivity activity = Robolectric.buildActivity(FriendRequestActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
        }
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Lin", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        View accept = row.findViewById(R.id.btn_accept);
        assertEquals(View.VISIBLE, accept.getVisibility());

        accept.performClick();
        assertEquals(app.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        ContactNotice stored = FriendRequestUtils.queryByUid(app, 2001);
        assertEquals(0, stored.handled);
        tabs.pause().stop().destroy();
    }

    @Test
    public void userLookupWithoutLinkEndsWithAMessage() throws Exception {
        AddFriendSearchActivity activity = Robolectric.buildActivity(AddFriendSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("13800138000");
        activity.findViewById(R.id.btn_search).performClick();
        for (int i = 0; i < 60 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The lookup gets no answer; the screen says no user was found and stays.
        assertEquals(app.getString(R.string.s_search_phone_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
