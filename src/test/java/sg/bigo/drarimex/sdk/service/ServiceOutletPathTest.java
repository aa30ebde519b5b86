package sg.bigo.drarimex.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.config.IConfigManager;
import sg.bigo.drarimex.sdk.config.SDKUserData;

/** A call from the app side reaches the service's managers through the binder interfaces. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOutletPathTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A binder that hides its local object, so calls go through the Proxy and a Parcel. */
    private static IBinder remoteOf(final Binder stub) {
        // queryLocalInterface returning null makes Stub.asInterface build its Proxy, so every call
        // is written to a Parcel and read back by the stub.
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void configCallsCrossTheBinderToTheStore() throws Exception {
        AppConfig manager = new AppConfig(context);
        IConfigManager outlet = IConfigManager.Stub.asInterface(remoteOf(manager));
        // asInterface must not have returned the local object; if it did, the Parcel path would go
        // untested.
        assertFalse(outlet == manager);

        outlet.setUserUid(8613800000000L);
        outlet.setWeihuiName("hj42");
        // The uid is read back as its decimal string through getPhoneNumber.
        assertEquals("8613800000000", outlet.getPhoneNumber());
        assertEquals("hj42", outlet.getWeihuiName());
        // A new AppConfig sees the value, so it was stored, not just held by the object the calls
        // went through.
        assertEquals("8613800000000", new AppConfig(context).getPhoneNumber());
    }

    @Test
    public void boundServiceHandsOutItsManagers() throws Exception {
        ServiceController<YYService> controller = Robolectric.buildService(YYService.class).create();
        IBinder binder = controller.get().onBind(new Intent(context, YYService.class));
        assertNotNull(binder);

        // onBind's result must be a Binder for this cast.
        BusinessCardCreator client = BusinessCardCreator.Stub.asInterface(remoteOf((Binder) binder));
        client.setKeepBackground(true, "sg.bigo.xhalo.test.KEEP");
        assertTrue(client.isKeepBackground());
        SDKUserData stored = new SDKUserData(context);
        // The flag and action are read back from a new SDKUserData, so they were stored.
        assertTrue(stored.keepBackground);
        assertEquals("sg.bigo.xhalo.test.KEEP", stored.broadcastAction);

        // The config manager handed out by the service reaches the same store as a direct
        // AppConfig.
        IConfigManager config = client.getUserData();
        config.setWeihuiName("from-app");
        assertEquals("from-app", new AppConfig(context).getWeihuiName());
        assertNotNull(client.getMessageManager());

        // Destroys the service and runs the work its destroy posts, so later tests start without
        // it.
        ModuleServiceBinding.destroy(controller);
    }
}
