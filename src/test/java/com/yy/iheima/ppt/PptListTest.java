package com.yy.iheima.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.sdk.outlet.PptRemoteHelper;
import com.yy.sdk.service.CtrlResultCallback;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The PPT gallery of a chat room: its list is asked of the service's PPT manager; with no link to
 * the server the load fails and offers a retry. A gallery opened without a room closes. A request
 * for presenter control that the server leaves unanswered fails with the time-out's 13.
 */
@RunWith(RobolectricTestRunner.class)
public class PptListTest {

    @Before
    public void connectSdkService() {
        // Every test binds the SDK service, and unbind undoes it after the test.
        SdkServiceBinding.connect();
    }

    @After
    public void unbind() {
        SdkServiceBinding.disconnect();
    }

    @Test
    public void listLoadWithoutServerLinkShowsFailureWithRetry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PptListActivity.class)
                .putExtra("extra_room_id", 42L);
        PptListActivity activity = Robolectric.buildActivity(PptListActivity.class, intent).setup().get();
        // Idling lets the failed load's callback reach the views.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(activity.getString(R.string.ppt_list_fail), activity.emptyView.getText().toString());
        // The click listener on the failure text is the retry.
        assertTrue(activity.emptyView.hasOnClickListeners());
    }

    @Test
    public void presenterControlTheServerLeavesUnansweredFailsWith13() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            SdkServiceBinding.signIn(server, "8613800138061", "Dana");
            // The callback writes into this array, since a local variable it captures can't be
            // reassigned.
            int[] failure = {0};
            // As the play screen asks for presenter control; the server gives no answer.
            PptRemoteHelper.joinPptWithCallback(42L, 7L, "theme", new CtrlResultCallback() {
                @Override
                public void onCreateCtrlFail(int reason) {
                    failure[0] = reason;
                }
            });
            // The failure comes only after the request has waited unanswered, so the wait is long.
            // 13 is the code reported for a time-out.
            assertTrue(SdkServiceBinding.await(30, () -> failure[0] == 13));
        } finally {
            // The server is stopped even when the assertion fails, so it doesn't outlive the test.
            server.stop();
        }
    }

    @Test
    public void galleryWithoutRoomCloses() {
        PptListActivity activity = Robolectric.buildActivity(PptListActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
