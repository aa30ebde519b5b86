package com.duowan.mobile.gamecenter.framework.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.duowan.mobile.gamecenter.util.ApkCache;
import com.duowan.mobile.gamecenter.util.GameUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The download manager's task rule: a queued or running download is not queued twice, a paused
 * one may be queued again, and a run copies the whole package into the package folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    final Context context = RuntimeEnvironment.getApplication();
    final Recorder recorder = new Recorder();

    @After
    public void tearDown() {
        DownloadManager.getInstance().unregister(context, recorder);
    }

    @Test
    public void queuedDownloadIsNotQueuedTwiceAndPausedOneMayBeQueuedAgain() {
        DownloadManager manager = DownloadManager.getInstance();
        manager.register(context, recorder);
        String url = "http://dl.example/queue-rule.apk";

        assertTrue(manager.startDownload(context, url, "g1"));
        assertTrue(manager.isDownloading(context, url));
        assertFalse(manager.startDownload(context, url, "g1"));

        manager.pauseDownload(context, url);
        assertFalse(manager.isDownloading(context, url));
        assertTrue(manager.startDownload(context, url, "g1"));

        assertEquals(Arrays.asList("pending g1", "paused g1 0", "pending g1"), recorder.events);
        manager.pauseDownload(context, url);
    }

    @Test
    public void runCopiesWholePackageAndReportsCompletion() throws Exception {
        byte[] data = new byte[100 * 1024];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File source = File.createTempFile("game", ".apk");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(data);
        }
        String url = source.toURI().toString();
        DownloadManager manager = DownloadManager.getInstance();
        manager.register(context, recorder);

        assertTrue(manager.startDownload(context, url, "g2"));
        manager.resumeDownload(context, url);
        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));

        assertFalse(manager.isDownloading(context, url));
        ApkCache cache = new ApkCache(context, false, GameUtils.APK_FOLDER);
        assertTrue(cache.exists(url));
        assertArrayEquals(data, Files.readAllBytes(new File(cache.getFilePath(url)).toPath()));
        assertEquals(data.length, GameUtils.getDownloadedSize(context, url));
        assertEquals("start g2", recorder.events.get(1));
        assertEquals("complete g2 " + data.length, recorder.events.get(recorder.events.size() - 1));
    }

    /** Records the events as text; counts down when a download completes. */
    static class Recorder implements DownloadCallback {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onDownloadPending(String gameId) {
            events.add("pending " + gameId);
        }

        @Override
        public void onDownloadStart(String gameId) {
            events.add("start " + gameId);
        }

        @Override
        public void onDownloadProgress(String gameId, int status, long totalSize, long rate, long downloadedSize) {
            if (status == 2) {
                events.add("complete " + gameId + " " + totalSize);
                done.countDown();
            }
        }

        @Override
        public void onDownloadError(String gameId, int errorCode, String message) {
            events.add("error " + gameId + " " + errorCode);
            done.countDown();
        }

        @Override
        public void onDownloadPaused(String gameId, long downloadedSize) {
            events.add("paused " + gameId + " " + downloadedSize);
        }

        @Override
        public void onInstalled(String packageName) {
            events.add("installed " + packageName);
        }
    }
}
