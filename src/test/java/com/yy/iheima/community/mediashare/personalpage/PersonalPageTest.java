package com.yy.iheima.community.mediashare.personalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yy.iheima.community.mediashare.follows.FollowListActivity;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Another user's personal page as the user opens it from the community: the follow button asks the
 * service to follow; no server answers, so the page stays unfollowed and says the operation failed.
 * Its follow count opens that user's follow list.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    /**
     * Held in a field so unbind can take the screen through pause, stop and destroy after the
     * test.
     */
    private ActivityController<VideoCommunityPersonalPageActivity> screen;

    @Before
    public void connectSdkService() {
        SdkServiceBinding.connect();
    }

    /** A screen left open would hear the next binding and ask the service again. */
    @After
    public void unbind() {
        screen.pause().stop().destroy();
        SdkServiceBinding.disconnect();
    }

    @Test
    public void followWithoutServerFailsAndFollowCountOpensTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommunityPersonalPageActivity.class)
                .putExtra("video_community_uid_key", 42);
        screen = Robolectric.buildActivity(VideoCommunityPersonalPageActivity.class, intent).setup();
        VideoCommunityPersonalPageActivity activity = screen.get();
        // Moves the main clock 20 s so the page's delayed work runs; the page must still be open
        // after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(activity.isFinishing());

        View follow = activity.findViewById(R.id.focus_button);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // Another 20 s, so the unanswered follow request ends and its failure toast shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        assertEquals(activity.getString(R.string.community_op_failed), ShadowToast.getTextOfLatestToast());
        VideoCommunityPersonalPageFragment page = (VideoCommunityPersonalPageFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.content);
        assertFalse(page.isFollowing());
        assertEquals(View.VISIBLE, follow.getVisibility());

        activity.findViewById(R.id.focus_object).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(42, list.getIntExtra("key_uid", 0));
        // The extra must be set and be 1; 0 is what getIntExtra gives when it is absent.
        assertEquals(1, list.getIntExtra("content_type", 0));
    }
}
