/*
 * Builds Country objects by scanning the country entries of raw XML resources and resolving each
 * display name through a string resource, and keeps one process-wide current country. The current
 * country is chosen lazily: a code saved in shared preferences wins, otherwise the locale's
 * country code is used, and findCountryByCode yields defaultCountry when nothing matches. While
 * the current country is still unset, parseCountries can fill it as a side effect. Every lookup
 * reopens and rescans the resource; only the current country is kept between calls.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.sdk.util.AppLocale;

public class CountryManager {

    /**
     * Stays null until getCurrentCountry, setCurrentCountry or a matching parseCountries entry
     * fills it; after that only setCurrentCountry replaces it.
     */
    private static Country currentCountry;
    /**
     * Both find methods return this same instance when no entry matches or reading fails.
     */
    private static Country defaultCountry = new Country("CN","中国","86");

    public static ArrayList<Country> getCountries(Context context) {
        return parseCountries(context, R.raw.countries);
    }
    public static ArrayList<Country> getHotCountries(Context context) {
        return parseCountries(context, R.raw.hot_countries);
    }

    /**
     * Returns the countries in file order, or null when the parser, the stream or a null value
     * raises an exception; entries whose name resource can't be found are left out. Attributes are
     * read by position (0 code, 1 name key, 2 phone code), so their order in the XML matters.
     */
    private static ArrayList<Country> parseCountries(Context context, int resId) {
        ArrayList<Country> countries = null;
        String country = null;
        String countryCode = null;
        String phoneCode = null;
        Country c = null;
        InputStream is = null;

        try {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            is = res.openRawResource(resId);
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            int eventType = parser.next();
            countries = new ArrayList<Country>();
            String savedCode = getSavedCountryCode(context);
            // Computed once before the loop so every entry is compared with the same code; an
            // empty saved code falls back to the locale's code.
            String preferredCode = TextUtils.isEmpty(savedCode)
                    ? AppLocale.getCountryCode(context) : savedCode;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    if (name.equals("country")) {
                        countryCode = parser.getAttributeValue(0);
                        String countryKey = parser.getAttributeValue(1);
                        // Keeps the text after the first slash, so a key a/b resolves to the
                        // string resource b; with no slash indexOf gives -1 and the whole key is
                        // used.
                        int index = countryKey.indexOf('/');
                        countryKey = countryKey.substring(index + 1);
                        // getIdentifier yields 0 for an unknown name, and getText then throws
                        // NotFoundException, which skips the entry.
                        int resid = res.getIdentifier(countryKey, "string", packageName);
                        try {
                            country = res.getText(resid).toString();
                        } catch (Resources.NotFoundException e) {
                            // The parser must advance here because continue bypasses the next() at
                            // the loop's end; otherwise the same tag would be handled again
                            // forever.
                            eventType = parser.next();
                            continue;
                        }

                        phoneCode = parser.getAttributeValue(2);
                        c = new Country(countryCode, country, phoneCode);
                        // As a side effect, while no country is cached, a parsed entry matching the
                        // saved code, or else the locale country, becomes currentCountry.
                        if (currentCountry == null && c.code.equals(preferredCode)) {
                            currentCountry = c;
                        }
                        countries.add(c);
                    }
                }
                eventType = parser.next();
            }
        }catch(XmlPullParserException e1){
            e1.printStackTrace();
            return null;
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }catch(NullPointerException e){
            e.printStackTrace();
            return null;
        }finally{
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return countries;
    }

    /**
     * findCountryByCode never returns null, so after the first call the field is set and later
     * parseCountries calls no longer change it.
     */
    public static Country getCurrentCountry(Context context) {
        if (currentCountry == null) {
            String savedCountryCode = getSavedCountryCode(context);
            currentCountry = findCountryByCode(context, TextUtils.isEmpty(savedCountryCode)
                    ? AppLocale.getCountryCode(context) : savedCountryCode);
        }
        return currentCountry;
    }

    /**
     * Null is ignored so the cached country can't be cleared; the choice lives in memory only, and
     * persisting it is left to saveCountryCode.
     */
    public static void setCurrentCountry(Country country) {
        if (country != null) {
            currentCountry = country;
        }
    }

    /**
     * Returns a new Country for the first entry whose code equals countryCode; an entry with a
     * missing name resource is skipped even if its code matches. Exceptions are logged and fall
     * through to defaultCountry, as does reaching the end of the file.
     */
    public static Country findCountryByCode(Context context, String countryCode) {
        InputStream is = null;
        String country = null;
        String temp = null;
        String phoneCode = null;
        String packageName = null;

        try {
            Resources res = context.getResources();
            packageName = context.getPackageName();
            is = res.openRawResource(R.raw.countries);
            XmlPullParser parser;
            parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    if (name.equals("country")) {
                        temp = parser.getAttributeValue(1);
                        int index = temp.indexOf('/');
                        temp = temp.substring(index + 1);
                        int resid = res.getIdentifier(temp, "string", packageName);
                        try {
                            country = res.getText(resid).toString();
                        } catch (Resources.NotFoundException e) {
                            eventType = parser.next();
                            continue;
                        }

                        temp = parser.getAttributeValue(0);
                        if (temp.equals(countryCode)) {
                            phoneCode = parser.getAttributeValue(2);
                            return new Country(temp, country, phoneCode);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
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
     * Same scan as findCountryByCode but matched on the phone code attribute; the first entry in
     * file order wins, so when several countries share a dialing code the earliest is returned.
     */
    public static Country findCountryByPhone(Context context, String phoneCode) {
        InputStream is = null;
        String country = null;
        String temp = null;
        String packageName = null;

        try {
            Resources res = context.getResources();
            packageName = context.getPackageName();
            is = res.openRawResource(R.raw.countries);
            XmlPullParser parser;
            parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    if (name.equals("country")) {
                        temp = parser.getAttributeValue(1);
                        int index = temp.indexOf('/');
                        temp = temp.substring(index + 1);
                        int resid = res.getIdentifier(temp, "string", packageName);
                        try {
                            country = res.getText(resid).toString();
                        } catch (Resources.NotFoundException e) {
                            eventType = parser.next();
                            continue;
                        }

                        temp = parser.getAttributeValue(2);
                        if (temp.equals(phoneCode)) {
                            String countryCode = parser.getAttributeValue(0);
                            return new Country(countryCode, country, phoneCode);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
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

    public static void saveCountryCode(Context context, String countryCode) {
        SharedPreferences preference = context.getSharedPreferences("xhalo_userinfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("country_code", countryCode);
        // commit writes synchronously to the same file and key that getSavedCountryCode reads.
        editor.commit();
    }

    /**
     * Returns an empty string when nothing was saved, which callers treat as absent.
     */
    public static String getSavedCountryCode(Context context) {
        SharedPreferences preference = context.getSharedPreferences("xhalo_userinfo",
                Context.MODE_PRIVATE);
        return preference.getString("country_code", "");
    }
}
