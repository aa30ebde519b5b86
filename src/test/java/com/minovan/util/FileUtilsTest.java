package com.minovan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Clearing a game cache folder, as the plugin proxy's cache deletion does. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void delAllFileEmptiesAFolderOfSeveralFilesAndSubfoldersAndKeepsIt() throws Exception {
        File cache = tmp.newFolder("game_cache");
        for (int i = 0; i < 4; i++) {
            assertTrue(new File(cache, "file" + i).createNewFile());
            File sub = new File(cache, "dir" + i);
            assertTrue(sub.mkdir());
            assertTrue(new File(sub, "inner").createNewFile());
        }

        FileUtils.delAllFile(cache.getAbsolutePath());

        assertTrue(cache.isDirectory());
        assertArrayEquals(new String[0], cache.list());
    }
}
