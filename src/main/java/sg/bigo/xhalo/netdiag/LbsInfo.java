/*
 * Resolves a fixed set of server host names through DNS and reports each one as a labelled block:
 * six hosts read from LbsConfig fields, then every entry of its domains list labelled "DOMAIN
 * <name>". resolveHosts does the lookup and formatHosts turns the result into text, so a name that
 * fails to resolve still shows its label with nothing under it.
 */
package sg.bigo.xhalo.netdiag;

import java.net.InetAddress;
import java.net.UnknownHostException;

import sg.bigo.sdk.network.link.LbsConfig;

/**
 * 收集各LBS服务器域名的解析结果：the hosts the link is configured with (LbsConfig), the WiFi
 * ones, the ones of the three mobile operators and the fallback domains.
 */
class LbsInfo {

    public static String getLbsInfo() {
        LbsConfig config = LbsConfig.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(formatHosts("LBS", resolveHosts(config.wifiHost1)))
                .append(formatHosts("WT_LBS", resolveHosts(config.wifiHost2)))
                .append(formatHosts("HK_LBS", resolveHosts(config.wifiHost3)))
                .append(formatHosts("CM_LBS", resolveHosts(config.mobileHost1)))
                .append(formatHosts("CU_LBS", resolveHosts(config.mobileHost2)))
                .append(formatHosts("CT_LBS", resolveHosts(config.mobileHost3)));
        for (String domain : config.domains) {
            sb.append(formatHosts("DOMAIN " + domain, resolveHosts(domain)));
        }
        return sb.toString();
    }

    /**
     * Returns null instead of throwing when the name can't be resolved; formatHosts treats null as
     * an empty list.
     */
    private static InetAddress[] resolveHosts(String host) {
        InetAddress[] ips = null;
        try {
            ips = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
        }
        return ips;
    }

    private static String formatHosts(String prefix, InetAddress[] ips) {
        StringBuilder result = new StringBuilder();
        result.append(prefix).append(':').append('\n');
        if (ips != null) {
            for (InetAddress ip : ips) {
                result.append(ip.toString()).append('\n');
            }
        }

        return result.toString();
    }

}
