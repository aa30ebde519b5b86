package com.yy.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A signed-in user opens a one-to-one chat as the app does, sends a text and finds it in the
 * chat's list, in the stored history, and again when the chat is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineChatTest {
    private static final long PEER = 12345L;

    /** Signs a user in on disk and hands the app the binder of the real SDK service. */
    public static Application signedInApp() {
        Application app = RuntimeEnvironment.getApplication();
        SDKUserData user = new SDKUserData(app);
        user.uid = 1000;
        user.cookie = new byte[] {1, 2, 3};
        user.save();
        // The service keeps its client for the process: this user's service gets a new one.
        forgetServiceClient();
        // The splash ads were synced a moment ago: their six-hourly sync does not hold the
        // background thread that loads the chat pages.
        app.getSharedPreferences("splash_ads", 0).edit().putLong("sync_ts", System.currentTimeMillis()).commit();
        Intent intent = new Intent(app, YYService.class);
        YYService service = Robolectric.buildService(YYService.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), binder);
        ServiceStatus.unbind();
        ServiceStatus.bind(app);
        idle();
        waitForBackgroundThread();
        return app;
    }

    /**
     * Waits until the shared background thread is free: a splash-ad sync that an earlier start
     * queued there holds it until its answer or its time-out.
     */
    public static void waitForBackgroundThread() {
        CountDownLatch free = new CountDownLatch(1);
        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                free.countDown();
            }
        });
        try {
            assertTrue(free.await(60, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the chat manager's worker threads and the main looper run for a while. */
    public static void idle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ListView laidOutList(TimelineActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return (ListView) activity.findViewById(R.id.lv_timeline);
    }

    private static void forgetServiceClient() {
        try {
            Field client = YYService.class.getDeclaredField("client");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The chat manager and the service's client are one per process: the next test starts with
     * fresh ones.
     */
    @After
    public void resetChatManager() throws Exception {
        Class<?> holder = Class.forName(ChatMsgManager.class.getName() + "$Holder");
        Field instance = holder.getDeclaredField("instance");
        instance.setAccessible(true);
        Constructor<ChatMsgManager> create = ChatMsgManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        instance.set(null, create.newInstance());
        ServiceStatus.unbind();
        forgetServiceClient();
    }

    @Test
    public void sentTextShowsInTheChatAndStaysInItsHistory() {
        Application app = signedInApp();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CallUtil.openTimeline(caller, PEER);
        Intent open = shadowOf(caller).getNextStartedActivity();
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        idle();

        ((EditText) chat.get().findViewById(R.id.et_input)).setText("hello there");
        chat.get().findViewById(R.id.btn_send).performClick();
        idle();

        ListView list = laidOutList(chat.get());
        assertEquals(1, list.getAdapter().getCount());
        TextView text = (TextView) list.getChildAt(0).findViewById(R.id.tv_text_msg_outbox);
        assertEquals("hello there", text.getText().toString());

        List<YYMessage> stored = MessageUtils.loadOlderMessages(app, PEER, 10, Long.MAX_VALUE);
        assertEquals(1, stored.size());
        assertEquals("hello there", stored.get(0).content);
        chat.pause().stop().destroy();

        ActivityController<TimelineActivity> again = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        idle();
        list = laidOutList(again.get());
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_text_msg_outbox));
        again.pause().stop().destroy();
    }
}
