package sg.bigo.drarimex.sdk.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import sg.bigo.drarimex.sdk.service.ServicePrefs;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/** What the module's service keeps on disk, and the small rules it applies to it. */
@RunWith(RobolectricTestRunner.class)
public class SdkConfigRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionDataIsSealedAndReadBackByTheNextInstance() throws Exception {
        byte[] plain = "cookie".getBytes(StandardCharsets.UTF_8);
        // Sealed bytes must decrypt to the input. A copy cut to 16 bytes, or missing its last
        // byte, decrypts to null rather than throwing.
        byte[] sealed = ProductListCallback.encrypt(context, plain);
        assertArrayEquals(plain, ProductListCallback.decrypt(context, sealed));
        assertNull(ProductListCallback.decrypt(context, Arrays.copyOf(sealed, 16)));
        assertNull(ProductListCallback.decrypt(context, Arrays.copyOf(sealed, sealed.length - 1)));

        // save writes xhalo_sdkuser.dat in the files dir. Each new instance reads that file, so
        // the checks below test what is on disk.
        SDKUserData data = new SDKUserData(context);
        data.uid = 42;
        data.name = "lin";
        data.cookie = new byte[] {1, 2, 3};
        data.countryCode = "SG";
        data.save();

        SDKUserData again = new SDKUserData(context);
        assertEquals(42, again.uid);
        assertEquals("SG", again.countryCode);
        assertTrue(again.isCookieValid());
        byte[] onDisk = Files.readAllBytes(new File(context.getFilesDir(), "xhalo_sdkuser.dat").toPath());
        // ISO-8859-1 maps every byte to one char, so the name must not appear anywhere in the raw
        // file.
        assertFalse(new String(onDisk, StandardCharsets.ISO_8859_1).contains("lin"));

        // Log-out drops the session but keeps who was signed in, across a restart.
        again.clearForLogout();
        // A fresh instance, so the cleared cookie and the kept uid and name are checked as
        // persisted.
        SDKUserData afterLogout = new SDKUserData(context);
        assertFalse(afterLogout.isCookieValid());
        assertEquals(42, afterLogout.uid);
        assertEquals("lin", afterLogout.name);
    }

    @Test
    public void configSettersPersistThroughTheStore() {
        AppConfig config = new AppConfig(context);
        config.setCountryCode("SG");
        config.setWeihuiName("hj42");
        config.setVibrateEnabled(false);

        // A fresh AppConfig proves each setter wrote to the store. The country code comes back
        // through the SDK user data.
        AppConfig again = new AppConfig(context);
        assertEquals("SG", again.getSdkUserData().countryCode);
        assertEquals("hj42", again.getWeihuiName());
        assertFalse(again.isVibrateOn());
    }

    @Test
    public void wifiOnlyCallsAndShownPhoneAreReadBackByTheNextInstance() {
        AppUserData data = new AppUserData(context);
        data.mTrafficCallOnlyWifiMode = AppUserData.ENUM_TRAFFIC_CALL_ONLY_WIFI_TRUE;
        data.hidePhoneToRoomFriend = false;
        data.save();

        AppUserData again = new AppUserData(context);
        assertEquals(AppUserData.ENUM_TRAFFIC_CALL_ONLY_WIFI_TRUE, again.mTrafficCallOnlyWifiMode);
        assertFalse(again.hidePhoneToRoomFriend);
    }

    @Test
    public void servicePrefsUseTheKeysTheScreensRead() {
        // The pref file names and keys are the ones other code reads, so renaming either breaks
        // that reading. The byte 3 is stored as an int under "url_id".
        ServicePrefs.saveUrls(context, "http://a", "http://b", (byte) 3);
        ServicePrefs.saveFrozenLength(context, 120);
        SharedPreferences urls = context.getSharedPreferences("xhalo_User_Private_Invite_Url", Context.MODE_PRIVATE);
        assertEquals("http://a", urls.getString("url", null));
        assertEquals("http://b", urls.getString("sec_url", null));
        assertEquals(3, urls.getInt("url_id", 0));
        assertEquals(120, context.getSharedPreferences("xhalo_SP_IVITE", Context.MODE_PRIVATE)
                .getInt("RDCHATROOM_FROZEN_LENGTH", 0));
    }

    /**
     * 0x0A01A8C0 read lowest byte first is C0, A8, 01, 0A, which gives 192.168.1.10. md5 of null
     * gives "" rather than throwing.
     */
    @Test
    public void networkUtilRules() {
        // Addresses come in network order, lowest byte first.
        assertEquals("192.168.1.10", NetworkUtil.intToIp(0x0A01A8C0));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NetworkUtil.md5("abc"));
        assertEquals("", NetworkUtil.md5((String) null));
        // Chunks of 2 with the remainder last: 5 items give [1,2], [3,4], [5].
        List<List<Integer>> parts = NetworkUtil.splitList(Arrays.asList(1, 2, 3, 4, 5), 2);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), parts);
        // Seconds to milliseconds: 5 becomes 5000.
        assertEquals(5000L, NetworkUtil.toMillis(5));
    }
}
