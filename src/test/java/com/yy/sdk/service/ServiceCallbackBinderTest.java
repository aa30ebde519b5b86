package com.yy.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks reach the app's own method for an event, in the same process and through the binder
 * (proxy, parcel, stub).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallbackBinderTest {

    /** A log-in callback as the log-in screen writes it. */
    static class LoginCallback extends ServiceCallback2.Stub {
        /**
         * Records calls in arrival order, so the tests can check order as well as content.
         */
        final List<String> events = new ArrayList<String>();

        public void onLoginSuccess() {
            events.add("success");
        }

        public void onLoginFailed(int code, String message) {
            events.add("failed " + code + " " + message);
        }
    }

    /** Hides the local object, so asInterface builds a Proxy that transacts. */
    static IBinder remote(final IBinder local) {
        // asInterface finds no local object through this binder and builds a Proxy. Every call is
        // then written to a Parcel, and onTransact hands it to the stub's own transact to decode
        // and dispatch.
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning null is what forces the proxy path.
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void sameProcessGetsTheObjectItself() {
        LoginCallback cb = new LoginCallback();
        // In the same process asInterface hands back the stub itself, with no proxy and no parcel.
        assertSame(cb, ServiceCallback2.Stub.asInterface(cb.asBinder()));
    }

    @Test
    public void eventsCrossTheBinderToTheCallbacksOwnNames() throws RemoteException {
        LoginCallback cb = new LoginCallback();
        ServiceCallback2 proxy = ServiceCallback2.Stub.asInterface(remote(cb));
        // Proves the calls below go through the Proxy and the stub's dispatch.
        assertNotSame(cb, proxy);
        // The proxy is called by onFailed/onSuccess, yet the events land in
        // onLoginFailed/onLoginSuccess. The code and message survive the parcel.
        proxy.onFailed(13, "timeout");
        proxy.onSuccess();
        assertEquals("failed 13 timeout", cb.events.get(0));
        assertEquals("success", cb.events.get(1));
    }

    @Test
    public void anAliasCallReachesTheImplementedName() throws RemoteException {
        final List<Integer> failures = new ArrayList<Integer>();
        ServiceCallback3 cb = new ServiceCallback3() {
            @Override
            public void onOpFailed(int reason) {
                failures.add(reason);
            }
        };
        // A byte and an int overload both end in onOpFailed. The byte 7 arrives as the int 7.
        cb.onError((byte) 7);
        cb.onFailure(9);
        // a ServiceCallback request answered to a ServiceCallback3: a failure still arrives
        ((ServiceCallback) cb).onTimeout(13);
        // All three calls reach the one implemented method, in call order.
        assertEquals(3, failures.size());
        assertEquals(Integer.valueOf(7), failures.get(0));
        assertEquals(Integer.valueOf(13), failures.get(2));
    }

    @Test
    public void statusStringCrossesTheBinder() throws RemoteException {
        final List<String> values = new ArrayList<String>();
        IStatusCallback.Stub cb = new IStatusCallback.Stub() {
            public void onGetSuccess(String name) {
                values.add(name);
            }

            public void onGetFailed(int err) {
                values.add("err" + err);
            }
        };
        IStatusCallback proxy = IStatusCallback.Stub.asInterface(remote(cb));
        // The string is parcelled and read back, then delivered to onGetSuccess.
        proxy.onSuccess("Lin");
        proxy.onFailed(4);
        assertEquals("Lin", values.get(0));
        assertEquals("err4", values.get(1));
    }
}
