package com.yy.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.message.TimelineFragment;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The free call of a one-to-one chat (the call sheet's first item) with no link to the servers:
 * the user is told there is no network and no call screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCallTest {

    @After
    public void disconnect() {
        SdkServiceBinding.disconnect();
    }

    @Test
    public void freeCallWithoutLinkSaysNoNetwork() {
        Application app = SdkServiceBinding.signIn(1000);
        Intent open = new Intent(app, TimelineActivity.class).putExtra("extra_chat_id", 2000L);
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();

        ((TimelineFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment))
                .startFreeCall();
        SdkServiceBinding.idle();

        assertEquals(app.getString(R.string.chat_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat.get()).getNextStartedActivity());
        chat.pause().stop().destroy();
    }
}
