package com.yy.iheima.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.yy.iheima.community.ui.ProfileCard;
import com.yy.iheima.outlets.FeedPrefs;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The community home as the user meets it: the feed is asked of the service's community manager;
 * no server answers, so the list ends with its tap-to-load footer. The title's picker switches the
 * feed to friends' posts and keeps the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeTest {
    private CommunityFragment fragment;
    private ActivityController<FragmentActivity> screen;
    private FragmentActivity host;

    @Before
    public void openCommunity() {
        SdkServiceBinding.connect();
        // The stored feed choice persists between tests. It starts and ends at 0 so the test's
        // switch to 1 is its own.
        FeedPrefs.setContentType(0);
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = screen.get();
        FrameLayout root = new FrameLayout(host);
        // The fragment transaction needs a container with this id in the host.
        root.setId(R.id.content);
        host.setContentView(root);
        fragment = new CommunityFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        // Runs the add now, so the fragment's views exist before the test reads them.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbind() {
        screen.pause().stop().destroy();
        FeedPrefs.setContentType(0);
        SdkServiceBinding.disconnect();
    }

    @Test
    public void feedWithoutServerOffersRetryAndPickerSwitchesToFriends() {
        // Twenty seconds of looper time have to be long enough for the unanswered feed request to
        // give up and show the retry footer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        FeedListFragment feed = fragment.feedListFragment;
        assertEquals(0, feed.feeds.size());
        assertTrue(feed.loadFailed);
        assertEquals(host.getString(R.string.community_tap_to_load), feed.footer.getText().toString());

        fragment.titleView.performClick();
        CommunityFragment.ContentSelectDialog picker = (CommunityFragment.ContentSelectDialog) ShadowDialog.getLatestDialog();
        picker.friendItemLayout.performClick();

        assertEquals(FeedListFragment.ContentType.FRIEND, feed.getContentType());
        assertEquals(1, FeedPrefs.getContentType());
        assertEquals(host.getString(R.string.community_content_type_friend), fragment.titleView.getText().toString());
        // Picking friends starts a fresh load of that feed.
        assertTrue(feed.loading);
    }

    @Test
    public void plainPostKeepsTypedTextAcrossRotation() {
        ActivityController<PublishActivity> publish = Robolectric.buildActivity(PublishActivity.class).setup();
        ((EditText) publish.get().findViewById(R.id.et_content)).setText("hello");
        // recreate() goes through save and restore of instance state, as a rotation does.
        publish.recreate();
        assertEquals("hello", ((EditText) publish.get().findViewById(R.id.et_content)).getText().toString());
        publish.pause().stop().destroy();
    }

    @Test
    public void recycledProfileCardShowsNoNameOnAnAnonymousPost() {
        ProfileCard card = new ProfileCard(host);
        SnsPostItem named = new SnsPostItem();
        named.name = "Alice";
        // The same card is reused. The anonymous post must clear the name left by the earlier post
        // even though it carries a name of its own.
        card.setPostItem(named);
        SnsPostItem anonymous = new SnsPostItem();
        anonymous.isAnonymous = 1;
        anonymous.name = "Bob";
        card.setPostItem(anonymous);
        assertEquals("", card.profileName.getText().toString());
    }
}
