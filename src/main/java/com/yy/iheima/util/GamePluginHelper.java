/*
 * Finds the game-center plugin APK under the app's external files directory, keeps only the newest
 * file there, and launches it through the plugin activity utilities. The static cachedFilePath is
 * shared state: getLatestPluginFile fills it, and clearPluginCache resets it together with the
 * plugin class-loader map. startGameCenter builds its intent through createGameIntent, which
 * relies on getLatestPluginFile. When no plugin file is found, the intent opens PluginInfoActivity
 * instead. If launching throws, the cache is cleared and PluginInfoActivity is opened with a
 * delete flag.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.Intent;

import com.duowan.plugin.base.DWClassLoader;
import com.duowan.plugin.base.activity.DWActivityUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.settings.PluginCenter.PluginInfoActivity;
import com.yy.iheima.stats.UsagePrefs;

import com.yy.sdk.util.BaseLogger;
import java.io.File;

/**
 *【Game plugin helper】
 */
public class GamePluginHelper {

    private static final String logTag = GamePluginHelper.class.getSimpleName();

    /**
     * 【Game plugin 所在的目录】
     */
    public static String getPluginDir(Context ctx) {
        // Resolves to <external files dir>/plugin/gamecenter/ and is logged on every call,
        // including each call from getGameApkPath and getLatestPluginFile.
        final File pluginDir = new File(ctx.getExternalFilesDir(null), "plugin/gamecenter/");
        BaseLogger.info(logTag, "### game plugin dir:" + pluginDir);
        return pluginDir.getAbsolutePath();
    }

    /**
     * 【Game plugin 路径】
     */
    public static String getGameApkPath(Context ctx) {
        final File pluginFile = new File(getPluginDir(ctx), "gamecenter.apk");
        return pluginFile.getAbsolutePath();
    }

    /**
     * The absolute path of the last plugin file chosen. It is reused while that file still exists
     * and is reset by clearPluginCache.
     */
    private static String cachedFilePath = null;

    public static void startGameCenter(final Context ctx, final String from) {
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                "StartPluginCenter", null);
        try {
            Intent it = createGameIntent(ctx);
            it.putExtra("ACCOUNT", ConfigOutlet.getChannel());
            it.putExtra("FROM", "weihui");
            if (from != null) {
                it.putExtra("c", from);
            }
            ctx.startActivity(it);
        } catch (Exception e) {
            clearPluginCache();
            BaseLogger.errorWithThrowable(logTag, "start activity:", e);
            Intent intent = new Intent(ctx, PluginInfoActivity.class);
            intent.putExtra("extra_delete_old_file", true);
            if (from != null) {
                intent.putExtra("c", from);
            }
            ctx.startActivity(intent);
            e.printStackTrace();
        }
    }

    public static Intent createGameIntent(Context ctx) {
        File pluginFile = getLatestPluginFile(ctx);
        if (pluginFile == null) {
            return new Intent(ctx, PluginInfoActivity.class);
        } else {
            return DWActivityUtils.getPluginIntent(ctx, pluginFile.getAbsolutePath(),
                    "com.duowan.mobile.gamecenter.ui.activity.GameMineActivity");
        }
    }

    public static File getLatestPluginFile(Context ctx) {
        File file = null;
        final File pluginDir = new File(getPluginDir(ctx));
        if (pluginDir != null && pluginDir.exists() && !pluginDir.isFile()) {
            // A cache hit returns at once, skipping the scan and deletions. A cached path whose
            // file is gone falls through to a fresh scan.
            if (cachedFilePath != null) {
                file = new File(cachedFilePath);
                if (file.exists()) {
                    return file;
                }
            }
            file = null;
            long modified = 0;
            // 只保留最新修改的插件文件，较旧的文件被删除
            for (File child : pluginDir.listFiles()) {
                if (child.isDirectory()) {
                    continue;
                }

                // A strictly newer file replaces the candidate and deletes the old one, while
                // files with an equal or older timestamp are deleted at once. For example,
                // timestamps 5, 9, 7 in listing order: 5 is kept, then deleted when 9 arrives, and
                // 7 is deleted, so 9 remains. A file stamped 0 is always deleted.
                if (child.lastModified() > modified) {
                    modified = child.lastModified();
                    if (file != null) {
                        file.delete();
                    }
                    file = child;
                } else {
                    child.delete();
                    continue;
                }
            }
            // The loader map is cleared after every rescan, even when no file is found.
            DWClassLoader.clearMap();
            if (file != null) {
                cachedFilePath = file.getAbsolutePath();
            }
        }
        // Null when the directory is missing, is a file, or holds no regular files.
        return file;
    }

    public static void clearPluginCache() {
        cachedFilePath = null;
        DWClassLoader.clearMap();
    }

}
