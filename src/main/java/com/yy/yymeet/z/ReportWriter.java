/*
 * A background thread that assembles the full network report and writes it to a file in the app
 * cache directory. The report holds the broadcast's extra text followed by device, network,
 * address, hosts, route, locator and country sections. The sections are gathered in sequence, so
 * slow steps such as the external IP request and the DNS lookups add up.
 */
package com.yy.yymeet.z;

import android.content.Context;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.sdk.util.FileUtil2;

import java.io.File;

final class ReportWriter extends Thread {
    final Context context;
    final String extra;

    ReportWriter(String extra, Context ctx) {
        this.extra = extra;
        this.context = ctx;
    }

    @Override
    public void run() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("\nExtra:\n");
            sb.append(this.extra).append("\n");
            sb.append("\nEnvironmentInfo:\n").append(DeviceInfo.deviceInfo(this.context));
            sb.append("\nNetworkInfo:\n").append(NetworkStateInfo.describe(this.context));
            sb.append("\nLocalIpAddress:\n").append(IpInfoCollector.localIpAddresses());
            sb.append("\nEthernetIPInfo:\n").append(IpInfoCollector.externalIp());
            sb.append("\nHostsInfo:\n").append(IpInfoCollector.hostsInfo());
            sb.append("\nRouteInfo:\n").append(RouteInfoCollector.collectRoutes());
            sb.append("\nLBSInfo:\n").append(LbsInfo.lbsInfo());
            sb.append("\nNetworkData:\n").append(ConfigOutlet.getCountryIso());
            sb.append("\nEND\n");
            String val = FileUtil2.makeFileName(this.context, "network");
            File file = new File(this.context.getCacheDir().getPath(), val);
            FileUtil2.writeToFile(this.context, file, null, sb.toString());
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // busy is cleared after the try, so it resets even when building or writing fails and the
        // next broadcast can start a new report.
        ReportRegistrar.busy = false;
    }
}
