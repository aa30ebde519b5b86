package com.yy.iheima.community.mediashare.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.iheima.community.mediashare.util.VideoCacheFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The local video folders (one folder a video, clip and cover) and the video cache's size limit.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    @Test
    public void videoFoldersAreListedNewestFirst() throws IOException {
        File root = tmp.newFolder("videos");
        // 1000 has clip and cover, 3000 a clip only, and 2000 only a cover.
        write(new File(root, "1000/1000.mp4"), 10);
        write(new File(root, "1000/1000.jpg"), 10);
        write(new File(root, "3000/clip.mp4"), 10);
        write(new File(root, "2000/cover.jpg"), 10);

        // 2000 has no mp4, so it is left out. The result is 3000 then 1000, newest first by folder
        // name.
        List<LocalVideoItem> items = LocalVideoItem.listVideos(root, null);

        assertEquals(2, items.size());
        assertEquals(3000, items.get(0).time);
        // No jpg in 3000, so it gets no thumb.
        assertNull(items.get(0).thumbPath);
        assertEquals(1000, items.get(1).time);
        assertTrue(items.get(1).thumbPath.endsWith("1000.jpg"));
    }

    @Test
    public void cacheIsTrimmedOldestFirst() throws IOException {
        File dir = tmp.newFolder("cache");
        File old = write(new File(dir, "a"), 100);
        File mid = write(new File(dir, "b"), 100);
        File fresh = write(new File(dir, "c"), 100);
        // Written together, the files would share a time, so explicit times fix the oldest-first
        // order.
        old.setLastModified(1000000L);
        mid.setLastModified(2000000L);
        fresh.setLastModified(3000000L);

        // Three files of 100 bytes make 300 against a 150 limit. Deleting "a" leaves 200, still
        // over, so "b" goes too; 100 fits.
        VideoCacheFiles.trimCache(dir, 150);

        assertFalse(old.exists());
        assertFalse(mid.exists());
        assertTrue(fresh.exists());
    }
}
