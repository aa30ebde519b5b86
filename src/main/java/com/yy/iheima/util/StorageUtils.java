package com.yy.iheima.util;

import android.content.Context;
import android.os.Environment;

import com.yy.sdk.util.FileUtil2;

import com.yy.sdk.util.BaseLogger;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * The file operation helper class, it is appending to the SDK {@link FileUtil2}.
 * </p>
 */
public final class StorageUtils {
    /**
     * 检查文件夹是否存在。如果不存在，则创建对应文件夹，如果最终文件夹存在则返回存在，否则不存在
     * 
     * @param dir
     * @return
     */
    public static boolean ensureDirectory(File dir) {
        if (!dir.exists()) {
            // The result of mkdirs is not used; the check below decides. A plain file at this path
            // makes the method return false.
            dir.mkdirs();
        }
        return dir.exists() && dir.isDirectory();
    }

    /**
     * 检查文件是否存在。如果不存在，则创建对应文件，如果最终文件存在则返回存在，否则不存在
     * 
     * @param file
     * @return
     */
    public static boolean ensureFile(File file) throws IOException {
        if (!file.exists()) {
            // An IOException here, for example when the parent directory is missing, reaches the
            // caller.
            file.createNewFile();
        }
        return file.exists() && file.isFile();
    }

    /**
     * 如果文件存在则删除
     * 
     * @param file
     */
    public static void deleteIfFile(File file) {
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public static boolean recreateFile(File file) throws IOException {
        // The result is an empty file. A directory at this path is not deleted, so ensureFile then
        // returns false.
        deleteIfFile(file);
        return ensureFile(file);
    }

    /**
     * 拷贝文件。请确保src为"存在的文件"，dst有读写权限。
     * 
     * @param src
     * @param dst
     * @return
     */
    public static boolean copyFile(File src, File dst) {
        boolean succeed = false;
        // A source that cannot be read leaves succeed false.
        if (src.exists() || src.isFile()) {
            try {
                // dst is emptied first. An IOException here is ignored because the check below
                // decides whether copying goes on.
                recreateFile(dst);
            } catch (IOException e) {
                // ignore
            }
            if (dst.exists() || dst.isFile()) {
                FileInputStream input = null;
                FileOutputStream output = null;
                try {
                    input = new FileInputStream(src);
                    output = new FileOutputStream(dst);

                    byte[] buffer = new byte[8 * 1024];
                    int numRead = 0;
                    while ((numRead = input.read(buffer)) != -1) {
                        output.write(buffer, 0, numRead);
                    }
                    // Set only after every byte is written. A read or write error returns false
                    // and may leave a partial dst.
                    succeed = true;
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    // input or output stays null when opening failed, and the catch also absorbs
                    // that case.
                    try {
                        input.close();
                    } catch (Exception e) {
                    }
                    try {
                        output.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return succeed;
    }

    public static boolean isNonEmptyFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file != null && file.exists() && file.isFile() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return a usable cache directory (external if available, internal
     * otherwise).
     * 
     * @param context The context to use
     * @return The cache directory
     */
    public static File getCacheDirectory(final Context context) {
        File cacheDirectory = null;

        if (isExternalStorageMounted()) {
            // getExternalCacheDir can return null even when storage is mounted; internal storage
            // is then used.
            cacheDirectory = context.getExternalCacheDir();
        }
        if (null == cacheDirectory) {
            cacheDirectory = context.getCacheDir();
        }

        // The result of mkdirs is not checked, so the returned directory may not exist.
        if (null != cacheDirectory && !cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }

        return cacheDirectory;
    }

    public static File getCacheFile(Context context, String filePath) {
        File cacheFile = null;
        File cacheDir = getCacheDirectory(context);
        if (cacheDir != null) {
            File _cacheFile = new File(cacheDir, filePath);
            // filePath is created as a directory, not a file; the method returns null when that
            // fails.
            if (ensureDirectory(_cacheFile)) {
                cacheFile = _cacheFile;
            }
        }
        return cacheFile;
    }

    /**
     * 获取扩展存储上的update目录，扩展存储不可用或目录不可用时返回null
     * 
     * @return
     */
    public static File getUpdateDir(Context context) {
        File updateDir = null;
        if (isExternalStorageMounted()) {
            updateDir = new File(context.getExternalFilesDir(null), "update");
            if (updateDir.exists()) {
                if (updateDir.isFile()) {
                    // A plain file named "update" is removed so the directory can take its place.
                    updateDir.delete();
                }
            }
            if (!updateDir.exists()) {
                updateDir.mkdir();
            }
        } else {
            updateDir = null;
        }
        if (updateDir != null) {
            // Null when the directory still could not be made.
            if (!updateDir.isDirectory()) {
                updateDir = null;
            }
        }
        return updateDir;
    }

    /**
     * 获取扩展存储上的apk目录，扩展存储不可用或目录不可用时返回null
     * 
     * @return
     */
    public static File getApkDir(Context context) {
        File apkDir = null;
        if (isExternalStorageMounted()) {
            apkDir = new File(context.getExternalFilesDir(null), "apk");
            if (apkDir.exists()) {
                if (apkDir.isFile()) {
                    // A plain file named "apk" is removed so the directory can take its place.
                    apkDir.delete();
                }
            }

            if (!apkDir.exists()) {
                apkDir.mkdir();
            }
        } else {
            apkDir = null;
        }
        if (apkDir != null) {
            if (!apkDir.isDirectory()) {
                apkDir = null;
            }
        }
        return apkDir;
    }

    /**
     * 通过时间戳生成文件名。
     * 
     * @param extensionName 文件后缀名。
     * @return
     */
    public static String buildTimestampMsgName(String extensionName) {
        // Names are unique only to the millisecond, so two calls in the same millisecond give the
        // same name. extensionName must include its dot, as in "msg_<millis>.jpg".
        return "msg_" + System.currentTimeMillis() + extensionName;
    }

    /**
     * 通过种子生成文件名。
     * 
     * @param seed 文件名种子。
     * @param extensionName 文件后缀名。
     * @return
     */
    public static String buildMsgName(String seed, String extensionName) {
        // The same seed always gives the same name.
        return "msg_" + FileUtil2.hashName(seed) + extensionName;
    }

    public static boolean isExternalStorageMounted() {
        boolean isExternalStorageExists = false;
        try {
            isExternalStorageExists = Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            BaseLogger.warnWithThrowable("", "isExternalStorageExists fail", e);
        }
        return isExternalStorageExists;
    }
}
