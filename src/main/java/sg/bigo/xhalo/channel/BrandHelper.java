package sg.bigo.xhalo.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

/**
 * Device-brand touches of the start: the brand's logo on the splash, where the app ships one
 * (a drawable named xhalo_splash_brand_ plus the brand in lower case), and the preparations
 * before the main screen opens.
 */
public class BrandHelper {
    /** Notification that tells the user to sign in again after a kick-off. */
    static final int NID_LOGIN_KICKOFF = 21013;

    private static Context appContext;

    private static int findLogo(Context context, String brand) {
        if (context == null || TextUtils.isEmpty(brand)) {
            return 0;
        }
        // The brand is lower-cased in the US locale so the name does not change with the device
        // language, and everything but a-z and 0-9 is dropped. Example: "Ab Cd-9" gives
        // xhalo_splash_brand_abcd9.
        String name = "xhalo_splash_brand_" + brand.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        // getIdentifier answers 0 when the app has no drawable of that name, and hasBrandLogo
        // tests for exactly that.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private static Context context() {
        // A null result is not kept, so a call made before the module's context is set asks again
        // next time.
        if (appContext == null) {
            appContext = sg.bigo.xhalo.iheima.AppContext.getContext();
        }
        return appContext;
    }

    public static boolean hasBrandLogo(String brand) {
        return findLogo(context(), brand) != 0;
    }

    public static int getBrandLogoRes(String brand) {
        return findLogo(context(), brand);
    }

    /** The logo ships with the app, so there is no address to load it from: the drawable shows. */
    public static String getBrandLogoUrl(String brand) {
        return "";
    }

    /**
     * Readies the main screen's start: a start that does not come from a log-in marks the account
     * as running (status 4), and the sign-in-again notice of an earlier kick-off is cleared.
     */
    public static void prepareLaunch(Activity activity, boolean fromLogin, boolean clearKickOffNotice) {
        if (!fromLogin) {
            // Status 4 is the value AppContext.isLoggedIn reads as logged in.
            AppPrefs.setRunningStatus(activity, 4);
        }
        if (clearKickOffNotice) {
            NotifyUtil.cancelNotification(activity, NID_LOGIN_KICKOFF);
        }
    }
}
