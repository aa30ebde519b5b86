package sg.bigo.drarimex.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import sg.bigo.drarimex.sdk.push.hwpush.HwPushMessageReceiver;
import sg.bigo.drarimex.sdk.push.mipush.MiPushMessageReceiver;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.sdk.push.PushDispatcher;
import sg.bigo.sdk.push.PushState;

/**
 * The module's push receivers: what a push channel delivers goes to the module's service, which
 * keeps the channel's token, shows pushed messages and hands them on to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<YYService> service;

    @Before
    public void startService() {
        // Each test gets a freshly created service; the intent only reaches it through
        // deliverStartedIntent.
        service = Robolectric.buildService(YYService.class).create();
        // Forget the services its start started, so only the receivers' ones are seen.
        while (shadowOf(app).getNextStartedService() != null) {
            continue;
        }
    }

    @After
    public void stopService() {
        // The token lives in a process-wide PushState, so it is cleared here or the next test
        // would see it.
        ModuleServiceBinding.destroy(service);
        PushState.getInstance().clear();
    }

    /** Runs the service intent the receiver started, as the system would. */
    private void deliverStartedIntent() {
        Intent started = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1, as for a first start of the service.
        service.withIntent(started).startCommand(0, 1);
    }

    @Test
    public void aMiPushRegistrationKeepsItsToken() {
        new MiPushMessageReceiver().onCommandResult(app,
                new MiPushCommandMessage("register", Collections.singletonList("mi-token")));
        // The receiver only starts the service; the token is kept once the service has run that
        // intent.
        deliverStartedIntent();

        assertEquals("mi-token", PushState.getInstance().getToken());
    }

    @Test
    public void otherMiPushCommandsReachNoService() {
        // No intent is delivered: the check is that a non-register command starts no service at
        // all.
        new MiPushMessageReceiver().onCommandResult(app,
                new MiPushCommandMessage("set-alias", Collections.singletonList("alias")));

        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aHuaweiPushReachesTheAppAsAPayload() {
        // type is asserted back as the "channel" extra and msgid as "msg_id".
        String json = "{\"msgid\":\"m-1\",\"type\":3,\"uid\":42,\"title\":\"hello\",\"content\":\"a gift for you\"}";
        new HwPushMessageReceiver().onPushMsg(app, json.getBytes(StandardCharsets.UTF_8), new Bundle());
        deliverStartedIntent();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The payload is taken as the last broadcast sent, after the service has run the intent.
        Intent payload = sent.get(sent.size() - 1);
        assertEquals(PushDispatcher.ACTION_PUSH_PAYLOAD, payload.getAction());
        assertEquals(3, payload.getIntExtra("channel", 0));
        assertEquals("m-1", payload.getStringExtra("msg_id"));
        assertEquals(42, payload.getIntExtra("uid", 0));
        assertEquals("a gift for you", payload.getStringExtra("content"));
        // The module's notifier shows it.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("hello", shadowOf(shown).getContentTitle().toString());
        assertEquals("a gift for you", shadowOf(shown).getContentText().toString());
    }
}
