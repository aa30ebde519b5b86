package com.lorlator.mobile.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The media SDK as the call code uses it: it binds its service and tells the caller when it is
 * there; without the native media libraries it stays not ready and every call into it does
 * nothing; releasing unbinds the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSdkBindTest {

    @Test
    public void serviceBindsWithoutNativeLibrariesTheSdkStaysNotReadyAndReleaseUnbinds() {
        Application app = RuntimeEnvironment.getApplication();
        Intent media = new Intent(app, YYMediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYMediaService.class),
                Robolectric.buildService(YYMediaService.class, media).create().get().onBind(media));
        final List<String> events = new ArrayList<String>();

        YYMediaApi api = new YYMediaApi(app);
        api.setServiceListener(new YYMediaApi.ServiceListener() {
            @Override
            public void onServiceReady() {
                events.add("media ready");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertFalse(api.isReady());
        api.connect();
        api.startMedia();
        assertEquals(0, api.getUplinkStat());
        assertEquals(0, api.getMicMaxVolume());

        api.release();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
