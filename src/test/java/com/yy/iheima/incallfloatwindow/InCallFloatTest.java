package com.yy.iheima.incallfloatwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.testing.SdkServiceBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

/**
 * The in-call float window: the show command (sent when the call screen is left during a call)
 * puts the float over the screen, the refresh command hides it again.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallFloatTest {

    @After
    public void removeFloat() throws Exception {
        // The float manager keeps its state statically. The float is removed after every test so
        // the next one starts without it.
        InCallFloatManager.removeFloat(RuntimeEnvironment.getApplication());
        SdkServiceBinding.disconnect();
    }

    @Test
    public void showCommandPutsTheFloatUpAndRefreshHidesIt() {
        Application app = SdkServiceBinding.signIn(1000);
        // The main tabs build the call API once the service is bound.
        P2pCallManager.getInstance(app).initCallApi();

        // Older start requests are cleared, so the next started service is the one this command
        // sends.
        shadowOf(app).clearStartedServices();
        InCallFloatService.sendShowCommand(app);
        // A started service does not run by itself here. It is built from the recorded intent and
        // given start id 1.
        ServiceController<InCallFloatService> service =
                Robolectric.buildService(InCallFloatService.class, shadowOf(app).getNextStartedService())
                        .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InCallFloatManager.isVisible());

        InCallFloatService.sendRefreshCommand(app);
        // The second command goes to the same running instance with start id 2, as the system
        // would deliver it.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The refresh leaves the float attached but hidden.
        assertTrue(InCallFloatManager.isShowing());
        assertFalse(InCallFloatManager.isVisible());
        service.destroy();
    }

    @Test
    public void callEndingWhileTheFloatMovesUpRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InCallFloatManager.createFloat(app);
        // The float was dragged down to the bottom of the screen.
        Field view = InCallFloatManager.class.getDeclaredField("floatView");
        view.setAccessible(true);
        ((InCallFloatView) view.get(null)).getParams().y = 700;
        InCallFloatManager.moveUpFloat();
        // The float is removed while its move is still under way. The later wait and idle let any
        // pending move callbacks run, and they must not bring it back.
        Thread.sleep(30);
        InCallFloatManager.removeFloat(app);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InCallFloatManager.isShowing());
    }
}
