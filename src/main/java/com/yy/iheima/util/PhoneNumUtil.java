package com.yy.iheima.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import com.yy.sdk.util.BaseLogger;

import java.util.Locale;

/**
 * Phone numbers of the app. A number is kept normalized as E.164 text with a plus sign
 * ("+8613800000000"); the protocol and the databases carry it as a long of the same digits
 * (8613800000000). A number typed without a country code belongs to the current country (the
 * one chosen at sign-in, else the SIM's or the system's). Splits return the country part with
 * its plus ("+86") and the national number ("13800000000"); the country's own code
 * ({@link #getCountryCode}) is given without the plus ("86").
 */
public final class PhoneNumUtil {

    /** The kind of line a number is. */
    public enum YYPhoneNumberType {
        MOBILE, FIXED_LINE, FIXED_LINE_OR_MOBILE, TOLL_FREE, PREMIUM_RATE, VOIP, OTHER, UNKNOWN
    }

    private static final PhoneNumberUtil UTIL = PhoneNumberUtil.getInstance();
    private static final String DEFAULT_REGION = "CN";

    /** Region of numbers typed without a country code, refreshed from the context when given. */
    private static volatile String currentRegion = DEFAULT_REGION;

    private PhoneNumUtil() {
    }

    // ---- the current country ----

    /** Reads the current country again (after sign-in, a country pick or a locale change). */
    public static void updateCountryCode(Context context) {
        if (context == null) {
            return;
        }
        Country country = CountryTable.getCurrentCountry(context);
        if (country != null && !TextUtils.isEmpty(country.isoCode)) {
            currentRegion = country.isoCode.toUpperCase(Locale.US);
        }
    }

    public static void initCurrentAreaCode(Context context) {
        updateCountryCode(context);
    }

    /** Loads the number metadata of the current country ahead of the first parse. */
    public static void initAreaCodeInfo(Context context) {
        updateCountryCode(context);
        UTIL.getCountryCodeForRegion(currentRegion);
    }

    private static String region(Context context) {
        if (context != null) {
            updateCountryCode(context);
        }
        return currentRegion;
    }

    /** ISO code of the current country ("CN"). */
    public static String getCountryIso(Context context) {
        return region(context);
    }

    public static String getDefaultRegion(Context context) {
        return region(context);
    }

    /** ISO code of a calling code (86 gives "CN"), or null when unknown. */
    public static String getCountryIso(int callingCode) {
        String iso = UTIL.getRegionCodeForCountryCode(callingCode);
        return PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(iso) || "ZZ".equals(iso) ? null : iso;
    }

    public static String getIsoByCountryCode(Integer callingCode) {
        return callingCode == null ? null : getCountryIso(callingCode.intValue());
    }

    /** Calling code of the current country without the plus ("86"). */
    public static String getCountryCode(Context context) {
        return String.valueOf(UTIL.getCountryCodeForRegion(region(context)));
    }

    public static String getCountryCallingCode(Context context) {
        return getCountryCode(context);
    }

    public static String getDefaultCountryCode(Context context) {
        return getCountryCode(context);
    }

    public static String getLocalAreaCode(Context context) {
        return getCountryCode(context);
    }

    /** Calling code of the current country with the plus ("+86"), as in a split's first part. */
    public static String getCountryPrefix(Context context) {
        return "+" + getCountryCode(context);
    }

    public static String getLocalCountryCode(Context context) {
        return getCountryPrefix(context);
    }

    // ---- parsing ----

