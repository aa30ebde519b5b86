package com.yy.iheima.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.chat.message.TimelineFragment;
import com.yy.iheima.chat.message.media.VoiceRecorder;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import standin.UploadServer;

/**
 * A signed-in user opens a one-to-one chat as the app does, sends a text and finds it in the
 * chat's list, in the stored history, and again when the chat is opened anew; a recorded voice
 * is uploaded to the file server (its stand-in here) and goes on carrying the URL that serves it.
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
    public void sentTextShowsInTheChatAndStaysInItsHistory() {
        Application app = SdkServiceBinding.signIn(1000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CallUtil.openTimeline(caller, PEER);
        Intent open = shadowOf(caller).getNextStartedActivity();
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
        again.pause().stop().destroy();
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
