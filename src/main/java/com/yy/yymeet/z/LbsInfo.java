/*
 * Resolves six fixed locator host names through DNS and prints every address each one resolves to
 * under its own label, as one block of the diagnostic report. The lookups run one after another on
 * the calling thread, so the total time is the sum of the six DNS waits.
 */
package com.yy.yymeet.z;

import java.net.InetAddress;
import java.net.UnknownHostException;

class LbsInfo {
    LbsInfo() {
    }

    public static String lbsInfo() {
        InetAddress[] lbsAddrs = resolveHosts("locator.acme.contoso.example");
        InetAddress[] wtlbsAddrs = resolveHosts("locator-b.acme.contoso.example");
        InetAddress[] hklbsAddr = resolveHosts("locator-c.acme.contoso.example");
        InetAddress[] cmlbsAddrs = resolveHosts("locator.initech.acme.example");
        InetAddress[] cnlbsAddrs = resolveHosts("locator-b.initech.acme.example");
        InetAddress[] ctillbsAddrs = resolveHosts("locator-c.initech.acme.example");
        StringBuilder sb = new StringBuilder();
        sb.append(formatAddresses("LBS", lbsAddrs));
        sb.append(formatAddresses("WT_LBS", wtlbsAddrs));
        sb.append(formatAddresses("HK_LBS", hklbsAddr));
        sb.append(formatAddresses("CM_LBS", cmlbsAddrs));
        sb.append(formatAddresses("CU_LBS", cnlbsAddrs));
        sb.append(formatAddresses("CT_LBS", ctillbsAddrs));
        return sb.toString();
    }

    private static InetAddress[] resolveHosts(String hostName) {
        InetAddress[] iNetAddrs = null;
        try {
            // An unknown host returns null instead of throwing. formatAddresses then prints that
            // host's label with no address lines under it.
            return InetAddress.getAllByName(hostName);
        } catch (UnknownHostException e) {
            return iNetAddrs;
        }
    }

    private static String formatAddresses(String name, InetAddress[] addrs) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(':');
        sb.append('\n');
        if (addrs != null) {
            for (InetAddress addr : addrs) {
                // InetAddress.toString gives "hostname/literal", so each line shows both the name
                // and the address.
                sb.append(addr.toString());
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}
