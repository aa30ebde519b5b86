/*
 * Static helpers that make sure files and directories exist, copy one file into another, find
 * cache, update and apk folders in the app's storage, and build message file names. The ensure and
 * recreate methods create what is missing and then check the disk again instead of using the
 * create call's return value, so their boolean means "usable now". copyFile uses recreateFile so
 * that it writes into an empty target. Directory lookups prefer external storage when
 * isExternalStorageMounted reports it mounted. The cache lookup falls back to internal storage,
 * while the update and apk lookups return null instead.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.os.Environment;

import sg.bigo.drarimex.sdk.util.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    /**
     * Returns true only if dir ends up as an existing directory; if a plain file already has that
     * path, it is left in place and the result is false.
     */
    public static boolean ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.exists() && dir.isDirectory();
    }

    /**
     * createNewFile throws IOException when the parent directory does not exist, and that
     * exception propagates; a directory at the path gives false.
     */
    public static boolean ensureFile(File file) throws IOException {
        if (!file.exists()) {
            // noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        }
        return file.exists() && file.isFile();
    }

    public static void deleteFile(File file) {
        if (file.exists() && file.isFile()) {
            // noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Deleting first drops the old contents, so ensureFile then makes a fresh empty file; a
     * directory at the path is not deleted, so the result is false.
     */
    public static boolean recreateFile(File file) throws IOException {
        deleteFile(file);
        return ensureFile(file);
    }

    public static boolean copyFile(File from, File to) {
        boolean success = false;
        if (from.exists() || from.isFile()) {
            try {
                recreateFile(to);
            } catch (IOException ignored) {
            }
            if (!to.exists() && !to.isFile()) return success;
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(from);
                out = new FileOutputStream(to);

                // Copies in 8192-byte chunks; read returns -1 at end of stream, and the last chunk
                // can be shorter than the buffer, so only count bytes are written.
                final byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);

                // Reached only after the whole input was copied with no exception; any exception
                // leaves success false.
                success = true;
            } catch (FileNotFoundException ignored) {
            } catch (IOException ignored) {
            } finally {
                // Each stream is closed in its own try, so a failure while closing the input still
                // lets the output close.
                try {
                    if (in != null) in.close();
                } catch (Exception ignored) {
                }
                try {
                    if (out != null) out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return success;
    }

    /**
     * A null path, a missing path, a directory or a zero-length file all give false.
     */
    public static boolean isFileNonEmpty(String path) {
        if (path == null) return false;
        File f = new File(path);
        return f.exists() && f.isFile() && f.length() > 0L;
    }

    public static File getCacheDirectory(Context context) {
        File result = null;
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // directory is the fallback.
        if (isExternalStorageMounted()) result = context.getExternalCacheDir();
        if (result == null) result = context.getCacheDir();
        if (result != null && !result.exists()) result.mkdirs();
        return result;
    }

    public static File getCacheFile(Context context, String name) {
        File result = null;
        File parent = getCacheDirectory(context);
        if (parent != null) {
            File target = new File(parent, name);
            // ensureDirectory makes name a subdirectory of the cache directory; the result is null
            // when it cannot, such as when a plain file already has that name.
            if (ensureDirectory(target)) result = target;
        }
        return result;
    }

    public static File getUpdateDirectory(Context context) {
        File dir = null;
        if (isExternalStorageMounted()) {
            dir = new File(context.getExternalFilesDir(null), "update");
            // A plain file named update would block mkdir, so it is removed first.
            if (dir.exists() && dir.isFile()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        // Null when external storage is not mounted or the directory could not be made.
        return dir == null || !dir.isDirectory() ? null : dir;
    }

    public static File getApkDirectory(Context context) {
        final File dir;
        if (isExternalStorageMounted()) {
            dir = new File(context.getExternalFilesDir(null), "apk");
            if (dir.exists() && dir.isFile()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else
            dir = null;
        return dir == null || !dir.isDirectory() ? null : dir;
    }

    public static String buildMsgName(String postfix) {
        // The clock makes names differ between calls, e.g. postfix ".jpg" gives msg_<millis>.jpg;
        // two calls in the same millisecond give the same name.
        return "msg_" + System.currentTimeMillis() + postfix;
    }

    public static String buildHashedMsgName(String name, String postfix) {
        // The result depends on name only through HashUtil.hash, unlike buildMsgName, which uses
        // the clock.
        return "msg_" + HashUtil.hash(name) + postfix;
    }

    public static boolean isExternalStorageMounted() {
        // A failure reading the storage state is logged and treated as not mounted.
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable("xhalo-app", "isExternalStorageExists fail", e);
            return false;
        }
    }
}
