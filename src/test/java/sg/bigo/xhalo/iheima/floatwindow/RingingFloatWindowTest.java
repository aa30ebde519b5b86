package sg.bigo.xhalo.iheima.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.module.user.IAppUserManager;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.xhalo.R;

/**
 * The module's floating window over an incoming call: the caller the server knows for the ringing
 * number is shown over the system's in-call screen; with no one to ask, the window ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RingingFloatWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<FloatingWindowService> window;

    @Before
    public void inCallScreenOnTop() {
        // The module's database opens with its contact provider, as when the app starts.
        Robolectric.setupContentProvider(ContactProvider.class, "sg.bigo.xhalo.weihui.provider.contact");
        // Each test starts unbound; the no-service test relies on this, because it never binds.
        ModuleServiceBinding.unbind();
        // The only running task has the system in-call activity on top, which the window is
        // started to check for.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.incallui", "com.android.incallui.InCallActivity");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @After
    public void endWindow() {
        window.destroy();
        ModuleServiceBinding.unbind();
    }

    /** The module's service is bound, and its user manager knows the number's user. */
    private void bindServiceKnowing(final int uid, final String nickName) {
        // Only queryUserByName answers, and it calls the callback in args[1] at once with the one
        // uid and nick name. Every other call returns null.
        final IAppUserManager users = (IAppUserManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IAppUserManager.class}, (proxy, method, args) -> {
                    if ("queryUserByName".equals(method.getName())) {
                        AppUserInfoMap info = new AppUserInfoMap();
                        info.infos.put("nick_name", nickName);
                        ((UserInfoCallback) args[1]).onUserInfoLoaded(new int[] {uid}, new AppUserInfoMap[] {info});
                    }
                    return null;
                });
        // The service hands out the user manager for getMediaManager and null for everything else.
        BusinessCardCreator service = (BusinessCardCreator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BusinessCardCreator.class},
                (proxy, method, args) -> "getMediaManager".equals(method.getName()) ? users : null);
        // attachInterface makes queryLocalInterface return the proxy itself, so the module calls
        // it in process without any marshalling.
        Binder binder = new Binder();
        binder.attachInterface(service, BusinessCardCreator.class.getName());
        ModuleServiceBinding.bind(binder);
    }

    /** The phone's call receiver starts the window for a ringing number. */
    private FloatingWindowService ring(String phone) {
        Intent intent = new Intent(app, FloatingWindowService.class)
                .putExtra("operation", FloatingWindowService.HANDLE_CHECK_INIT_ACTIVITY)
                .putExtra("status", "响铃模式")
                .putExtra("phone", phone);
        // Flags 0 and start id 1, as for the first start of the service.
        window = Robolectric.buildService(FloatingWindowService.class, intent).create().startCommand(0, 1);
        return window.get();
    }

    /** The phone book is read on a worker thread: runs the main looper until done holds. */
    private static void waitFor(BooleanSupplier done) {
        // The deadline is 5 seconds. On timeout it returns without failing, and the caller's
        // assertion reports the failure.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the runner still sees it.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private List<View> shownViews() {
        // The window manager shadow keeps every view the service added, which is how the floating
        // window is found.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    @Test
    public void theCallerTheServerKnowsIsShownOverTheInCallScreen() {
        bindServiceKnowing(7007, "bob");
        ring("13800138000");

        waitFor(() -> !shownViews().isEmpty());
        TextView name = shownViews().get(0).findViewById(R.id.txt_call_out_name);
        assertEquals("bob", name.getText().toString());
    }

    @Test
    public void withNoServiceToAskTheWindowEnds() {
        // No service is bound, so no user can be looked up for the number.
        final FloatingWindowService service = ring("13800138000");

        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // Checked again because waitFor gives up silently after its deadline.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shownViews().isEmpty());
    }
}
