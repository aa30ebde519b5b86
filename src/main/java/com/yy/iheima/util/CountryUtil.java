package com.yy.iheima.util;

import android.content.Context;

/**
 * The countries of the sign-up screens, read from {@link CountryTable}: by ISO code, the
 * current one, and the choice of the user.
 */
public final class CountryUtil {

    private CountryUtil() {
    }

    /** The country of the ISO code, or null when it is unknown. */
    public static CountryInfo getCountry(Context context, String isoCode) {
        if (isoCode == null) {
            return null;
        }
        Country country = CountryTable.findCountryByCode(context, isoCode);
        return country == null ? null : new CountryInfo(country);
    }

    /** The current country: the one chosen before, else the SIM's or the system's. */
    public static CountryInfo getDefaultCountry(Context context) {
        Country country = CountryTable.getCurrentCountry(context);
        return country == null ? null : new CountryInfo(country);
    }

    public static void setCurrent(CountryInfo country) {
        CountryTable.setCurrentCountry(country);
    }

    /** Keeps the user's choice of country. */
    public static void saveCountryIso(Context context, String isoCode) {
        CountryTable.saveCountryCode(context, isoCode);
    }
}
