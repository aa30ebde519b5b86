package com.yy.iheima.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.chat.message.TimelineFragment;
import com.yy.iheima.chat.message.media.VoiceRecorder;
import com.yy.iheima.chat.message.picture.AllPicBrowserActivity;
import com.yy.iheima.chat.message.picture.PicturePreviewActivity;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.HttpHelper;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.UploadServer;

/**
 * A signed-in user opens a one-to-one chat as the app does, sends a text and finds it in the
 * chat's list, in the stored history, and again when the chat is opened anew; the chat's "more"
 * panel sends a picture from the album and a photo taken; a recorded voice is uploaded to the
 * file server (its stand-in here) and goes on carrying the URL that serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineChatTest {
    private static final long PEER = 12345L;

    public static ListView laidOutList(TimelineActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return (ListView) activity.findViewById(R.id.lv_timeline);
    }

    @After
    public void disconnect() {
        SdkServiceBinding.disconnect();
    }

    @Test
    public void sentTextShowsInTheChatAndStaysInItsHistory() throws Exception {
        Application app = SdkServiceBinding.signIn(1000);
        ActivityController<FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);
        CallUtil.openTimeline(tabs.get(), PEER);
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();

        ((EditText) chat.get().findViewById(R.id.et_input)).setText("hello there");
        chat.get().findViewById(R.id.btn_send).performClick();
        SdkServiceBinding.idle();

        ListView list = laidOutList(chat.get());
        assertEquals(1, list.getAdapter().getCount());
        TextView text = (TextView) list.getChildAt(0).findViewById(R.id.tv_text_msg_outbox);
        assertEquals("hello there", text.getText().toString());

        List<YYMessage> stored = MessageUtils.loadOlderMessages(app, PEER, 10, Long.MAX_VALUE);
        assertEquals(1, stored.size());
        assertEquals("hello there", stored.get(0).content);
        chat.pause().stop().destroy();

        ActivityController<TimelineActivity> again = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();
        list = laidOutList(again.get());
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_text_msg_outbox));

        // The "more" panel's tools send a picture picked from the album and a photo taken.
        File picture = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        again.get().findViewById(R.id.btn_more).performClick();
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.layout_expand_panel).getVisibility());
        GridView tools = (GridView) again.get().findViewById(R.id.gv_chat_tools);
        tools.performItemClick(null, 0, 0);
        Intent album = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(AllPicBrowserActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(again.get()).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("key_selected_path", new ArrayList<String>(Arrays.asList(picture.getPath()))));
        tools.performItemClick(null, 1, 1);
        Intent camera = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(again.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent preview = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        shadowOf(again.get()).receiveResult(preview, Activity.RESULT_OK,
                new Intent().putExtra("action", 1).putExtra("path", picture.getPath()));
        SdkServiceBinding.idle();
        int pictures = 0;
        for (YYMessage msg : MessageUtils.loadOlderMessages(app, PEER, 10, Long.MAX_VALUE)) {
            pictures += YYMessage.typeOfMessage(msg.content) == YYMessage.TYPE_PICTURE ? 1 : 0;
        }
        assertEquals(2, pictures);
        again.pause().stop().destroy();
        tabs.pause().stop().destroy();
    }

    @Test
    public void recordedVoiceIsUploadedAndGoesOnWithItsUrl() throws Exception {
        String savedBase = HttpHelper.uploadBase;
        HttpHelper.uploadBase = UploadServer.start().uploadUrl();
        try {
            Application app = SdkServiceBinding.signIn(1000);
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            CallUtil.openTimeline(caller, PEER);
            ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup();
            SdkServiceBinding.idle();

            File recorded = new File(app.getCacheDir(), "voice_test.amr");
            byte[] sound = "#!AMR\n voice bytes".getBytes("UTF-8");
            Files.write(recorded.toPath(), sound);
            VoiceRecorder.VoiceRecord record = new VoiceRecorder.VoiceRecord();
            record.path = recorded.getPath();
            record.duration = 2000;
            ((TimelineFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment))
                    .onRecordFinished(record);

            YYVoiceMessage voice = null;
            for (int i = 0; i < 100 && (voice == null || voice.getUrl() == null); i++) {
                SdkServiceBinding.idle();
                List<YYMessage> stored = MessageUtils.loadOlderMessages(app, PEER, 10, Long.MAX_VALUE);
                voice = stored.isEmpty() ? null : (YYVoiceMessage) stored.get(0);
            }
            assertNotNull(voice);
            assertTrue(voice.getUrl(), voice.getUrl().startsWith("http://127.0.0.1:"));
            assertArrayEquals(sound, download(voice.getUrl()));
            chat.pause().stop().destroy();
        } finally {
            HttpHelper.uploadBase = savedBase;
        }
    }

    private static byte[] download(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
