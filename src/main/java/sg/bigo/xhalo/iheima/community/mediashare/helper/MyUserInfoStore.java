/*
 * Keeps the user's name and head icon in a private SharedPreferences file whose name ends with the
 * current region code, so each region has its own copy. When the config service is unbound the
 * region code cannot be read: getPref then returns null, and putPref prints the stack trace and
 * drops the write. Writes use apply, so they are saved in the background rather than before the
 * call returns.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.Context;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

public class MyUserInfoStore {

    private static String KEY_NAME = "key_name";
    private static String KEY_HEAD_ICON = "key_head_icon";

    public static String getHeadIcon(){
        return getPref(KEY_HEAD_ICON);
    }

    public static void setName(String name) {
        putPref(KEY_NAME, name);
    }

    public static void setHeadIcon(String headIcon) {
        putPref(KEY_HEAD_ICON, headIcon);
    }

    private static String getPref(String key) {
        String value = null;
        try {
            String fileName = "xhalo_my_kk_user_info_" + ConfigServiceProxy.getRegionCode();
            value = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return value;
    }

    private static void putPref(String key, String value) {
        try {
            String fileName = "xhalo_my_kk_user_info_" + ConfigServiceProxy.getRegionCode();
            AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)
                    .edit().putString(key, value).apply();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