    private static String clean(String phone) {
        if (phone == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(phone.length());
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if ((c >= '0' && c <= '9') || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        String s = sb.toString();
        if (s.startsWith("00")) {
            s = "+" + s.substring(2);
        }
        return s;
    }

    private static Phonenumber.PhoneNumber parse(String phone, String region) {
        String s = clean(phone);
        if (TextUtils.isEmpty(s) || "+".equals(s)) {
            return null;
        }
        try {
            return UTIL.parse(s, s.startsWith("+") ? null : region);
        } catch (NumberParseException e) {
            return null;
        }
    }

    private static Phonenumber.PhoneNumber parse(Context context, String phone) {
        return parse(phone, region(context));
    }

    private static String e164(Phonenumber.PhoneNumber number) {
        return number == null ? null : UTIL.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    private static String nationalDigits(Phonenumber.PhoneNumber number) {
        return UTIL.getNationalSignificantNumber(number);
    }

    // ---- validity ----

    /** Whether the text is a possible number of the current country or, with a plus, any. */
    public static boolean isValidPhone(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        return number != null && UTIL.isPossibleNumber(number);
    }

    public static boolean isValidPhone(String phone) {
        return isValidPhone(null, phone);
    }

    public static boolean isValid(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidPhoneNum(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    /** Whether the number is a real one that can be dialled (valid for its country). */
    public static boolean isCallSupported(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        return number != null && UTIL.isValidNumber(number);
    }

    public static boolean isSupportedPhone(Context context, String phone) {
        return isCallSupported(context, phone);
    }

    public static boolean isSupportedNumber(Context context, String phone) {
        return isCallSupported(context, phone);
    }

    public static boolean isFreeDialPhone(Context context, String phone) {
        return isCallSupported(context, phone);
    }

    /** Whether the number belongs to the current country. */
    public static boolean isLocalNumber(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        return number != null
                && number.getCountryCode() == UTIL.getCountryCodeForRegion(region(context));
    }

    /** A mainland mobile number as typed: 11 digits starting with 1, maybe after +86. */
    public static boolean isMobileFormat(String phone) {
        String s = clean(phone);
        if (s == null) {
            return false;
        }
        if (s.startsWith("+86")) {
            s = s.substring(3);
        }
        return s.length() == 11 && s.charAt(0) == '1';
    }

    /** A mainland fixed line as typed: an area code starting with 0, then 7 or 8 digits. */
    public static boolean isLandlineFormat(String phone) {
        String s = clean(phone);
        if (s == null) {
            return false;
        }
        if (s.startsWith("+86")) {
            s = "0" + s.substring(3);
        }
        return s.startsWith("0") && !s.startsWith("00") && s.length() >= 10 && s.length() <= 12;
    }

    /** Whether two texts name the same number. */
    public static boolean isSamePhone(String a, String b) {
        if (TextUtils.equals(a, b)) {
            return true;
        }
        String na = normalizePhone(a);
        return na != null && na.equals(normalizePhone(b));
    }

    // ---- the kind of number ----

    public static YYPhoneNumberType getPhoneNumberType(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return YYPhoneNumberType.UNKNOWN;
        }
        switch (UTIL.getNumberType(number)) {
            case MOBILE:
                return YYPhoneNumberType.MOBILE;
            case FIXED_LINE:
                return YYPhoneNumberType.FIXED_LINE;
            case FIXED_LINE_OR_MOBILE:
                return YYPhoneNumberType.FIXED_LINE_OR_MOBILE;
            case TOLL_FREE:
                return YYPhoneNumberType.TOLL_FREE;
            case PREMIUM_RATE:
                return YYPhoneNumberType.PREMIUM_RATE;
            case VOIP:
                return YYPhoneNumberType.VOIP;
            case UNKNOWN:
                return YYPhoneNumberType.UNKNOWN;
            default:
                return YYPhoneNumberType.OTHER;
        }
    }

    public static YYPhoneNumberType getNumberType(Context context, String phone) {
        return getPhoneNumberType(context, phone);
    }

    // ---- normalized text (E.164 with plus); null when the text is no number ----

    public static String normalizePhone(Context context, String phone) {
        return e164(parse(context, phone));
    }

    public static String normalizePhone(String phone) {
        return normalizePhone(null, phone);
    }

    public static String normalize(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String normalize(String phone) {
        return normalizePhone(phone);
    }

    public static String normalizeNumber(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String normalizeNumber(String phone) {
        return normalizePhone(phone);
    }

    public static String normalizePhoneNumber(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String getNormalizedPhone(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String formatPhone(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String formatPhone(String phone) {
        return normalizePhone(phone);
    }

    public static String formatPhoneNum(String phone) {
        return normalizePhone(phone);
    }

    public static String formatPhoneNumber(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String formatFullPhone(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String formatNumber(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String formatNumberForContact(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String formatWithCountryCode(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String formatInternational(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String formatInputPhone(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    public static String getValidPhone(Context context, String phone) {
        return normalizePhone(context, phone);
    }

    /** The number as typed, less spaces and separators. */
    public static String trimPhone(String phone) {
        return clean(phone);
    }

    /**
     * The number to hand to the dialler: without the country code when it is the current
     * country's, else in full; the text itself when it is no number.
     */
    public static String toDialNumber(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return clean(phone);
        }
        if (number.getCountryCode() == UTIL.getCountryCodeForRegion(region(context))) {
            return UTIL.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).replace(" ", "");
        }
        return e164(number);
    }

    public static String toLocalPhone(Context context, String phone) {
        return toDialNumber(context, phone);
    }

    public static String preparePhoneForContact(Context context, String phone) {
        return toDialNumber(context, phone);
    }

    // ---- text for display ----

    /**
     * The number as shown: national format for the current country, international otherwise;
     * the text itself when it is no number.
     */
    public static String getDisplayPhone(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return phone;
        }
        boolean local = number.getCountryCode() == UTIL.getCountryCodeForRegion(region(context));
        return UTIL.format(number, local ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                : PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    public static String formatNumberForDisplay(Context context, String phone) {
        return getDisplayPhone(context, phone);
    }

    public static String getFormattedPhone(Context context, String phone) {
        return getDisplayPhone(context, phone);
    }

    /** A number with its country part as shown: "+86 138 0000 0000". */
    public static String formatForDisplay(String phone, String countryCode) {
        Phonenumber.PhoneNumber number = parse(phone, regionOf(countryCode));
        return number == null ? phone : UTIL.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    public static String formatPhone(String phone, String countryCode) {
        return formatForDisplay(phone, countryCode);
    }

    public static String formatPhoneNumber(String phone, String countryCode) {
        return formatForDisplay(phone, countryCode);
    }

    public static String formatWithCountry(String phone, String countryCode) {
        return formatForDisplay(phone, countryCode);
    }

    /** Region of a calling code ("86" or "+86") or of an ISO code ("CN"). */
    private static String regionOf(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return currentRegion;
        }
        String code = countryCode.startsWith("+") ? countryCode.substring(1) : countryCode;
        if (TextUtils.isDigitsOnly(code)) {
            String iso = getCountryIso(Integer.parseInt(code));
            return iso == null ? currentRegion : iso;
        }
        return code.toUpperCase(Locale.US);
    }

    // ---- splits: ("+86", "13800000000"), null when the text is no number ----

    public static Pair<String, String> splitCountryCode(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return null;
        }
        return Pair.create("+" + number.getCountryCode(), nationalDigits(number));
    }

    public static Pair<String, String> splitNumber(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> splitPhone(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> splitPhoneNumber(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> getCountryCodeAndNumber(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> getPhoneNumberPair(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> parseCountryCode(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> parsePhone(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> parsePhoneCode(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> parsePhoneNumber(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> formatDisplayNumber(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> getFormattedNumberDesc(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    public static Pair<String, String> splitNumber(Context context, long phone) {
        return splitCountryCode(context, toPhoneString(phone));
    }

    public static Pair<String, String> splitPhone(Context context, long phone) {
        return splitNumber(context, phone);
    }

    /** The country's calling code without the plus ("86") and the national number. */
    public static Pair<String, String> getCountryInfo(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return null;
        }
        return Pair.create(String.valueOf(number.getCountryCode()), nationalDigits(number));
    }

    /** A stored number ("+86...") split against its ISO country. */
    public static Pair<String, String> splitStoredPhone(String phone, String isoCode) {
        Phonenumber.PhoneNumber number = parse(phone, regionOf(isoCode));
        if (number == null) {
            return null;
        }
        return Pair.create("+" + number.getCountryCode(), nationalDigits(number));
    }

    public static Pair<String, String> parseWithIso(String phone, String isoCode) {
        return splitStoredPhone(phone, isoCode);
    }

    // ---- numbers as longs (8613800000000); 0 when the text is no number ----

    public static long phoneToLong(String phone) {
        String normalized = normalizePhone(phone);
        if (normalized == null) {
            String digits = clean(phone);
            if (TextUtils.isEmpty(digits)) {
                return 0;
            }
            normalized = digits;
        }
        String digits = normalized.startsWith("+") ? normalized.substring(1) : normalized;
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long phoneToUid(String phone) {
        return phoneToLong(phone);
    }

    public static long parseLong(String phone) {
        return phoneToLong(phone);
    }

    public static long getPhoneLong(String phone) {
        return phoneToLong(phone);
    }

    public static long parsePhoneLong(String phone) {
        return phoneToLong(phone);
    }

    public static long parseNumber(String phone) {
        return phoneToLong(phone);
    }

    public static long parsePhone(String phone) {
        return phoneToLong(phone);
    }

    public static long parsePhoneNumber(String phone) {
        return phoneToLong(phone);
    }

    public static long phoneToNumber(String phone) {
        return phoneToLong(phone);
    }

    public static long phoneToTelNo(String phone) {
        return phoneToLong(phone);
    }

    public static long toLoginImsi(String phone) {
        return phoneToLong(phone);
    }

    public static long getPureNumber(String phone) {
        return phoneToLong(phone);
    }

    /** The long of a number read from a SIM of the given ISO country; 0 when none. */
    public static long parseSimPhone(Context context, String phone, String isoCode) {
        Phonenumber.PhoneNumber number = parse(phone, TextUtils.isEmpty(isoCode) ? region(context) : regionOf(isoCode));
        return number == null ? 0 : phoneToLong(e164(number));
    }

    public static long parseLocalNumber(Context context, String phone, String isoCode) {
        return parseSimPhone(context, phone, isoCode);
    }

    public static long toPhoneNumber(Context context, String phone, String isoCode) {
        return parseSimPhone(context, phone, isoCode);
    }

    /** The national number of a text as a long (13800000000); 0 when it is no number. */
    public static long getNationalNumber(String phone) {
        Phonenumber.PhoneNumber number = parse(phone, currentRegion);
        return number == null ? 0 : number.getNationalNumber();
    }

    public static long parseNationalNumber(String phone) {
        return getNationalNumber(phone);
    }

    /** The normalized text of a long ("+8613800000000"); null for 0. */
    public static String toPhoneString(long phone) {
        return phone <= 0 ? null : "+" + phone;
    }

    public static String longToPhone(long phone) {
        return toPhoneString(phone);
    }

    public static String formatPhone(long phone) {
        return toPhoneString(phone);
    }

    public static String formatPhoneNumber(long phone) {
        return toPhoneString(phone);
    }

    public static String formatPhoneFromLong(long phone) {
        return toPhoneString(phone);
    }

    public static String toPhoneNumber(long phone) {
        return toPhoneString(phone);
    }

    // ---- the device and the phone book ----

    /**
     * The SIM identity (IMSI) the number signs in with: the device's subscriber id, or the
     * number itself where the device gives none.
     */
    public static String getImsiForPhone(Context context, String phone) {
        String imsi = com.yy.sdk.util.DensityUtil.getImsi(context);
        return TextUtils.isEmpty(imsi) ? phone : imsi;
    }

    /**
     * The number last signed in with the SIM of this subscriber id (see
     * {@link com.yy.sdk.util.PhoneImsiCache}), or 0 when none is known. The card id is not
     * needed for the lookup.
     */
    public static long getCachedPhone(Context context, String imsi, String iccid) {
        if (context == null || TextUtils.isEmpty(imsi)) {
            return 0;
        }
        String phone = com.yy.sdk.util.PhoneImsiCache.getInstance(context).get(imsi);
        return TextUtils.isEmpty(phone) ? 0 : phoneToLong(phone);
    }

    /**
     * The phone book's name for a number: (the number, the contact's name), or null when no
     * contact has it.
     */
    public static Pair<String, String> getNamePair(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri,
                    new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
            if (c != null && c.moveToFirst()) {
                return Pair.create(phone, c.getString(0));
            }
        } catch (RuntimeException e) {
            BaseLogger.warn("yymeet-util", "phone lookup failed", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
