/*
 * Captures the routing table by running "ip route list", then the ifconfig output for the
 * interface named on its first line, and returns both as text for the report.
 * FileUtil2.waitForProcess is given 1000 ms before each command's output is read line by line. Any
 * failure is logged and the text collected so far is returned.
 */
package com.yy.yymeet.z;

import com.yy.sdk.util.FileUtil2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class RouteInfoCollector {
    RouteInfoCollector() {
    }

    public static String collectRoutes() {
        StringBuilder sb = new StringBuilder();
        try {
            List<String> command = new ArrayList();
            command.add("ip");
            command.add("route");
            command.add("list");
            Process process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            FileUtil2.waitForProcess(process, 1000L);
            // the last token of the first route line names the interface to inspect
            String iface = null;
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                if (iface == null) {
                    String[] parts = line.split(" ");
                    iface = parts[parts.length - 1];
                }
                sb.append(line);
                sb.append("\n");
            }
            br.close();
            // When ip prints nothing, no interface is known and the ifconfig step is skipped.
            if (iface != null) {
                sb.append(collectIfconfig(iface));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return sb.toString();
    }

    private static String collectIfconfig(String iface) {
        StringBuilder sb = new StringBuilder();
        try {
            List<String> command = new ArrayList();
            command.add("ifconfig");
            command.add(iface);
            Process process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            FileUtil2.waitForProcess(process, 1000L);
            // A blank line separates the ifconfig output from the route lines above it.
            sb.append("\n");
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append("\n");
            }
            br.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return sb.toString();
    }
}
