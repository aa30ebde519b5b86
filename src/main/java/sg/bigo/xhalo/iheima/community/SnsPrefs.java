/*
 * Static accessors over two private preference files. One holds per-region counters for the
 * random-room hint. The other holds per-user values such as the album photo count, and
 * clearSpecialUserPrefs wipes that file in one call.
 */
package sg.bigo.xhalo.iheima.community;

import android.content.Context;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;

public class SnsPrefs {
    public static void clearSpecialUserPrefs() {
        AppContext.getContext().getSharedPreferences("xhalo_sns_special_user_preference", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static int getRandomRoomHintTimes() {
        int regionCode = 0;
        try {
            // If the service is unbound, the region code stays 0, so the count is read under the
            // key for region 0.
            regionCode = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The key ends in the region code; for example, region 12 reads
        // keyRandomRoomShowHintTimes12, and a missing key gives 0.
        return AppContext.getContext().getSharedPreferences("xhalo_sns_preference", Context.MODE_PRIVATE).getInt("keyRandomRoomShowHintTimes" + regionCode, 0);
    }

    public static void setRandomRoomHintTimes(int hintTimes) {
        int regionCode = 0;
        try {
            regionCode = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The write uses the same region-suffixed key as the getter, so the two stay paired only
        // while the region code is unchanged.
        AppContext.getContext().getSharedPreferences("xhalo_sns_preference", Context.MODE_PRIVATE).edit().putInt("keyRandomRoomShowHintTimes" + regionCode, hintTimes).commit();
    }

    public static int getAlbumPhotoCount(int defaultValue) {
        return AppContext.getContext().getSharedPreferences("xhalo_sns_special_user_preference", Context.MODE_PRIVATE).getInt("albumPhotoCount", defaultValue);
    }

    public static void setAlbumPhotoCount(int count) {
        // apply writes asynchronously, unlike the commit calls elsewhere in this class.
        AppContext.getContext().getSharedPreferences("xhalo_sns_special_user_preference", Context.MODE_PRIVATE).edit().putInt("albumPhotoCount", count).apply();
    }
}
