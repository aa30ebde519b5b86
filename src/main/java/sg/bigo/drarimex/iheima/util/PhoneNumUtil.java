package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Locale;

/**
 * Phone number rules of the module, on libphonenumber: the E.164 form ("+8613812345678") that the
 * contacts, the caches and the server key on, the "puid" (the same digits as a long), the display
 * forms, the number's kind and the country calling codes. A number without a leading "+" is read in
 * the country the user picked (CountryManager), or, without a context, in the last such country or
 * the device's.
 */
public class PhoneNumUtil {
    private static final String TAG = "PhoneNumUtil";
    /**
     * Used when neither the last picked country nor the device locale gives a region that
     * libphonenumber knows.
     */
    private static final String FALLBACK_REGION = "CN";

    /** The kind of a number, as the dialogs tell mobile numbers (which get an SMS action) apart. */
    public enum YYPhoneNumberType {
        MOBILE, FIXED_LINE, OTHER, UNKNOWN
    }

    /**
     * libphonenumber's shared instance, used by every call here.
     */
    private static final PhoneNumberUtil util = PhoneNumberUtil.getInstance();

    /** The region last resolved from a context, for the calls that come without one. */
    private static volatile String lastRegion;

    private PhoneNumUtil() {
    }

    // ---- regions ----

    /** The ISO region numbers are read in: the picked country, else the device's, else CN. */
    static String region(Context context) {
        String region = null;
        if (context != null) {
            // A RuntimeException from the country lookup is logged, and the call falls back to the
            // default region rather than failing.
            try {
                Country c = CountryManager.getCurrentCountry(context);
                region = c != null ? c.code : null;
            } catch (RuntimeException e) {
                LevelLogUtil.warn(TAG, "current country unknown: " + e.getMessage());
            }
        }
        // An empty code from the lookup also falls back, and leaves lastRegion as it was.
        if (TextUtils.isEmpty(region)) {
            return defaultRegion();
        }
        // libphonenumber region codes are upper case ("CN"), so a lower-case picked code is raised
        // before use and before it is kept. Unlike defaultRegion, the picked code is not checked
        // against libphonenumber.
        region = region.toUpperCase(Locale.US);
        lastRegion = region;
        return region;
    }

    private static String defaultRegion() {
        // Order of choice: the last picked country, then the device locale's country, then CN.
        String region = lastRegion;
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        // getCountryCodeForRegion gives 0 for a region it does not know, which also covers a
        // locale with no country.
        if (TextUtils.isEmpty(region) || util.getCountryCodeForRegion(region.toUpperCase(Locale.US)) == 0) {
            return FALLBACK_REGION;
        }
        return region.toUpperCase(Locale.US);
    }

    private static String regionOrDefault(String iso) {
        return TextUtils.isEmpty(iso) ? defaultRegion() : iso.toUpperCase(Locale.US);
    }

