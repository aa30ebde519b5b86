package com.yy.iheima.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yy.iheima.chat.message.picture.AlbumViewerActivity;
import com.yy.iheima.chat.message.picture.AlbumViewerFragment;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.amap.LocationOperateActivity;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.image.YYImageView;
import com.yy.iheima.util.CacheDirs;
import com.yy.sdk.module.msg.EmojiUtils;
import com.yy.yymeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.xhalo.iheima.chat.message.InboxMessageHolder;
import sg.bigo.xhalo.iheima.chat.message.OutboxMessageHolder;

/**
 * The chat rows of both sides: every view a row holder looks up is in its row, the two image
 * views of the own row that share an id stay apart, text without emoji codes shows as it is, and
 * the place a location row opens stays shown when the screen turns.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Asks the holder for each of its views (inflating the sections) and for the bubble width. */
    private static void assertAllViewsFound(Object holder) throws Exception {
        // Every public getter that takes one boolean and returns a View, inherited ones included,
        // is called with true so its section is inflated. A null result names the holder and the
        // getter.
        for (Method m : holder.getClass().getMethods()) {
            if (m.getName().startsWith("get") && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0] == boolean.class && View.class.isAssignableFrom(m.getReturnType())) {
                assertNotNull(holder.getClass().getSimpleName() + "." + m.getName(), m.invoke(holder, true));
            }
        }
        // setVoiceWidth(true, 120) must also return a non-null view.
        Method width = holder.getClass().getMethod("setVoiceWidth", boolean.class, int.class);
        assertNotNull(width.invoke(holder, true, 120));
    }

    @Test
    public void everyViewTheRowHoldersUseIsInTheirRows() throws Exception {
        assertAllViewsFound(new ChatMessageViewHolder(context));
        assertAllViewsFound(new OutboxItemHolder(context));
        assertAllViewsFound(new InboxMessageHolder(context));
        assertAllViewsFound(new OutboxMessageHolder(context));
    }

    @Test
    public void ownRowKeepsTheLocalPictureAndTheWebsiteImageApart() {
        OutboxItemHolder row = new OutboxItemHolder(context);
        // Each section is made visible before its view is asked for, so the lookup searches the
        // inflated section.
        row.setPicVisibility(View.VISIBLE);
        View localPicture = row.getLocalPictureView(true);
        row.setWebsiteBriefVisibility(View.VISIBLE);
        YYImageView websiteImage = row.getWebsiteImageView(true);
        assertNotSame(localPicture, websiteImage);
        ViewParent parent = websiteImage.getParent();
        // The walk goes up from the website image. It ends at null unless the image lies inside
        // the website brief stub, and the assert then fails.
        while (parent != null && parent != row.getWebsiteBriefStub(false)) {
            parent = parent.getParent();
        }
        assertSame(row.getWebsiteBriefStub(false), parent);
    }

    @Test
    public void textWithoutEmojiCodesIsShownAsItIs() {
        assertEquals("see you at 5", EmojiManager.getInstance(context).getExpressionString("see you at 5", false).toString());
        assertEquals("see you at 5", EmojiUtils.replaceEmojiCodes(context, "see you at 5"));
    }

    /** An unread received voice whose file is at path. */
    private static YYVoiceMessage unreadVoice(String path) {
        YYVoiceMessage voice = new YYVoiceMessage();
        voice.direction = 1;
        voice.path = path;
        return voice;
    }

    @Test
    public void aFinishedVoiceGoesOnToTheNextUnreadOnePastAVoiceWithNoFile() {
        YYVoiceMessage heard = unreadVoice("heard.amr");
        YYVoiceMessage next = unreadVoice("next.amr");
        TimelineMessageAdapter adapter = new TimelineMessageAdapter(context,
                new ArrayList<YYHistoryItem>(Arrays.asList(new YYVoiceMessage(), heard, next)));
        // This names heard's file in the r_voice cache, so the adapter takes heard as the voice
        // that was playing.
        adapter.playingVoicePath = new File(CacheDirs.getCacheFile(context, "r_voice"),
                CacheDirs.buildMsgName("heard.amr", ".amr")).getPath();
        adapter.notifyDataSetChanged();
        // When the play ends, the adapter moves on to the next unread voice and marks it read.
        adapter.onCompletion(null);
        assertTrue(next.isRead());
    }

    @Test
    public void albumViewerTurnedWithItsMenuOpenKeepsOneViewerAndTheMenu() {
        YYExpandMessage album = new YYExpandMessage();
        album.parse("/{rmexpand:{\"type\":7,\"entity\":{\"entity\":[{\"url\":\"\",\"path\":\"a.jpg\"}]}}}");
        ActivityController<AlbumViewerActivity> viewer = Robolectric.buildActivity(AlbumViewerActivity.class,
                new Intent(context, AlbumViewerActivity.class).putExtra("message", (Parcelable) album)).setup();
        // Opening the menu adds the fragment tagged huanju_picture_operation.
        viewer.get().findViewById(R.id.iv_album_viewer_more).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // recreate restores fragments from saved state. The viewer must not be added again on top
        // of the restored one.
        viewer.recreate();
        int viewers = 0;
        for (Fragment f : viewer.get().getSupportFragmentManager().getFragments()) {
            viewers += f instanceof AlbumViewerFragment ? 1 : 0;
        }
        assertEquals(1, viewers);
        assertNotNull(viewer.get().getSupportFragmentManager().findFragmentByTag("huanju_picture_operation"));
    }

    @Test
    public void placeOfALocationRowStaysShownWhenTheScreenTurns() {
        YYExpandMessageEntityLocation place = new YYExpandMessageEntityLocation();
        place.mLatitue = 22.54;
        place.mLongitude = 114.05;
        place.mPoi = "Harbour";
        // As a location row's tap opens it.
        Intent open = new Intent(context, LocationOperateActivity.class).putExtra("extra_operate", 2)
                .putExtra("extra_location_entry", place);
        ActivityController<LocationOperateActivity> map = Robolectric.buildActivity(LocationOperateActivity.class, open).setup();
        // The view check is made after the turn, so it tests the restored fragment.
        map.recreate();
        // get(0) throws if no fragment came back after the turn.
        Fragment shown = map.get().getSupportFragmentManager().getFragments().get(0);
        assertNotNull(shown.getView().getParent());
        map.pause().stop().destroy();
    }

    /** A recruit post (expand type 12) of the module's chat, sent (direction 0) or received (1). */
    private static sg.bigo.drarimex.iheima.datatypes.YYExpandMessage recruitPost(int direction) {
        sg.bigo.drarimex.iheima.datatypes.YYExpandMessage post = new sg.bigo.drarimex.iheima.datatypes.YYExpandMessage();
        post.content = "/{rmexpand:{\"type\":12,\"msg\":\"join us\"}}";
        post.parse(post.content);
        post.direction = direction;
        post.chatId = 2002L;
        return post;
    }

    @Test
    public void moduleRecruitPostsOfBothSidesTakeTheirOwnRowsAsTheListMoves() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<sg.bigo.drarimex.iheima.datatypes.YYHistoryItem> items = new ArrayList<sg.bigo.drarimex.iheima.datatypes.YYHistoryItem>();
        items.add(recruitPost(1));
        ListView list = new ListView(screen);
        list.setAdapter(new sg.bigo.xhalo.iheima.chat.message.ChatMessageAdapter(screen, items));
        screen.setContentView(list);
        // The list is measured and laid out at exactly 480×800. Without a layout pass it makes no
        // child rows and the count stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // An own post arrives above the received one: the received row's view is recycled.
        items.add(0, recruitPost(0));
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Both rows must be built. The recycled received view must not be reused for the own
        // post's row.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void tappingAModuleWebsiteRowWithNoAppForItsLinkKeepsTheChat() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, starting an activity no app resolves throws as on a device, so
        // the row's tap has to cope with that.
        Shadows.shadowOf(screen.getApplication()).checkActivities(true);
        sg.bigo.drarimex.iheima.datatypes.YYExpandMessage site = new sg.bigo.drarimex.iheima.datatypes.YYExpandMessage();
        site.content = "/{rmexpand:{\"type\":10,\"msg\":\"see http://example.com/page\",\"entity\":{}}}";
        site.parse(site.content);
        site.direction = 1;
        site.chatId = 2002L;
        List<sg.bigo.drarimex.iheima.datatypes.YYHistoryItem> items = new ArrayList<sg.bigo.drarimex.iheima.datatypes.YYHistoryItem>();
        items.add(site);
        ListView list = new ListView(screen);
        // A null convert view makes the adapter build a new row.
        View row = new sg.bigo.xhalo.iheima.chat.message.ChatMessageAdapter(screen, items).getView(0, null, list);

        // The tap tries to open the link, and with no app to take it the screen must keep running.
        row.findViewById(sg.bigo.xhalo.R.id.stub_inbox_message_website_brief).performClick();
        assertFalse(screen.isFinishing());
    }
}
