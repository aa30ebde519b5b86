/*
 * Manages home-screen shortcuts through the launcher INSTALL_SHORTCUT broadcast and, as a
 * fallback, through the launcher favorites content provider. FirstLaunchTask checks a
 * SharedPreferences flag in the background and, on the first launch only, asks isShortcutInstalled
 * whether an app-named entry exists. If none is found, onPostExecute broadcasts a shortcut to
 * SplashActivity and schedules ShortcutCheckRunnable ten seconds later, which inserts a favorites
 * row if the entry is still missing. createShortcutIntent separately builds a per-contact shortcut
 * intent with an avatar icon and returns it without sending it.
 */
package com.yy.iheima.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.startup.SplashActivity;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.List;

/**
 * 该类扩展了Android系统创建快捷方式的实现。
 */
public class ShortcutHelper {
    /**
     * 创建一个自定义的快捷方式
     * 
     * @return context为空或phone为空时返回null
     */
    @SuppressWarnings("deprecation")
    public static Intent createShortcutIntent(Context context, String phone, String title,
            String hdUrl, String sex, int uid) {

        // Null is returned when context is null or phone is empty; otherwise a toast is shown
        // before returning, although this method does not send the intent itself.
        if (null != context && !TextUtils.isEmpty(phone)) {
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            Bitmap iconBitmap;
            // Icon choice: without hdUrl, or when the avatar cache has no bitmap for it, a bundled
            // default is used, female when sex is "1" and male for any other value, including
            // null.
            if (TextUtils.isEmpty(hdUrl)) {
                if ("1".equals(sex)) {
                    iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.default_contact_avatar_female_0); // 默认女图片
                } else {
                    iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.default_contact_avatar_male_0); // 默认男图片
                }

            } else {
                iconBitmap = ImageCacheManager.getInstance().getAvatarCache().getBitmap(hdUrl);
                if (iconBitmap == null) {
                    // 获取不到图片时的处理
                    if ("1".equals(sex)) {
                        iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.default_contact_avatar_female_0); // 默认女图片
                    } else {
                        iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.default_contact_avatar_male_0); // 默认男图片
                    }
                }
            }
            // 快捷方式的动作
            Intent shortcutIntent = new Intent("com.yy.yymeet.EXTRA_SHORTCUT_OPEN");

            // The contact's phone and uid travel in the launched intent as key_phone and key_uid,
            // so the handler of the EXTRA_SHORTCUT_OPEN action can tell which contact was tapped.
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            shortcutIntent.putExtra("key_phone", phone);
            shortcutIntent.putExtra("key_uid", uid);
            intent.putExtra("duplicate", true); // 允许重复创建
            // 快捷方式的标题
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            // 快捷方式的图标
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap); // 一般为bitmap类型
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            Toast.makeText(context,
                    context.getString(R.string.friend_added_shortcut_launcher_toast, title),
                    Toast.LENGTH_SHORT).show();

            return intent;

        }
        return null;
    }

    /**
     * 判断启动快捷方式是否存在。
     * 
     * @param context
     * @return 找不到启动器的settings provider时返回true
     */
    @SuppressWarnings("deprecation")
    static boolean isShortcutInstalled(Context context) {
        String authority = null;
        boolean isShortcutInstalled = true;
        boolean fetched = false;
        // Scans every installed content provider; any provider whose authority contains both
        // "launcher" and "settings" is treated as a launcher settings provider.
        List<ProviderInfo> provider = context.getPackageManager()
                .queryContentProviders(null, 0, 0);
        if (provider != null) {
            for (ProviderInfo pi : provider) {
                if (pi.authority.contains("launcher") && pi.authority.contains("settings")) {
                    authority = pi.authority;
                    // Once one provider reports the app entry, fetched stays true and later
                    // providers are not queried, though authority still updates to the last match.
                    if (fetched == false) {
                        if (hasFavoriteShortcut(context, authority) || fetched)
                            fetched = true;
                        else
                            fetched = false;
                    }
                }
            }
        }
        // With no matching provider the result is true, so FirstLaunchTask and
        // ShortcutCheckRunnable treat the shortcut as present and add nothing.
        if (authority == null) {
            isShortcutInstalled = true;
            return isShortcutInstalled;
        }

        // With at least one matching provider, the result is true only if a queried provider had a
        // favorites row titled with the app name.
        isShortcutInstalled = fetched;
        return isShortcutInstalled;
    }

    /**
     * 在桌面上插入快捷方式的方法。
     * 
     * @param context
     */
    static void insertFavoriteShortcut(Context context) {
        // A row is inserted into every matching provider, not just the first; a failure on one
        // provider is logged and the loop moves on to the next.
        List<ProviderInfo> provider = context.getPackageManager()
                .queryContentProviders(null, 0, 0);
        if (provider != null) {
            for (ProviderInfo pi : provider) {
                if (pi.authority.contains("launcher") && pi.authority.contains("settings")) {
                    Uri uri = Uri.parse("content://" + pi.authority + "/favorites?notify=true");

                    try {
                        ContentValues values = new ContentValues();
                        values.put("title",
                                context.getString(com.yy.iheima.R.string.app_name));
                        // The intent column holds an intent URI string that targets SplashActivity
                        // with the MAIN action and LAUNCHER category.
                        values.put(
                                "intent", "#Intent;action=android.intent.action"
                                        + ".MAIN;category=android.intent."
                                        + "category.LAUNCHER;launchFlags=0x10200000;"
                                        + "component=com.yy.yymeet/"
                                        + SplashActivity.class.getName() + ";"
                                        + "end");
                        context.getContentResolver().insert(uri, values);
                    } catch (Exception e) {
                        Log.e("mark", e + "");
                        continue;
                    }
                }
            }
        }
    }

    private static boolean hasFavoriteShortcut(Context context, String authority) {
        boolean en = false;
        // Queries the favorites table for rows titled with the app name; moveToFirst returning
        // true means at least one such row exists. Any exception is logged and counts as no
        // shortcut.
        Uri uri = Uri.parse("content://" + authority + "/" + "favorites" + "?" + "notify"
                + "=true");
        Cursor c;
        try {
            c = context.getContentResolver().query(
                    uri,
                    new String[] {
                        "title"
                    },
                    "title=?",
                    new String[] {
                        context.getString(com.yy.iheima.R.string.app_name)
                    },
                    null);

            if (c != null) {
                en = c.moveToFirst();
                c.close();
            }
        } catch (Exception e) {
            Log.e("mark", e + "");
        }

        return en;
    }

    /**
     * 添加一个启动器的快捷方式的广播。
     * 
     * @param context
     */
    private static void addLauncherShortcut(Context context) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // Unlike the contact shortcut from createShortcutIntent, this one asks the launcher not to
        // add a second copy.
        shortcut.putExtra("duplicate", false); // 不允许重复创建

        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                context.getApplicationContext(),
                R.drawable.ic_launcher);

        // The launched intent is an explicit MAIN/LAUNCHER intent for SplashActivity, so tapping
        // the shortcut starts SplashActivity as a launcher entry.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, SplashActivity.class);

        // 快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context
                .getResources().getString(com.yy.iheima.R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        // The broadcast returns no result; the caller in FirstLaunchTask schedules
        // ShortcutCheckRunnable to look at the favorites table ten seconds later.
        context.sendBroadcast(shortcut);
    }

    public static class FirstLaunchTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Also read by ShortcutCheckRunnable after the task has finished, so it must still be
         * usable when the delayed check runs.
         */
        Context mContext;

        public FirstLaunchTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            // The flag is cleared before the check, so the shortcut logic runs at most once while
            // the LaunchConfig preferences persist, even if the check or later steps fail.
            SharedPreferences config = mContext.getSharedPreferences("LaunchConfig",
                    Context.MODE_PRIVATE);
            // 判断是否属于第一次启动。
            boolean firstlaunch = config.getBoolean("FirstLaunch", true);
            if (!firstlaunch) {
                // Returning true on later launches makes onPostExecute do nothing.
                return true;
            } else {
                // 将first launch设置位false
                // 修改保存的属性值
                SharedPreferences.Editor editor = config.edit();
                editor.putBoolean("FirstLaunch", false);
                editor.commit();
                // 检查快捷方式是否存在
                return isShortcutInstalled(mContext);
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            boolean existed = result;
            // Only a false result, meaning a launcher provider exists but has no app entry,
            // triggers the broadcast and the delayed check.
            if (!existed) {
                addLauncherShortcut(mContext);
                // The 10 * 1000 ms delay gives the launcher ten seconds to handle the broadcast
                // before ShortcutCheckRunnable looks again and inserts a row itself if needed.
                ThreadUtil.getHandler().postDelayed(new ShortcutCheckRunnable(this), 10 * 1000);
            }
        }

        @Override
        protected String getTag() {
            return "";
        }
    }
}