    /**
     * Parses a number in a region. A bare digit string that is no valid number there is tried once
     * more as an international number, so stored puids ("8613812345678") read back right. Null when
     * the text holds no number.
     */
    static PhoneNumber parse(String number, String region) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // Surrounding spaces are dropped before both readings.
        String trimmed = number.trim();
        PhoneNumber parsed = null;
        try {
            // Text with a leading "+" is read as international whatever the region.
            parsed = util.parse(trimmed, region);
        } catch (NumberParseException e) {
            // tried below as an international number
        }
        // Retries only when the regional reading failed or is invalid, and the text neither has a
        // "+" already nor starts with 0. Example: "8613812345678" in CN is no valid national
        // number, but "+8613812345678" is. A number valid in the region is never read again.
        if ((parsed == null || !util.isValidNumber(parsed)) && !trimmed.startsWith("+")
                && !trimmed.startsWith("0")) {
            try {
                PhoneNumber international = util.parse("+" + trimmed, region);
                if (util.isValidNumber(international)) {
                    return international;
                }
            } catch (NumberParseException e) {
                // keep the regional reading
            }
        }
        // This may be a number that parsed but is not valid; callers that need validity check it
        // with isValid.
        return parsed;
    }

    private static PhoneNumber parseOrThrow(String number, String region) {
        PhoneNumber parsed = parse(number, region);
        if (parsed == null) {
            throw new NumberFormatException("not a phone number: " + number);
        }
        return parsed;
    }

    private static String e164(PhoneNumber number) {
        // isPossibleNumber checks only the length, so an invalid number of possible length still
        // gets an E.164 form.
        return number == null || !util.isPossibleNumber(number) ? null : util.format(number, PhoneNumberFormat.E164);
    }

    private static long puid(PhoneNumber number) {
        String e164 = e164(number);
        if (e164 == null) {
            return 0;
        }
        try {
            // Drops the "+": "+8613812345678" gives 8613812345678. E.164 holds at most 15 digits,
            // which fit in a long.
            return Long.parseLong(e164.substring(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isValid(PhoneNumber number) {
        return number != null && util.isValidNumber(number);
    }

    private static Pair<String, String> split(PhoneNumber number) {
        if (number == null) {
            return null;
        }
        // Calling code and national number as decimal strings, e.g. ("86", "13812345678"). The
        // national number is a long, so a leading zero of it is not kept.
        return new Pair<String, String>(String.valueOf(number.getCountryCode()),
                String.valueOf(number.getNationalNumber()));
    }

    private static String callingCode(String region) {
        int code = util.getCountryCodeForRegion(region);
        // 0 means libphonenumber does not know the region; the caller gets "".
        return code == 0 ? "" : String.valueOf(code);
    }

    // ---- the E.164 form ----

    /** The E.164 form of a number read in the context's country; null when it is no number. */
    public static String formatPhone(Context context, String phone) {
        return e164(parse(phone, region(context)));
    }

    public static String formatPhone(String phone) {
        return e164(parse(phone, defaultRegion()));
    }

    public static String formatPhoneNumber(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String formatPhoneNum(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String normalizePhone(String phone) {
        return formatPhone(phone);
    }

    public static String normalizePhoneNumber(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String normalizeE164Number(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String correctPhone(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String toInternationalPhone(String phone) {
        return formatPhone(phone);
    }

    /** The E.164 form, or the number's digits when it can't be read as a phone number. */
    public static String normalizeNumber(Context context, String phone) {
        String e164 = formatPhone(context, phone);
        // The fallback keeps only the digits of the text; null gives "".
        return e164 != null ? e164 : PhoneNumberUtil.normalizeDigitsOnly(phone == null ? "" : phone);
    }

    /** The E.164 form of the digits of a puid; "" when they are no number. */
    public static String toFullPhone(Context context, String digits) {
        String e164 = formatPhone(context, digits);
        return e164 != null ? e164 : "";
    }

    /** A puid back in E.164 form; null for 0. */
    public static String toPhoneString(long puid) {
        // A puid of 0 or below gives null. Example: 8613812345678 gives "+8613812345678".
        return puid > 0 ? "+" + puid : null;
    }

    public static String phoneFromLong(long puid) {
        return toPhoneString(puid);
    }

    public static String phoneFromNumber(long puid) {
        return toPhoneString(puid);
    }

    // ---- dialing and display ----

    /**
     * The number as the phone dials it: national digits when it belongs to the context's country,
     * else the E.164 form; null when it is no number.
     */
    public static String normalizePhone(Context context, String phone) {
        String region = region(context);
        PhoneNumber parsed = parse(phone, region);
        if (parsed == null) {
            return null;
        }
        // A number of an unknown region ("ZZ" or null from libphonenumber) never equals the
        // current region, so it goes out in E.164 form.
        if (region.equals(util.getRegionCodeForNumber(parsed))) {
            // Spaces, dashes and brackets of the national format are stripped: "138 1234 5678"
            // gives "13812345678".
            return util.format(parsed, PhoneNumberFormat.NATIONAL).replaceAll("[^0-9]", "");
        }
        return e164(parsed);
    }

    public static String toSmsNumber(Context context, String phone) {
        String number = normalizePhone(context, phone);
        // When the text can't be read, the raw text is sent unchanged.
        return number != null ? number : phone;
    }

    /**
     * The number for showing: national format ("138 1234 5678") when it belongs to the context's
     * country, else international ("+1 650-253-0000"); the text unchanged when it is no number.
     */
    public static String formatPhoneForDisplay(Context context, String phone) {
        String region = region(context);
        PhoneNumber parsed = parse(phone, region);
        if (parsed == null) {
            return phone;
        }
        boolean local = region.equals(util.getRegionCodeForNumber(parsed));
        return util.format(parsed, local ? PhoneNumberFormat.NATIONAL : PhoneNumberFormat.INTERNATIONAL);
    }

    public static String formatForDisplay(Context context, String phone) {
        return formatPhoneForDisplay(context, phone);
    }

    /** International format with the calling code set apart ("+86 138 1234 5678"). */
    public static String formatPhone(String phone, String countryIso) {
        PhoneNumber parsed = parse(phone, regionOrDefault(countryIso));
        // Unreadable text comes back unchanged; an empty or null ISO falls back to the default
        // region.
        return parsed == null ? phone : util.format(parsed, PhoneNumberFormat.INTERNATIONAL);
    }

    public static String formatPhoneNo(String phone, String countryIso) {
        return formatPhone(phone, countryIso);
    }

    /** The calling code and the national format of a number; throws when it is no number. */
    public static Pair<Integer, String> parsePhone(Context context, String phone) throws NumberFormatException {
        PhoneNumber parsed = parseOrThrow(phone, region(context));
        // Throws only when nothing parses; a parsed but invalid number still returns.
        return new Pair<Integer, String>(parsed.getCountryCode(), util.format(parsed, PhoneNumberFormat.NATIONAL));
    }

    // ---- puids ----

    /** The number as a long ("+8613812345678" gives 8613812345678); 0 when it is no number. */
    public static long getPuid(String phone) {
        // Read in the default region, not the context's; the number needs only a possible length,
        // not validity.
        return puid(parse(phone, defaultRegion()));
    }

    public static long toPhoneLong(String phone) {
        return getPuid(phone);
    }

    public static long toLongNumber(String phone) {
        return getPuid(phone);
    }

    public static long phoneToLong(String phone) {
        return getPuid(phone);
    }

    public static long phoneStrToLong(String phone) {
        return getPuid(phone);
    }

    public static long parsePhoneNo(String phone) {
        return getPuid(phone);
    }

    /** The puid of a number; throws when the text is no number. */
    public static long parseNumber(String phone) throws NumberFormatException {
        // Throws both when nothing parses and when the number has no E.164 form because its length
        // is impossible.
        long puid = puid(parseOrThrow(phone, defaultRegion()));
        if (puid == 0) {
            throw new NumberFormatException("not a phone number: " + phone);
        }
        return puid;
    }

    public static long parsePhoneNumber(String phone) throws NumberFormatException {
        return parseNumber(phone);
    }

    /** The national number of a number; throws when the text is no number. */
    public static long getNationalNumber(String phone) throws NumberFormatException {
        // No validity check; a parsed but invalid number still gives its national number.
        return parseOrThrow(phone, defaultRegion()).getNationalNumber();
    }

    /** The puid of a SIM's number read in the SIM's country; 0 when there is none or it is invalid. */
    public static long parsePhoneNumber(Context context, String number, String countryIso) {
        // The SIM's ISO may come in lower case; an empty one falls back to the context's country.
        PhoneNumber parsed = parse(number, TextUtils.isEmpty(countryIso) ? region(context)
                : countryIso.toUpperCase(Locale.US));
        // Unlike getPuid, an invalid number gives 0 here.
        return isValid(parsed) ? puid(parsed) : 0;
    }

    public static long parseSimPhoneNumber(Context context, String number, String countryIso) {
        return parsePhoneNumber(context, number, countryIso);
    }

    public static long parsePhoneLong(Context context, String number, String countryIso) {
        return parsePhoneNumber(context, number, countryIso);
    }

    /** The puid of the SIM's own number; 0 without a SIM (no IMSI) or a valid number. */
    public static long getPuidFromSim(Context context, String imsi, String simNumber) {
        // The IMSI is only tested for being empty; the number is then read in the context's
        // country.
        if (TextUtils.isEmpty(imsi)) {
            return 0;
        }
        return parsePhoneNumber(context, simNumber, null);
    }

    // ---- calling code and national number ----

    /** The calling code and national number of a number read in a country; null when none. */
    public static Pair<String, String> splitPhone(String phone, String countryIso) {
        return split(parse(phone, regionOrDefault(countryIso)));
    }

    public static Pair<String, String> splitLocalPhoneNumber(String phone, String countryIso) {
        return splitPhone(phone, countryIso);
    }

    public static Pair<String, String> buildPhonePair(String phone, String countryIso) {
        return splitPhone(phone, countryIso);
    }

    public static Pair<String, String> phonePairFromIso(String phone, String countryIso) {
        return splitPhone(phone, countryIso);
    }

    public static Pair<String, String> splitPhoneNumber(Context context, String phone) {
        return split(parse(phone, region(context)));
    }

    public static Pair<String, String> parsePhoneNumber(Context context, String phone) {
        return splitPhoneNumber(context, phone);
    }

    /** The calling code and national number of a puid; null for 0. */
    public static Pair<String, String> splitPuid(Context context, long puid) {
        // The "+" makes the puid read as international, so the context's country doesn't change
        // the split.
        return puid > 0 ? splitPhoneNumber(context, toPhoneString(puid)) : null;
    }

    public static Pair<String, String> splitPhoneNumber(Context context, long puid) {
        return splitPuid(context, puid);
    }

    public static Pair<String, String> phonePairFromLong(Context context, long puid) {
        return splitPuid(context, puid);
    }

    public static Pair<String, String> formatPhoneNumberPair(Context context, long puid) {
        return splitPuid(context, puid);
    }

    // ---- checks ----

    public static boolean isValidPhoneNumber(String phone) {
        return isValid(parse(phone, defaultRegion()));
    }

    public static boolean isValidPhone(String phone) {
        return isValidPhoneNumber(phone);
    }

    public static boolean isValidNumber(String phone) {
        return isValidPhoneNumber(phone);
    }

    public static boolean isValidFullPhone(Context context, String phone) {
        return isValid(parse(phone, region(context)));
    }

    /** Whether the digits are a valid national number of the current country. */
    public static boolean isValidLocalPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        try {
            // Calls libphonenumber directly, so unlike parse there is no second reading as an
            // international number.
            return util.isValidNumber(util.parse(phone, defaultRegion()));
        } catch (NumberParseException e) {
            return false;
        }
    }

    public static boolean isPossibleNumber(Context context, String phone) {
        PhoneNumber parsed = parse(phone, region(context));
        // Length check only; the number need not be valid.
        return parsed != null && util.isPossibleNumber(parsed);
    }

    /** Whether the free call takes the number: a valid number of some country. */
    public static boolean isSupportedPhone(Context context, String phone) {
        return isValid(parse(phone, region(context)));
    }

    public static YYPhoneNumberType getPhoneType(Context context, String phone) {
        PhoneNumber parsed = parse(phone, region(context));
        if (!isValid(parsed)) {
            return YYPhoneNumberType.UNKNOWN;
        }
        switch (util.getNumberType(parsed)) {
            case MOBILE:
            // libphonenumber gives FIXED_LINE_OR_MOBILE where the two share numbering ranges; such
            // numbers count as mobile and keep the SMS action.
            case FIXED_LINE_OR_MOBILE:
                return YYPhoneNumberType.MOBILE;
            case FIXED_LINE:
                return YYPhoneNumberType.FIXED_LINE;
            // Toll-free, VoIP, pager and every other kind map to OTHER.
            default:
                return YYPhoneNumberType.OTHER;
        }
    }

    public static YYPhoneNumberType getPhoneNumberType(Context context, String phone) {
        return getPhoneType(context, phone);
    }

    /** Whether the number takes SMS (a mobile number). */
    public static boolean isMobileNumber(Context context, String phone) {
        return getPhoneType(context, phone) == YYPhoneNumberType.MOBILE;
    }

    // ---- countries ----

    /** The calling code of the current country ("86"). */
    public static String getCountryPrefix(Context context) {
        // The picked country's code isn't checked, so a code libphonenumber doesn't know gives "".
        return callingCode(region(context));
    }

    public static String getCurrentCountryCode(Context context) {
        return getCountryPrefix(context);
    }

    public static String getLocalCallingCode(Context context) {
        return getCountryPrefix(context);
    }

    public static String getLocalPhone(Context context) {
        return getCountryPrefix(context);
    }

    public static String getDefaultCountryCode(Context context) {
        return getCountryPrefix(context);
    }

    /** The name of the number's country in the device language; "" when unknown. */
    public static String getCountryName(String phone) {
        PhoneNumber parsed = parse(phone, defaultRegion());
        String region = parsed == null ? null : util.getRegionCodeForNumber(parsed);
        // "ZZ" is libphonenumber's code for an unknown region.
        if (TextUtils.isEmpty(region) || "ZZ".equals(region)) {
            return "";
        }
        // Named in the device's default locale.
        return new Locale("", region).getDisplayCountry();
    }
}
