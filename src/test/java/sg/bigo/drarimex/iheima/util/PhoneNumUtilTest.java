package sg.bigo.drarimex.iheima.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.drarimex.sdk.util.TelephonyInfo;

/**
 * The phone number rules that sign-up (RegisterActivity, SignupSmsVerifyUserInfoActivity) and the
 * contacts (ContactPool, the phone book sync) apply through PhoneNumUtil, with China picked as
 * the user's country.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Set before each test, so national numbers are read as Chinese and getCountryPrefix gives
        // "86".
        CountryManager.setCurrentCountry(new Country("CN", "China", "86"));
    }

    @Test
    public void normalisesToE164AndPuid() {
        // sign-up: "+<code><number>" typed with separators is corrected to E.164
        assertEquals("+8613812345678", PhoneNumUtil.correctPhone(context, "+86 138-1234-5678"));
        // contacts: a national number is read in the picked country
        assertEquals("+8613812345678", PhoneNumUtil.formatPhone(context, "138 1234 5678"));
        // a stored puid (as the service keeps the bound number) reads back as international
        assertEquals("+8613812345678", PhoneNumUtil.formatPhone("8613812345678"));
        // A puid is the E.164 digits without "+" as a long. "+8613812345678" becomes
        // 8613812345678, and input too short to parse, such as "12", gives 0.
        assertEquals(8613812345678L, PhoneNumUtil.getPuid("+8613812345678"));
        assertEquals("+8613812345678", PhoneNumUtil.toPhoneString(8613812345678L));
        // Text with no number gives null rather than throwing.
        assertNull(PhoneNumUtil.formatPhone(context, "abc"));
        assertEquals(0L, PhoneNumUtil.getPuid("12"));
    }

    @Test
    public void oneSimIsNoDualSim() {
        // sign-up keeps the SIM's number only on a device with one SIM
        assertFalse(TelephonyInfo.create(context).hasDualSim());
    }

    @Test
    public void listingTheCountriesKeepsThePickedCountry() {
        // as the sign-up screen does when it lists the countries to pick from
        assertFalse(CountryManager.getCountries(context).isEmpty());
        // Listing the countries must not reset the country picked in setUp.
        assertEquals("CN", CountryManager.getCurrentCountry(context).code);
    }

    @Test(expected = NumberFormatException.class)
    public void parseNumberRejectsText() {
        // Unlike getPuid, parseNumber throws on text instead of returning 0.
        PhoneNumUtil.parseNumber("no number");
    }

    @Test
    public void splitsCountryCodeAndValidates() {
        // The region decides how "+86…" splits: country code "86" and national "13812345678".
        Pair<String, String> parts = PhoneNumUtil.splitPhone("+8613812345678", "CN");
        assertEquals("86", parts.first);
        assertEquals("13812345678", parts.second);
        assertEquals("86", PhoneNumUtil.getCountryPrefix(context));
        assertTrue(PhoneNumUtil.isValidPhoneNumber("+8613812345678"));
        assertFalse(PhoneNumUtil.isValidPhoneNumber("+86123"));
        // A full number from another country is valid even with China picked.
        assertTrue(PhoneNumUtil.isValidFullPhone(context, "+16502530000"));
    }

    @Test
    public void formatsForDisplayDialingAndKind() {
        assertEquals("+86 138 1234 5678", PhoneNumUtil.formatPhone("+8613812345678", "CN"));
        // a number of the own country is shown and dialled nationally, a foreign one with its code
        assertEquals("138 1234 5678", PhoneNumUtil.formatPhoneForDisplay(context, "+8613812345678"));
        // A number of the picked country loses its code. A foreign one keeps "+1" and loses its
        // separators.
        assertEquals("13812345678", PhoneNumUtil.normalizePhone(context, "+8613812345678"));
        assertEquals("+16502530000", PhoneNumUtil.normalizePhone(context, "+1 650-253-0000"));
        assertEquals(PhoneNumUtil.YYPhoneNumberType.MOBILE, PhoneNumUtil.getPhoneType(context, "13812345678"));
        assertEquals(PhoneNumUtil.YYPhoneNumberType.FIXED_LINE, PhoneNumUtil.getPhoneType(context, "010 8888 8888"));
        // Two digits fit neither kind, so the type is UNKNOWN.
        assertEquals(PhoneNumUtil.YYPhoneNumberType.UNKNOWN, PhoneNumUtil.getPhoneType(context, "12"));
    }
}
