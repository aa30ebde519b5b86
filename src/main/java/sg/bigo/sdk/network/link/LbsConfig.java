package sg.bigo.sdk.network.link;

/**
 * Where the LBS servers are: the host names tried on mobile networks (one per operator in mode 1)
 * and on WiFi, the fallback domains, and the ports to try. The addresses come from configure();
 * until then every host is this machine.
 */
public final class LbsConfig {
    private static final LbsConfig INSTANCE = new LbsConfig();

    /** 1: resolve only the host of the current operator on mobile networks; 0: the WiFi hosts. */
    public int mode = 0;
    public String mobileHost1 = "localhost";
    public String mobileHost2 = "localhost";
    public String mobileHost3 = "localhost";
    public String wifiHost1 = "localhost";
    public String wifiHost2 = "localhost";
    public String wifiHost3 = "localhost";
    public String[] domains = {"localhost"};
    public Short[] ports = {(short) 8888};

    private LbsConfig() {
    }

    public static LbsConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the hosts (mobile 1-3, then WiFi 1-3; missing ones take the last given), the fallback
     * domains and the ports.
     */
    public synchronized void configure(int mode, String[] hosts, String[] domains, short[] ports) {
        this.mode = mode;
        String[] h = new String[6];
        for (int i = 0; i < 6; i++) {
            // Missing slots repeat the last host given: hosts {a, b} gives mobile a, b, b and WiFi
            // b, b, b. An empty array throws here, because the index becomes -1.
            h[i] = hosts[Math.min(i, hosts.length - 1)];
        }
        mobileHost1 = h[0];
        mobileHost2 = h[1];
        mobileHost3 = h[2];
        wifiHost1 = h[3];
        wifiHost2 = h[4];
        wifiHost3 = h[5];
        // Copied, so later changes to the caller's array do not reach the config.
        this.domains = domains.clone();
        // The ports are boxed one by one; a zero-length array leaves no ports to try.
        Short[] p = new Short[ports.length];
        for (int i = 0; i < ports.length; i++) {
            p[i] = ports[i];
        }
        this.ports = p;
    }
}
