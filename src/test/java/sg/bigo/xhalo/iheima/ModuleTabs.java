package sg.bigo.xhalo.iheima;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;

import sg.bigo.xhalo.iheima.login2.AppSession;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;

/**
 * The module's main tabs as a signed-in module user sees them once the host app entered the
 * module: opened on the rooms tab, with its tabs to tap.
 */
public final class ModuleTabs {
    public final ActivityController<FragmentTabs> controller;
    /**
     * Managers already set before open(). close() leaves these alone and clears only those created
     * while the tabs were open.
     */
    private final List<Object> callManagersBefore = new ArrayList<Object>();

    private ModuleTabs(ActivityController<FragmentTabs> controller) {
        this.controller = controller;
    }

    /** The call managers of the module and the host, one per process. */
    private static List<Field> callManagers() throws NoSuchFieldException {
        // The two classes name the field differently; a rename makes this throw
        // NoSuchFieldException.
        Field module = P2pCallManager.class.getDeclaredField("instance");
        Field host = com.yy.iheima.chat.call.P2pCallManager.class.getDeclaredField("sInstance");
        module.setAccessible(true);
        host.setAccessible(true);
        return Arrays.asList(module, host);
    }

    /** The module's session starts as the host hands its user over, then the tabs open. */
    public static ModuleTabs open() throws Exception {
        // Taken before the tabs are built, so any manager their screens create counts as this
        // test's.
        List<Object> before = new ArrayList<Object>();
        for (Field manager : callManagers()) {
            before.add(manager.get(null));
        }
        AppPrefs.setRunningStatus(RuntimeEnvironment.getApplication(), 4);
        AppSession.getInstance().ensureInitialized();
        // setup() runs the activity through create, start and resume.
        ModuleTabs tabs = new ModuleTabs(Robolectric.buildActivity(FragmentTabs.class).setup());
        tabs.callManagersBefore.addAll(before);
        // Runs the work the tabs posted to the main looper while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    public FragmentTabs get() {
        return controller.get();
    }

    /** Shows the tab, as its label in the tab bar does. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T tap(String tag) {
        get().tabHost.setCurrentTabByTag(tag);
        // Switching tabs commits its fragment through posted work; without this idle,
        // findFragmentByTag finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Closes the tabs; the module's session is left for the next test to start, and the call
     * managers the screens asked for (listening to the process's network changes with no call
     * engine yet) go with the test.
     */
    public void close() throws Exception {
        controller.pause().stop().destroy();
        for (Field manager : callManagers()) {
            Object made = manager.get(null);
            // The listener is removed before the field is cleared, so the process's
            // NetworkReceiver keeps no reference to a dropped manager.
            if (made != null && !callManagersBefore.contains(made)) {
                NetworkReceiver.getInstance().removeListener((NetworkStateListener) made);
                manager.set(null, null);
            }
        }
        // Resetting the flag lets the next test's ensureInitialized start the session again.
        Field initialized = AppSession.class.getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }
}
