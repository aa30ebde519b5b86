package com.yy.iheima.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.service.YYService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Binds the app to its real SDK service under Robolectric, as the system would, and unbinds it.
 */
public final class SdkServiceBinding {

    private SdkServiceBinding() {
    }

    public static void connect() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, YYService.class);
        YYService service = Robolectric.buildService(YYService.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), binder);
        // The bind asked for in MyApplication.onCreate may already have been answered without a
        // binder; it is asked again now that the service has one.
        ServiceStatus.unbind();
        ServiceStatus.bind(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void disconnect() {
        ServiceStatus.unbind();
    }
}
