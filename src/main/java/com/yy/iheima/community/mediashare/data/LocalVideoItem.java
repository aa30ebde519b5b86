package com.yy.iheima.community.mediashare.data;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A video kept on the device: its own folder, holding the clip (.mp4) and its cover (.jpg).
 */
public class LocalVideoItem {
    /** When it was made (the folder's name, in ms, or its change time). */
    public long time;
    public String directory;
    public String videoPath;
    public String thumbPath;

    /** The video in folder dir, or null when the folder holds no clip. */
    public static LocalVideoItem fromDirectory(File dir) {
        // null when dir isn't a readable folder.
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        LocalVideoItem item = new LocalVideoItem();
        item.directory = dir.getAbsolutePath();
        for (File f : files) {
            String name = f.getName().toLowerCase();
            // The match ignores case. The first .mp4 and the first image in listing order win, and
            // listing order isn't fixed.
            if (name.endsWith(".mp4") && item.videoPath == null) {
                item.videoPath = f.getAbsolutePath();
            } else if ((name.endsWith(".jpg") || name.endsWith(".png")) && item.thumbPath == null) {
                item.thumbPath = f.getAbsolutePath();
            }
        }
        // A folder holding only a cover counts as no video.
        if (item.videoPath == null) {
            return null;
        }
        try {
            // A numeric folder name is taken as the time; any other name falls back to the
            // folder's change time.
            item.time = Long.parseLong(dir.getName());
        } catch (NumberFormatException e) {
            item.time = dir.lastModified();
        }
        return item;
    }

    /** The videos in the folders under root, newest first. */
    public static List<LocalVideoItem> listVideos(File... roots) {
        // Null or unreadable roots are skipped. Only subfolders count, never files lying directly
        // under a root.
        List<LocalVideoItem> items = new ArrayList<LocalVideoItem>();
        for (File root : roots) {
            File[] dirs = root == null ? null : root.listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    LocalVideoItem item = fromDirectory(dir);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }
        Collections.sort(items, new Comparator<LocalVideoItem>() {
            @Override
            public int compare(LocalVideoItem a, LocalVideoItem b) {
                // b is compared before a, so the newest comes first; Long.compare can't overflow
                // the way subtraction could.
                return Long.compare(b.time, a.time);
            }
        });
        return items;
    }
}
