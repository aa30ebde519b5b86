package com.yy.sdk.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.protocol.stats.ServiceStatReport;
import com.yy.sdk.util.ThreadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The service's daily report as YYClient runs it: a day that ended is turned into one report,
 * kept on disk while nobody is signed in, and sent (uri 712) by a later start once a user is.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStatReportTest {

    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Marshallable> sent = new ArrayList<>();
    private final List<Integer> uris = new ArrayList<>();
    /**
     * Captures each packet and uri instead of sending. The four-argument overload delegates, so
     * either path is recorded.
     */
    private final StatCollector collector = new StatCollector(new PacketCallback() {
        @Override
        public void onResponse(Marshallable response, int uri, int tag) {
            sent.add(response);
            uris.add(uri);
        }

        @Override
        public void onResponse(Marshallable response, int uri, int tag, int extra) {
            onResponse(response, uri, tag);
        }
    });

    /**
     * The stat work is posted to ThreadUtil's handler. Idling its looper runs the queued tasks, so
     * results are visible when the call returns.
     */
    private static void idleStatThread() {
        shadowOf(ThreadUtil.getHandler().getLooper()).idle();
    }

    private ServiceStatManager start(AppConfig config) {
        ServiceStatManager manager = new ServiceStatManager(context, config, collector);
        manager.onServiceCreate();
        idleStatThread();
        return manager;
    }

    private static void stop(ServiceStatManager manager) {
        manager.onServiceDestroy();
        idleStatThread();
        // Takes the manager out of the NetworkReceiver singleton, so it does not outlive this
        // test.
        NetworkReceiver.getInstance().removeListener(manager);
    }

    @Test
    public void finishedDayWaitsForSignInThenIsSent() {
        // One day back, so the stored day has ended and is due for a report.
        long yesterday = System.currentTimeMillis() - DAY;
        SharedPreferences prefs = context.getSharedPreferences("service_stat", 0);
        // Times are in ms. The report below holds them in tens of seconds: 3,600,000 / 10,000 =
        // 360 and 1,800,000 / 10,000 = 180.
        prefs.edit().putLong("time", yesterday).putInt("start_count", 2).putInt("ui_first_start", 2)
                .putLong("run_time", 3600000L).putLong("network_time_wifi", 1800000L)
                .putInt("report_time", 1).commit();
        AppConfig config = new AppConfig(context);

        ServiceStatManager first = start(config);
        // With no uid, nothing is sent and the report waits in history_record.
        assertTrue(sent.isEmpty());
        assertNotNull(prefs.getString("history_record", null));
        stop(first);

        // a later start of the service, now with a signed-in user
        config.getLoginInfo().uid = 42;
        // This is the same config, now with uid 42. The stored report is sent with that uid.
        ServiceStatManager next = start(config);
        stop(next);

        assertEquals(1, sent.size());
        assertEquals(712, (int) uris.get(0));
        ServiceStatReport report = (ServiceStatReport) sent.get(0);
        // The report's day is the finished day as an eight-digit yyyyMMdd number, not the day it
        // is sent.
        assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(yesterday))), report.dataArea);
        assertEquals(42, report.uid);
        assertEquals(2, report.scType);
        assertEquals(2, report.abType);
        assertEquals(360, report.btType);
        // Six network slots, where index 1 holds the wifi time.
        assertEquals(6, report.networkTypes.size());
        assertEquals(180, (int) report.networkTypes.get(1));
        // Once sent, the report is removed from history, so it is not sent twice.
        assertNull(prefs.getString("history_record", null));
    }
}
