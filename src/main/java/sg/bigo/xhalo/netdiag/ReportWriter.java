/*
 * Collects the full report on a thread of its own, apart from the broadcast receiver. Each section
 * is a header line followed by one collector's text, in a fixed order, and the text closes with
 * END. It is then passed to NetworkUtil.writeToFile for a file in the app's cache directory.
 */
package sg.bigo.xhalo.netdiag;

import android.content.Context;

import java.io.File;

import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * 此处独立线程完成统计信息的采集和落盘。
 * 
 * 先采集数据，然后写入磁盘。这里不判断时间差。
 * 
 * @see ReportRegistry
 */
final class ReportWriter extends Thread {

    final String extra;
    final Context context;

    ReportWriter(String extra, Context context) {
        this.extra = extra;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("\nExtra:\n").append(extra).append("\n");
            sb.append("\nEnvironmentInfo:\n").append(DeviceInfo.getDeviceInfo(context));

            // 获取网络信息
            sb.append("\nNetworkInfo:\n").append(NetworkInfoCollector.describe(context));
            sb.append("\nLocalIpAddress:\n").append(NetworkProbe.getLocalIpAddress());
            sb.append("\nEthernetIPInfo:\n").append(NetworkProbe.getExternalIpInfo());
            sb.append("\nHostsInfo:\n").append(NetworkProbe.getHostsFile());
            sb.append("\nRouteInfo:\n").append(RouteInfo.getRouteInfo());
            sb.append("\nLBSInfo:\n").append(LbsInfo.getLbsInfo());
            sb.append("\nNetworkData:\n").append(ConfigServiceProxy.getOperatorName());

            sb.append("\nEND\n");

            // The file name comes from NetworkUtil.getFileName with the "network" tag.
            String fileName = NetworkUtil.getFileName(context, "network");
            File file = new File(context.getCacheDir().getPath(), fileName);

            NetworkUtil.writeToFile(context, file, null, sb.toString());

        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Clearing the flag after the catch means a failed collection or write still lets the next
        // broadcast start a report.
        ReportRegistry.reporting = false;
    }

}
