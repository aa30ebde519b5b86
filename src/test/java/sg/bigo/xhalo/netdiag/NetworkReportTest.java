package sg.bigo.xhalo.netdiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;

/**
 * The chat-room module's network report: the diagnose broadcast makes the module write a report
 * of the device, its network, the public address (asked of a lookup on this machine here), the
 * routes and the resolved LBS hosts (this machine's, as the link is set up here) into the cache
 * folder.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkReportTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer lookup;
    private String savedUrl;
    private ServiceController<YYService> service;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port on the loopback address only.
        lookup = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        lookup.createContext("/", exchange -> {
            byte[] body = ("{\"code\":\"0\",\"data\":{\"ip\":\"198.51.100.7\",\"country\":\"CN\","
                    + "\"region\":\"ZJ\",\"city\":\"HZ\",\"isp\":\"Net\"}}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        lookup.start();
        // The URL is a static field that outlives the test, so it is saved here and restored in
        // tearDown.
        savedUrl = NetworkProbe.externalIpInfoUrl;
        // The context on "/" answers every path, so only the host and port decide where the lookup
        // goes.
        NetworkProbe.externalIpInfoUrl = "http://localhost:" + lookup.getAddress().getPort() + "/service/getIpInfo.php?ip=myip";

        // the module's service, bound as the module binds it
        service = ModuleServiceBinding.connect();
    }

    @After
    public void tearDown() {
        ModuleServiceBinding.unbind();
        ModuleServiceBinding.destroy(service);
        NetworkProbe.externalIpInfoUrl = savedUrl;
        lookup.stop(0);
    }

    @Test
    public void diagnoseBroadcastWritesTheReport() throws Exception {
        ReportRegistry.register(app);
        app.sendBroadcast(new Intent(ReportRegistry.REPORT_NETWORK_STATISTIC_BROADCAST_ACTION)
                .putExtra("EXTRA", "AbsTopBar:diagnostic"));
        // Runs the broadcast on the main looper. The report is then awaited by polling, since the
        // main looper's idle does not cover its writing.
        shadowOf(Looper.getMainLooper()).idle();

        File report = null;
        // At most 200 × 50 ms, that is 10 s.
        for (int i = 0; i < 200 && report == null; i++) {
            Thread.sleep(50);
            File[] files = app.getCacheDir().listFiles((dir, name) -> name.startsWith("network_"));
            // A file can exist before writing ends, so the test also waits for reporting to clear.
            if (files != null && files.length > 0 && !ReportRegistry.reporting) {
                report = files[0];
            }
        }
        assertNotNull(report);
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("\nExtra:\nAbsTopBar:diagnostic\n"));
        assertTrue(text, text.contains("\nEthernetIPInfo:\n198.51.100.7(CNZJHZNet)\n"));
        assertTrue(text, text.contains("\nLBSInfo:\nLBS:\nlocalhost/"));
        assertTrue(text, text.contains("\nNetworkData:\n"));
        assertTrue(text, text.endsWith("\nEND\n"));
    }

    @Test
    public void aLookupThatNeverAnswersGivesTimeout() throws Exception {
        // Backlog 1 and never accepted: the connection can be made but no reply ever comes.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            NetworkProbe.externalIpInfoUrl = "http://localhost:" + stalled.getLocalPort() + "/";
            String[] answer = new String[1];
            Thread probe = new Thread(() -> answer[0] = NetworkProbe.getExternalIpInfo());
            // A daemon thread, so a probe that hangs does not keep the JVM alive. If join's 10 s
            // pass, answer[0] stays null and the assertion fails.
            probe.setDaemon(true);
            probe.start();
            probe.join(10000);
            assertEquals("timeout", answer[0]);
        }
    }
}
