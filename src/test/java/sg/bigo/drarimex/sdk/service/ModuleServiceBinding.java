package sg.bigo.drarimex.sdk.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import com.yy.iheima.testing.SdkServiceBinding;

import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.sdk.module.chatroom.callback.ChatRoomRpc;
import sg.bigo.drarimex.sdk.module.message.MessageCache;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import standin.StandInServer;

/**
 * Binds the chat-room module to its SDK service under Robolectric, as the system would, and takes
 * the service down again while the test's app still stands.
 */
public final class ModuleServiceBinding {

    /**
     * Static helpers only.
     */
    private ModuleServiceBinding() {
    }

    /** Creates the module's real service and binds the module to it. */
    public static ServiceController<YYService> connect() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YYService.class);
        // The same intent goes to onBind, as the system would pass it.
        ServiceController<YYService> service = Robolectric.buildService(YYService.class, intent).create();
        bind(service.get().onBind(intent));
        // Done after bind so the cache is pointed at the service just created, not a previous
        // test's one.
        handMessageCacheTo(service.get());
        return service;
    }

    /**
     * The process's message cache outlives the service that made it (here each test makes one; in
     * the app the service's process ends with it): it asks the new service's message manager.
     */
    private static void handMessageCacheTo(YYService service) {
        try {
            // Reached by field name: renaming "notifier" in MessageCache makes this throw
            // IllegalStateException at run time.
            Field notifier = MessageCache.class.getDeclaredField("notifier");
            notifier.setAccessible(true);
            notifier.set(MessageCache.getInstance(), service.linkdManager.getContactManager());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds the module to the given binder, as the system hands it over. */
    public static void bind(IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow must know the binder before bindYYService, or the bind gets no service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), binder);
        // A bind asked for at the start may already have been answered without a binder.
        YYGlobals.unbindYYService(app);
        YYGlobals.bindYYService(app);
        // Runs the connection callbacks posted to the main looper before returning, so the module
        // is bound when the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void unbind() {
        YYGlobals.unbindYYService(RuntimeEnvironment.getApplication());
    }

    /**
     * Stops the stand-in while the module is bound and lets its link hear it on the SDK's request
     * thread while the test's app stands: a disconnect heard after it would broadcast with no app
     * and end that shared thread for the tests that follow.
     */
    public static void stopServer(StandInServer server) {
        server.stop();
        // Waits until the link has seen the drop, so the idle below has the disconnect work to
        // run.
        SdkServiceBinding.await(() -> !LinkdHelper.isConnected());
        // The svcapi request thread, not the module's ThreadHandlers imported above.
        shadowOf(sg.bigo.svcapi.util.ThreadHandlers.getReqHandler().getLooper()).idle();
    }

    /**
     * Destroys a service a test started and lets the module's daemon thread finish the work the
     * destroy posts there (its statistics); the random-room manager its client handed out goes too.
     */
    public static void destroy(ServiceController<? extends Service> service) {
        service.destroy();
        // The statistics work the destroy posts runs now, while the test's app still stands.
        shadowOf(ThreadHandlers.getDaemonHandler().getLooper()).idle();
        ChatRoomRpc.setManager(null);
    }
}
