package sg.bigo.drarimex.sdk.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;

import org.robolectric.android.controller.ServiceController;

import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Destroys a service a test started and lets the module's daemon thread finish the work the
 * destroy posts there (its statistics), so that work runs while the test's app still stands.
 */
public final class ModuleServiceTeardown {

    private ModuleServiceTeardown() {
    }

    public static void destroy(ServiceController<? extends Service> service) {
        service.destroy();
        shadowOf(ThreadHandlers.getDaemonHandler().getLooper()).idle();
    }
}
