package sg.bigo.xhalo.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorlator.mobile.mediasdk.YYMediaService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.xhalo.R;

/** The module's call screen calling out to a user shows its call-out pane with the voice buttons. */
@RunWith(RobolectricTestRunner.class)
public class P2pCallOutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<YYService> service;

    @After
    public void tearDown() throws Exception {
        // P2pCallManager keeps its one instance in a static field. Clearing it makes the next test
        // create a new one.
        Field instance = P2pCallManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object made = instance.get(null);
        if (made != null) {
            // The instance listens to network changes. It is removed first so the shared
            // NetworkReceiver stops calling a discarded manager.
            NetworkReceiver.getInstance().removeListener((NetworkStateListener) made);
            instance.set(null, null);
        }
        ModuleServiceBinding.unbind();
        // Unbound before the service is destroyed, so no call reaches the service after it is
        // gone.
        ModuleServiceBinding.destroy(service);
    }

    @Test
    public void aVoiceCallOutShowsTheCallOutPane() {
        service = ModuleServiceBinding.connect();
        // Binding the media service is refused, so the screen starts without it.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYMediaService.class));
        P2pCallParams params = new P2pCallParams();
        params.callMode = 1;
        // Same uid as extra_chat_id below.
        params.calleeUid = 2002;
        Intent intent = new Intent(app, P2pCallActivity.class).putExtra("extra_chat_id", 2002L)
                .putExtra("extra_direction", 1).putExtra("extra_calltype", 1).putExtra("extra_call_params", params);

        ActivityController<P2pCallActivity> screen = Robolectric.buildActivity(P2pCallActivity.class, intent).setup();
        // Runs the work the screen posted while starting, before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        View callOut = screen.get().findViewById(R.id.layout_p2p_call_out);
        assertEquals(View.VISIBLE, callOut.findViewById(R.id.rl_bottom_voice).getVisibility());
        screen.pause().stop().destroy();
    }
}
