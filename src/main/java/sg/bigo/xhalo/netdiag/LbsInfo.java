package sg.bigo.xhalo.netdiag;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 收集各LBS服务器域名的解析结果。
 * 
 */
class LbsInfo {

    public static String getLbsInfo() {
        return formatHosts("LBS", resolveHosts("lbs.example"))
                + formatHosts("WT_LBS", resolveHosts("wt-lbs.example"))
                + formatHosts("HK_LBS", resolveHosts("hk-lbs.example"))
                + formatHosts("CM_LBS", resolveHosts("cm-lbs.example"))
                + formatHosts("CU_LBS", resolveHosts("cu-lbs.example"))
                + formatHosts("CT_LBS", resolveHosts("ct-lbs.example"));
    }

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
