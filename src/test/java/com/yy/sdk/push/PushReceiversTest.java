package com.yy.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.huawei.android.pushagent.api.PushEventReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yy.sdk.push.mipush.MiPushMessageReceiver;
import com.yy.sdk.service.YYService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.sdk.push.PushDispatcher;
import sg.bigo.sdk.push.PushState;

/**
 * The push channels of both sides as the system delivers them: each receiver starts its side's
 * service with the push, the app's service keeps the registration id, the module's service keeps
 * the token and hands a pushed message to the app as a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    /**
     * The Robolectric application; every service start and broadcast asserted on is recorded on
     * its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each service built by deliver is kept here so the teardown can destroy it.
     */
    private final List<ServiceController<? extends Service>> started = new ArrayList<>();

    @Before
    public void forgetEarlierStarts() {
        // The application starts its services itself; only the pushes' starts are looked at.
        shadowOf(app).clearStartedServices();
    }

    /**
     * Destroys the built services, then empties both singletons, whose state would otherwise carry
     * into the next test.
     */
    @After
    public void stopServices() {
        for (ServiceController<? extends Service> c : started) {
            ModuleServiceBinding.destroy(c);
        }
        // A cleared id reads as "", the same value appCheck after a GCM unregister expects.
        PushRegistrationStore.getInstance().setRegId("");
        PushState.getInstance().clear();
    }

    /**
     * Consumes the next recorded start and checks its target class. It fails when the receiver
     * started nothing, so each call sees only starts not yet taken.
     */
    private Intent nextStartedService(Class<? extends Service> expected) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Runs onCreate, then one onStartCommand with flags 0 and start id 1. Later pushes reuse the
     * controller through withIntent with rising start ids.
     */
    private <T extends Service> ServiceController<T> deliver(Class<T> service, Intent intent) {
        ServiceController<T> c = Robolectric.buildService(service, intent).create().startCommand(0, 1);
        started.add(c);
        return c;
    }

    @Test
    public void appChannelsRegisterWithTheAppService() {
        Intent command = new Intent().putExtra(PushMessageReceiver.KEY_COMMAND,
                new MiPushCommandMessage("register", Collections.singletonList("mi-reg-1")));
        new MiPushMessageReceiver().onReceive(app, command);
        // The receiver only starts the service; the id is stored once the service handles that
        // start.
        ServiceController<YYService> service = deliver(YYService.class, nextStartedService(YYService.class));
        assertEquals("mi-reg-1", PushRegistrationStore.getInstance().getRegId());

        // Huawei hands its token under its own extra.
        new com.yy.sdk.push.hwpush.HwPushMessageReceiver().onReceive(app,
                new Intent(PushEventReceiver.ACTION_REGISTRATION)
                        .putExtra("device_token", "hw-reg-2".getBytes(StandardCharsets.UTF_8)));
        // Same service instance with start id 2; the newer id replaces the first.
        service.withIntent(nextStartedService(YYService.class)).startCommand(0, 2);
        assertEquals("hw-reg-2", PushRegistrationStore.getInstance().getRegId());

        // GCM tells the device is unregistered: the id is dropped.
        Intent unregistered = new Intent(app, YYService.class).setAction(YYService.ACTION_GCM_UNREGISTERED)
                .putExtra("reg_id", "hw-reg-2");
        // The reg_id extra names the id being dropped; afterwards the store reads "".
        service.withIntent(unregistered).startCommand(0, 3);
        assertEquals("", PushRegistrationStore.getInstance().getRegId());
    }

    @Test
    public void aFailedMiPushRegistrationReachesNoService() {
        MiPushCommandMessage failed = new MiPushCommandMessage("register", Collections.singletonList("SERVICE_NOT_AVAILABLE"));
        // With a result code set, the command counts as a failed registration and the receiver
        // starts nothing.
        failed.setResultCode(70000001L);
        new MiPushMessageReceiver().onReceive(app, new Intent().putExtra(PushMessageReceiver.KEY_COMMAND, failed));
        // Null means no start was recorded after forgetEarlierStarts cleared the list.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void moduleChannelsKeepTheTokenAndBroadcastThePayload() {
        // This receiver shares its simple name with the app's, so fully qualified names keep the
        // two sides apart.
        new sg.bigo.drarimex.sdk.push.hwpush.HwPushMessageReceiver().onReceive(app,
                new Intent(PushEventReceiver.ACTION_REGISTRATION)
                        .putExtra("device_token", "hw-tok-9".getBytes(StandardCharsets.UTF_8)));
        ServiceController<sg.bigo.drarimex.sdk.service.YYService> service = deliver(
                sg.bigo.drarimex.sdk.service.YYService.class,
                nextStartedService(sg.bigo.drarimex.sdk.service.YYService.class));
        assertEquals("hw-tok-9", PushState.getInstance().getToken());

        // The type 3 in this JSON comes out as the broadcast's channel extra.
        String json = "{\"msgid\":\"m-77\",\"type\":3,\"uid\":12,\"title\":\"Room\",\"content\":\"is open\"}";
        new sg.bigo.drarimex.sdk.push.hwpush.HwPushMessageReceiver().onReceive(app,
                new Intent(PushEventReceiver.ACTION_RECEIVE).putExtra("msg_data", json.getBytes(StandardCharsets.UTF_8)));
        service.withIntent(nextStartedService(sg.bigo.drarimex.sdk.service.YYService.class)).startCommand(0, 2);

        Intent payload = lastBroadcast(PushDispatcher.ACTION_PUSH_PAYLOAD);
        assertNotNull(payload);
        assertEquals(3, payload.getIntExtra("channel", 0));
        assertEquals("m-77", payload.getStringExtra("msg_id"));
        assertEquals("Room", payload.getStringExtra("title"));
        assertEquals("is open", payload.getStringExtra("content"));
        // The payload broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), payload.getPackage());
    }

    /** The push SDK's own receivers start the service it was given, with the SDK's actions. */
    @Test
    public void pushSdkReceiversReachTheModuleService() {
        // Started before any push, so the receiver's later starts reach a service that already
        // exists.
        ServiceController<sg.bigo.drarimex.sdk.service.YYService> service = deliver(
                sg.bigo.drarimex.sdk.service.YYService.class,
                new Intent(app, sg.bigo.drarimex.sdk.service.YYService.class));
        // This receiver takes the token from a reg_id extra rather than from a command message.
        new sg.bigo.sdk.push.mipush.MiPushMessageReceiver().onReceive(app, new Intent().putExtra("reg_id", "sdk-mi-3"));
        service.withIntent(nextStartedService(sg.bigo.drarimex.sdk.service.YYService.class)).startCommand(0, 2);
        assertEquals("sdk-mi-3", PushState.getInstance().getToken());

        new sg.bigo.sdk.push.mipush.MiPushMessageReceiver().onReceive(app,
                new Intent().putExtra("content", "{\"msgid\":\"m-5\",\"title\":\"Hi\"}"));
        service.withIntent(nextStartedService(sg.bigo.drarimex.sdk.service.YYService.class)).startCommand(0, 3);
        Intent payload = lastBroadcast(PushDispatcher.ACTION_PUSH_PAYLOAD);
        assertNotNull(payload);
        // The channel is 2 although this content carries no type field.
        assertEquals(2, payload.getIntExtra("channel", 0));
        assertEquals("m-5", payload.getStringExtra("msg_id"));
    }

    /**
     * Earlier steps' broadcasts stay recorded, so the last matching one is returned. Returns null
     * when none matches.
     */
    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }
}
