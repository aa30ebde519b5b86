package com.yy.iheima.community.mediashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.yy.iheima.community.mediashare.data.LocalVideoItem;
import com.yy.iheima.community.mediashare.logic.VideoPublisher;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * Sharing a recorded video as far as the client goes: the publish screen hands the video with its
 * text to the publisher and closes; the upload needs a signed-in session and a server, neither
 * here, so the publish ends unsuccessful and the recorded video stays in its local folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSharePublishTest {
    /**
     * A fresh folder for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<MediaSharePublishActivity> screen;

    @Before
    public void connectSdkService() {
        SdkServiceBinding.connect();
    }

    @After
    public void unbind() {
        // Stays null when the test fails before the screen is built.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        SdkServiceBinding.disconnect();
    }

    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // 64 zero bytes; only the file's presence matters, not its content.
        out.write(new byte[64]);
        out.close();
        return file;
    }

    @Test
    public void publishWithoutServerEndsUnsuccessfulAndKeepsTheLocalVideo() throws IOException {
        File root = tmp.newFolder("videos");
        // The folder name "1000" is the video's time, and the cover "1000.jpg" shares it, as
        // LocalVideoFilesTest shows.
        File video = write(new File(root, "1000/1000.mp4"));
        File thumb = write(new File(root, "1000/1000.jpg"));
        // Starts as true, so the later assertFalse only passes if onPublishFinish ran with success
        // false.
        final boolean[] result = {true};
        VideoPublisher.PublishListener listener = new VideoPublisher.PublishListener() {
            @Override
            public void onPublishStart(VideoPublisher publisher) {
            }

            @Override
            public void onPublishProgress(VideoPublisher publisher, int progress) {
            }

            @Override
            public void onPublishFinish(VideoPublisher publisher, boolean success, long postId) {
                result[0] = success;
            }
        };
        // VideoPublisher is one shared instance, so the listener is removed in finally. Otherwise
        // it would outlive this test.
        VideoPublisher.getInstance().addListener(listener);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaSharePublishActivity.class)
                    .putExtra("key_video_path", video.getPath())
                    .putExtra("key_thumb_path", thumb.getPath())
                    .putExtra("key_started_by", 1);
            screen = Robolectric.buildActivity(MediaSharePublishActivity.class, intent).setup();
            MediaSharePublishActivity activity = screen.get();
            ((EditText) activity.findViewById(R.id.et_content)).setText("my first clip");
            activity.findViewById(R.id.btn_publish).performClick();

            // The screen closes, toasts and opens the community screen before the upload ends.
            assertTrue(activity.isFinishing());
            assertNotNull(ShadowToast.getLatestToast());
            Intent community = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommunityMediaShareActivity.class.getName(), community.getComponent().getClassName());

            // Advances 20 seconds so the upload, which has no session or server, can end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertFalse(result[0]);
            assertFalse(VideoPublisher.getInstance().isPublishing());
            // The publish that failed deleted nothing: the one folder is still listed.
            List<LocalVideoItem> kept = LocalVideoItem.listVideos(root, null);
            assertEquals(1, kept.size());
            assertTrue(video.exists());
        } finally {
            VideoPublisher.getInstance().removeListener(listener);
        }
    }
}
