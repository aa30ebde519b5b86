package com.yy.iheima.community.mediashare.personalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.view.View;

import com.yy.iheima.community.mediashare.KKChatTimelineActivity;
import com.yy.iheima.community.mediashare.follows.FollowListActivity;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.sdk.module.community.CommunityUris;
import com.yy.sdk.module.msg.MessageManager;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.service.YYService;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.module.videocommunity.LikeCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommunityManager;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import standin.StandInServer;

/**
 * Another user's personal page as the user opens it from the community: the follow button asks the
 * service to follow; no server answers, so the page stays unfollowed and says the operation failed.
 * Its follow count opens that user's follow list. With a stand-in server the more menu unfollows and
 * a posts answer that comes on the likes tab frees the posts tab. Private chat enters that user's chat.
 * The chat-room module's copy of the page, on its own service, frees its posts tab the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    private ActivityController<VideoCommunityPersonalPageActivity> screen;
    private StandInServer server;

    @Before
    public void connectSdkService() {
        SdkServiceBinding.connect();
    }

    /** A screen left open would hear the next binding and ask the service again. */
    @After
    public void unbind() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        SdkServiceBinding.disconnect();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void followWithoutServerFailsAndFollowCountOpensTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommunityPersonalPageActivity.class)
                .putExtra("video_community_uid_key", 42);
        screen = Robolectric.buildActivity(VideoCommunityPersonalPageActivity.class, intent).setup();
        VideoCommunityPersonalPageActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(activity.isFinishing());

        View follow = activity.findViewById(R.id.focus_button);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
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
        assertEquals(1, list.getIntExtra("content_type", 0));
    }

    @Test
    public void postsAnswerComingOnTheLikesTabLetsThePostsTabLoadAgain() {
        signInAtStandIn();
        VideoCommunityPersonalPageFragment page = open(42);
        // The stand-in does not answer the posts request, which fails at its time-out.
        assertTrue(page.postsRequesting);
        page.likeTab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(page.postsRequesting);
    }

    @Test
    public void moduleLikesTabOpenedDuringAPostsRequestLetsThePostsTabLoadAgain() throws Exception {
        ServiceController<sg.bigo.drarimex.sdk.service.YYService> module = ModuleServiceBinding.connect();
        BusinessCardCreator client = (BusinessCardCreator) module.get().onBind(new Intent());
        // The module's video service keeps the page requests for the test to answer.
        List<LikeCallback> asked = new ArrayList<LikeCallback>();
        Object videos = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {VideoCommunityManager.class},
                (proxy, method, args) -> {
                    if ("sendLike".equals(method.getName())) {
                        asked.add((LikeCallback) args[4]);
                    }
                    return null;
                });
        Binder binder = new Binder();
        binder.attachInterface((BusinessCardCreator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BusinessCardCreator.class}, (proxy, method, args) ->
                        "getVideoCommunity".equals(method.getName()) ? videos : method.invoke(client, args)),
                BusinessCardCreator.class.getName());
        ModuleServiceBinding.bind(binder);
        ActivityController<?> moduleScreen = Robolectric.buildActivity(
                sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity.class,
                new Intent().putExtra("video_community_uid_key", 42)).setup();
        Activity page = (Activity) moduleScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(sg.bigo.xhalo.R.id.rb_like).performClick();
        asked.get(0).onVideoPostsError(13); // the posts request fails while the likes tab shows
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(sg.bigo.xhalo.R.id.rb_sample).performClick();
        assertEquals(3, asked.size()); // the posts tab asks again
        moduleScreen.pause().stop().destroy();
        ModuleServiceBinding.unbind();
        ModuleServiceBinding.destroy(module);
    }

    @Test
    public void unfollowFromTheMoreMenuSendsTheUnfollow() {
        signInAtStandIn();
        // The stand-in holds the viewed user as followed and takes the unfollow.
        List<Integer> unfollowed = new CopyOnWriteArrayList<Integer>();
        server.on(CommunityUris.GET_RELATION_REQ, (from, body) -> {
            ByteBuffer res = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN).putInt(body.getInt())
                    .putInt(from.uid()).putInt(0);
            ProtoCodec.marshall(res, Collections.singletonMap(42, (byte) 0), Byte.class).flip();
            from.send(CommunityUris.GET_RELATION_RES, res);
        });
        server.on(CommunityUris.DEL_FOLLOW_REQ, (from, body) -> {
            int seq = body.getInt();
            body.getLong(); // the uid and a 0
            for (int n = body.getInt(); n > 0; n--) {
                unfollowed.add(body.getInt());
            }
            from.send(CommunityUris.DEL_FOLLOW_RES, ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(seq).putInt(from.uid()).putInt(0).flip());
        });
        VideoCommunityPersonalPageFragment page = open(42);
        assertTrue(SdkServiceBinding.await(page::isFollowing));

        screen.get().showMoreMenu();
        ArrayList<View> unfollow = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(unfollow, "取消关注",
                View.FIND_VIEWS_WITH_TEXT);
        unfollow.get(0).performClick();
        assertTrue(SdkServiceBinding.await(() -> !page.isFollowing()));
        assertEquals(Collections.singletonList(42), unfollowed);
        assertEquals(View.VISIBLE, page.focusButton.getVisibility());
    }

    @Test
    public void privateChatEntersTheChatWithTheViewedUser() {
        SdkServiceBinding.signIn(1000);
        VideoCommunityPersonalPageFragment page = open(42);
        page.getActivity().findViewById(R.id.tv_privatechat).performClick();
        ActivityController<KKChatTimelineActivity> chat = Robolectric.buildActivity(KKChatTimelineActivity.class,
                shadowOf(page.getActivity()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, ((MessageManager) YYService.getClient().getMsgManager()).getCurrentChatId());
        chat.pause().stop().destroy();
    }

    private void signInAtStandIn() {
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800000041", "Lin Wei");
    }

    private VideoCommunityPersonalPageFragment open(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommunityPersonalPageActivity.class)
                .putExtra("video_community_uid_key", uid);
        screen = Robolectric.buildActivity(VideoCommunityPersonalPageActivity.class, intent).setup();
        return (VideoCommunityPersonalPageFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.content);
    }
}
