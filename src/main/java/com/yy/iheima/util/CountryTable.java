/*
 * Looks up countries in XML raw resources and keeps a process-wide current country. Each country
 * element gives, by attribute position, its ISO code, a string resource reference for its display
 * name and its dialing code; entries whose name resource cannot be found are skipped. The current
 * country comes from a code saved in shared preferences, or from the device's country ISO when
 * none is saved, and falls back to a fixed CN entry when nothing matches. Saving a code and
 * setting the cached country are separate calls, so a caller that wants both must make both.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import com.yy.iheima.R;
import com.yy.sdk.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CountryTable {
    /**
     * Shared across calls. It is filled on first use by getCurrentCountry, replaced by
     * setCurrentCountry, may also be filled while lists are parsed, and is never cleared in this
     * class.
     */
    private static Country currentCountry;
    /**
     * Returned by both find methods when no entry matches or parsing fails.
     */
    private static Country defaultCountry = new Country("CN", "中国", "86");

    public static ArrayList<Country> getCountries(Context context) {
        return parseCountries(context, R.raw.countries);
    }

    public static ArrayList<Country> getHotCountries(Context context) {
        return parseCountries(context, R.raw.hot_countries);
    }

    /**
     * Returns every usable country in file order, or null if the XML cannot be read or parsed.
     */
    private static ArrayList<Country> parseCountries(Context context, int id) {
        InputStream is = null;
        try {
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            XmlPullParser parser = Xml.newPullParser();
            is = res.openRawResource(id); //id为xml资源id   

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);

            ArrayList<Country> countries = new ArrayList<Country>();
            // Mirrors getCurrentCountry: loadCountryCode returns an empty string when nothing is
            // stored, and in that case the device ISO is used.
            String countryCode = loadCountryCode(context);
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = DensityUtil.getCountryIso(context);
            }
            int eventType = 0;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("country")) { //一条country 记录
                        // Attributes are read by position: 0 is the ISO code, 1 the name resource
                        // reference and 2 the dialing code, so attribute order in the XML must
                        // stay fixed.
                        String regionName = parser.getAttributeValue(1);
                        // Keeps the part after the first slash, so "@string/foo" looks up a string
                        // named foo, and a value with no slash is used whole because indexOf
                        // returns -1. An unknown name gives ID 0, which makes getText throw and
                        // skips the entry.
                        int regionId = res.getIdentifier(regionName.substring(regionName.indexOf('/') + 1), "string", pkgName);
                        String region;
                        try {
                            region = res.getText(regionId).toString();
                        } catch (Resources.NotFoundException exp) {
                            continue;
                        }
                        String isoCode = parser.getAttributeValue(0);
                        Country country = new Country(isoCode, region, parser.getAttributeValue(2));
                        // Side effect: while no country is cached, parsing a list sets
                        // currentCountry to the country of the saved code, or else the device ISO.
                        if (currentCountry == null && country.isoCode.equals(countryCode)) {
                            currentCountry = country;
                        }
                        countries.add(country);
                    }
                }
            }
            return countries;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Resolves the country lazily on the first call and caches it, so a later change to the saved
     * code has no effect until setCurrentCountry replaces the cache. Because findCountryByCode
     * never returns null, the result is non-null from then on.
     */
    public static Country getCurrentCountry(Context context) {
        if (currentCountry == null) {
            String countryCode = loadCountryCode(context);
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = DensityUtil.getCountryIso(context);
            }
            currentCountry = findCountryByCode(context, countryCode);
        }
        return currentCountry;
    }

    /**
     * Null is ignored, so the cache cannot be cleared this way; the choice is not persisted, which
     * saveCountryCode must do separately.
     */
    public static void setCurrentCountry(Country currentCountry) {
        if (currentCountry != null) {
            CountryTable.currentCountry = currentCountry;
        }
    }

    /**
     * Scans the full country list and returns a new Country for the first exact ISO match. No
     * match, a parse error or a null code yields the shared default instance.
     */
    public static Country findCountryByCode(Context context, String countryCode) {
        InputStream is = null;
        try {
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            is = res.openRawResource(R.raw.countries); //id为xml资源id   
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            int eventType = 0;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("country")) { //一条country 记录
                        String regionName = parser.getAttributeValue(1);
                        int regionId = res.getIdentifier(regionName.substring(regionName.indexOf('/') + 1), "string", pkgName);
                        String region;
                        try {
                            region = res.getText(regionId).toString();
                        } catch (Resources.NotFoundException exp) {
                            continue;
                        }

                        String isoCode = parser.getAttributeValue(0);
                        if (isoCode.equals(countryCode)) {
                            return new Country(isoCode, region, parser.getAttributeValue(2));
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultCountry;
    }

    /**
     * Works like findCountryByCode but matches the dialing code as exact text, so "+86" does not
     * match "86". When several countries share a code, the first one in file order wins.
     */
    public static Country findCountryByPhoneCode(Context context, String phoneCode) {
        InputStream is = null;
        try {
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            is = res.openRawResource(R.raw.countries); //id为xml资源id   
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            int eventType = 0;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("country")) { //一条country 记录
                        String regionName = parser.getAttributeValue(1);
                        int regionId = res.getIdentifier(regionName.substring(regionName.indexOf('/') + 1), "string", pkgName);
                        String region;
                        try {
                            region = res.getText(regionId).toString();
                        } catch (Resources.NotFoundException exp) {
                            continue;
                        }

                        String code = parser.getAttributeValue(2);
                        if (code.equals(phoneCode)) {
                            return new Country(parser.getAttributeValue(0), region, code);
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultCountry;
    }

    /**
     * commit writes synchronously, and its success flag is ignored.
     */
    public static void saveCountryCode(Context context, String countriesCode) {
        SharedPreferences settings = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString("country_code", countriesCode);
        edit.commit();

    }

    /**
     * Returns an empty string when nothing was saved, which callers treat as unset.
     */
    public static String loadCountryCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return settings.getString("country_code", "");
    }
}
