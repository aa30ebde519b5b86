package com.yy.sdk.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The account data the service keeps on disk, encrypted. */
@RunWith(RobolectricTestRunner.class)
public class ConfigPersistenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cryptoRoundTripsAndRejectsDamagedData() {
        byte[] plain = "uid=42".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = CryptoUtil.encrypt(context, plain);
        // ISO-8859-1 maps each byte to one char, so this search looks at the raw sealed bytes.
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("uid=42"));
        assertArrayEquals(plain, CryptoUtil.decrypt(context, sealed));
        // DataCipher has to read what CryptoUtil writes.
        assertArrayEquals(plain, DataCipher.decrypt(context, sealed));
        // Dropping a single byte must give null, not garbled bytes and not an exception.
        assertNull(CryptoUtil.decrypt(context, java.util.Arrays.copyOf(sealed, sealed.length - 1)));
        // Three zero bytes are not sealed data either, and also give null.
        assertNull(CryptoUtil.decrypt(context, new byte[3]));
    }

    @Test
    public void userDataIsReadBackByTheNextInstance() throws Exception {
        AppUserData data = new AppUserData(context);
        data.phoneNo = 8613800000000L;
        data.nickName = "Lin";
        data.bindStatus = AppUserData.BIND_USER_NAME;
        data.completeRate = 70;
        data.save();

        // This fresh instance has to load what save wrote; it shares no fields with data.
        AppUserData again = new AppUserData(context);
        assertEquals(8613800000000L, again.phoneNo);
        assertEquals("Lin", again.nickName);
        assertEquals(70, again.completeRate);

        // The file under the files directory that save writes; renaming it breaks this read.
        byte[] onDisk = Files.readAllBytes(new File(context.getFilesDir(), "yyappuser.dat").toPath());
        assertFalse(new String(onDisk, StandardCharsets.ISO_8859_1).contains("Lin"));

        again.clear();
        // After clear, a fresh instance reads phoneNo as 0.
        assertEquals(0, new AppUserData(context).phoneNo);
    }
}
