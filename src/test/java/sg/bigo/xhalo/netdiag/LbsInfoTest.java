package sg.bigo.xhalo.netdiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sg.bigo.sdk.network.link.LbsConfig;

/**
 * The LBS part of the network diagnosis resolves the hosts the link is configured with, for real.
 * Here the link is configured with localhost only, so every section lists a loopback address.
 */
public class LbsInfoTest {

    private String[] savedHosts;
    private String[] savedDomains;
    private int savedMode;
    private short[] savedPorts;

    @Before
    public void configureLocalhost() {
        LbsConfig config = LbsConfig.getInstance();
        // The six host fields are saved so restore can pass them back to configure.
        savedMode = config.mode;
        savedHosts = new String[]{config.mobileHost1, config.mobileHost2, config.mobileHost3,
                config.wifiHost1, config.wifiHost2, config.wifiHost3};
        savedDomains = config.domains.clone();
        savedPorts = new short[config.ports.length];
        for (int i = 0; i < savedPorts.length; i++) {
            savedPorts[i] = config.ports[i];
        }
        // Configured with mode 0, localhost as the only host and the only domain, and port 8888.
        config.configure(0, new String[]{"localhost"}, new String[]{"localhost"}, new short[]{8888});
    }

    @After
    public void restore() {
        // LbsConfig is one shared instance, so later tests must not see localhost.
        LbsConfig.getInstance().configure(savedMode, savedHosts, savedDomains, savedPorts);
    }

    @Test
    public void everyConfiguredHostResolvesToLoopback() {
        String report = LbsInfo.getLbsInfo();
        // Each header is expected exactly once. found equals seven only if all seven appear.
        String[] sections = {"LBS:", "WT_LBS:", "HK_LBS:", "CM_LBS:", "CU_LBS:", "CT_LBS:", "DOMAIN localhost:"};
        String[] lines = report.split("\n");
        int found = 0;
        for (int i = 0; i < lines.length; i++) {
            for (String section : sections) {
                if (lines[i].equals(section)) {
                    found++;
                    // The line after a section header is the first address of its host.
                    assertTrue("no address under " + section, i + 1 < lines.length);
                    String address = lines[i + 1];
                    assertTrue(address, address.startsWith("localhost/"));
                    // InetAddress.toString gives host/address. Loopback may be IPv4 or IPv6, and
                    // IPv6 can be spelt in either form.
                    assertTrue(address, address.endsWith("/127.0.0.1") || address.endsWith("/0:0:0:0:0:0:0:1")
                            || address.endsWith("/::1"));
                }
            }
        }
        assertEquals(sections.length, found);
    }
}
