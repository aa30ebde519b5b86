package sg.bigo.drarimex.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings the screens write through the config binder and the service reads back. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSlotsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The binder as another process sees it, so every call goes through Proxy and Stub. */
    private static IBinder remoteOf(final Binder stub) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands the parcelled call to the real stub, as the binder driver would.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void messageNoticesReadTheSettingTheSwitchWrites() throws Exception {
        IConfigManager outlet = IConfigManager.Stub.asInterface(remoteOf(new AppConfig(context)));
        // Message notices are on until the switch turns them off.
        assertTrue(outlet.isMsgNotifyEnabled());

        outlet.setNotificationsEnabled(false);

        assertFalse(outlet.isMsgNotifyEnabled());
        // A new AppConfig reads the same value, so the setting is stored, not kept in the
        // instance.
        assertFalse(new AppConfig(context).isMsgNotifyEnabled());
    }

    @Test
    public void storedPasswordHashIsWhatTheRelogInUses() throws Exception {
        IConfigManager outlet = IConfigManager.Stub.asInterface(remoteOf(new AppConfig(context)));

        outlet.setPasswordMd5("5f933566e6a228758725650790720349");

        AppConfig config = new AppConfig(context);
        // The hash set through the binder is the one AppInfoImpl hands out.
        assertEquals("5f933566e6a228758725650790720349", new AppInfoImpl(context, config).getPasswordMd5());
    }
}
