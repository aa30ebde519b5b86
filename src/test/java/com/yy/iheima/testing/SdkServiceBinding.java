package com.yy.iheima.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorlator.mobile.mediasdk.YYMediaService;
import com.lorlator.mobile.videosdk.YYVideoService;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.module.msg.MessageSaver;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.ThreadUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Accounts;
import standin.StandInServer;

/**
 * Binds the app to its real SDK service under Robolectric, as the system would, and takes the
 * binding down with the per-process managers it fills, so each test class starts afresh. The
 * media and video SDKs' services, which the call and video code bind in the same process, are
 * there too: each bind gets the binder of the service it names.
 */
public final class SdkServiceBinding {
    /**
     * Static, so a single binding lasts across tests until disconnect clears it.
     */
    private static ServiceController<YYService> service;
    private static final List<ServiceController<? extends Service>> sdkServices =
            new ArrayList<ServiceController<? extends Service>>();

    private SdkServiceBinding() {
    }

    /** Saves a signed-in user on disk (the account and running status 4), then connects. */
    public static Application signIn(int uid) {
        // Only saves the account on disk and connects; no server is involved.
        Application app = RuntimeEnvironment.getApplication();
        SDKUserData user = new SDKUserData(app);
        user.uid = uid;
        user.cookie = new byte[] {1, 2, 3, 4};
        user.save();
        AppPreferences.saveRunningStatus(app, 4);
        return connect();
    }

    /**
     * Signs the phone up on the stand-in server and saves the account on disk as the app keeps a
     * user who signed in before (uid, cookie of a server session, running status 4), then
     * connects and brings the link up as the main tabs do when it is down, letting it reach the
     * server. The clock first runs 30 s: a signed-in start asks the LBS for a linkd address only
     * that long after the last request.
     */
    public static Accounts.Account signIn(StandInServer server, String phone, String name) {
        // The password is encoded as the app encodes it, so a later sign-in with "secret1"
        // matches.
        Accounts.Account account = server.accounts().register(phone, FileUtil2.encodePassword("secret1"), name);
        Application app = RuntimeEnvironment.getApplication();
        SDKUserData user = new SDKUserData(app);
        user.uid = account.uid;
        user.name = phone;
        // The cookie is a session from this server, so the server accepts the link.
        user.cookie = server.accounts().newSession(account.uid);
        user.save();
        AppPreferences.saveRunningStatus(app, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        connect();
        LinkdHelper.connect(null);
        // Both sides must agree: the server sees the peer and the client reports being connected.
        assertTrue("signed in", await(() -> server.peer(account.uid) != null && LinkdHelper.isConnected()));
        return account;
    }

    /**
     * Lets the clock run in small steps and the sockets work until done holds (at most a minute
     * of the clock); whether it holds.
     */
    public static boolean await(BooleanSupplier done) {
        return await(60, done);
    }

    /** As await(done), with at most the given seconds of the clock. */
    public static boolean await(int clockSeconds, BooleanSupplier done) {
        // Each round moves the clock 100 ms, so clockSeconds * 10 rounds cover the given seconds.
        // The 20 ms sleep gives socket threads real time: 60 s of clock takes up to 12 s.
        for (int i = 0; i < clockSeconds * 10 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more, so a condition met in the last round still counts.
        return done.getAsBoolean();
    }

    /**
     * Hands the binds of the SDK, media and video services the binders of new real ones. The splash ads count as
     * synced a moment ago: with no server their sync would hold the shared background thread for
     * its whole time-out.
     */
    public static Application connect() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the timestamp is stored before the app reads it.
        app.getSharedPreferences("splash_ads", 0).edit().putLong("sync_ts", System.currentTimeMillis()).commit();
        // The process state is cleared before the service is created, so the service builds its
        // client afresh.
        forgetProcessState(app);
        service = serve(app, YYService.class);
        // Runs after the service exists, so getClient returns this service's client.
        hearMessages();
        sdkServices.add(serve(app, YYMediaService.class));
        sdkServices.add(serve(app, YYVideoService.class));
        // The bind asked for in MyApplication.onCreate may already have been answered without a
        // binder; it is asked again now that the service has one.
        ServiceStatus.unbind();
        // The service is bound again.
        ServiceStatus.bind(app);
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    public static void disconnect() {
        // Unbound before the services are destroyed.
        ServiceStatus.unbind();
        if (service != null) {
            // The service's statistics note the stop on the background thread, while the app stands.
            service.destroy();
            // The stop's statistics work runs now instead of leaking into the next test.
            shadowOf(ThreadUtil.getBackgroundHandler().getLooper()).idle();
            service = null;
        }
        for (ServiceController<? extends Service> sdk : sdkServices) {
            sdk.destroy();
        }
        sdkServices.clear();
        // With null, the chat manager is always replaced.
        forgetProcessState(null);
    }

    /**
     * The message saver is one per process and keeps the first message manager it saw, which
     * tells it the open chat: an earlier test's saver gets this service's.
     */
    private static void hearMessages() {
        try {
            // If no saver exists yet, there is nothing to redirect.
            if (MessageSaver.getInstance() != null) {
                Field listener = MessageSaver.class.getDeclaredField("listener");
                listener.setAccessible(true);
                listener.set(MessageSaver.getInstance(), YYService.getClient().getMsgManager());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the service and hands its binder to the binds of its own component only. */
    private static <T extends Service> ServiceController<T> serve(Application app, Class<T> type) {
        Intent intent = new Intent(app, type);
        ServiceController<T> controller = Robolectric.buildService(type, intent).create();
        // The binder is mapped only to this intent's component, so a bind to another service does
        // not receive it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                controller.get().onBind(intent));
        return controller;
    }

    /** Lets the app's worker threads and the main looper run until both have been quiet a while. */
    public static void idle() {
        Handler[] workers = {ThreadUtil.getBackgroundHandler(), ThreadUtil.getWorkHandler(), ThreadUtil.getMsgHandler()};
        // Stops after 5 rounds in a row with nothing pending, or after 30 rounds at most.
        for (int i = 0, quiet = 0; i < 30 && quiet < 5; i++) {
            // Busy is read before idling, since idling empties the queue.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            for (Handler worker : workers) {
                busy |= !shadowOf(worker.getLooper()).isIdle();
                shadowOf(worker.getLooper()).idle();
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final pass for anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The service's client, the chat manager and the call log are one per process and keep the
     * first context and account they saw: the given app (none when null) gets new ones.
     */
    private static void forgetProcessState(Application app) {
        try {
            Field client = YYService.class.getDeclaredField("client");
            client.setAccessible(true);
            // The static client is cleared so the next service creates one from the new context.
            client.set(null, null);
            // The chat manager is kept only when it already holds this app.
            if (app == null || ((ChatMsgManager) ChatMsgManager.getInstance()).getContext() != app) {
                Field chats = Class.forName(ChatMsgManager.class.getName() + "$Holder").getDeclaredField("instance");
                chats.setAccessible(true);
                Constructor<ChatMsgManager> create = ChatMsgManager.class.getDeclaredConstructor();
                create.setAccessible(true);
                chats.set(null, create.newInstance());
                ChatMsgManager.init(app);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The call log is cleared in every case.
        CallLogManager.getInstance().clear();
    }
}
