package sg.bigo.drarimex.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's country (from the SIM, the network, then the locale) and the screen density.
 */
public final class AppLocale {

    private AppLocale() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The upper-case ISO country of the SIM, else of the mobile network, else of the locale.
     */
    public static String getCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // An empty SIM country falls through to the network country.
            String iso = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getNetworkCountryIso();
            }
            if (!TextUtils.isEmpty(iso)) {
                // Locale.US keeps the case mapping independent of the device language; a Turkish
                // locale would otherwise change "i".
                return iso.toUpperCase(Locale.US);
            }
        }
        return getLocaleCode(context);
    }

    /**
     * The same value as getCountryIso.
     */
    public static String getCountryCode(Context context) {
        return getCountryIso(context);
    }

    /** The upper-case country of the current locale. */
    public static String getLocaleCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Falls back to the default locale when the configuration has none.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // The result is empty when the locale carries no country.
        return locale.getCountry().toUpperCase(Locale.US);
    }
}
