/*
 * Runs "ip route list" and keeps its output. It takes the last word of the first route line as an
 * interface name and then appends the output of "ifconfig" for that interface. Both commands run
 * as child processes whose stdout is read line by line; any failure is printed and leaves the text
 * gathered so far.
 */
package sg.bigo.xhalo.netdiag;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * 命令ip route list，并记录命令执行结果。
 */
class RouteInfo {

    public static String getRouteInfo() {
        StringBuilder sb = new StringBuilder();

        try {
            List<String> commandLine = new ArrayList<String>();
            commandLine.add("ip");
            commandLine.add("route");
            commandLine.add("list");

            // execute the command line
            Process proc = Runtime.getRuntime().exec(
                    commandLine.toArray(new String[commandLine.size()]));

            InputStream stdout = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(stdout);
            BufferedReader reader = new BufferedReader(isr, 4096);
            // Reading starts only after NetworkUtil.waitForProcess has been given the process and
            // a 1000 ms value.
            NetworkUtil.waitForProcess(proc, 1000L);

            String interfaceName = null;
            for (;;) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Only the first line sets the name; later lines are just copied.
                if (interfaceName == null) {
                    String[] parts = line.split(" "); // 最后一个字符串的样子是wlan0或dev
                                                      // wlan0
                    interfaceName = parts[parts.length - 1];
                }
                sb.append(line).append("\n");
            }
            reader.close();

            /**
             * 再ifconfig查看一个interface。 比如假设route输出第一行的最后一个是wlan0，就执行命令ifconfig wlan0， 并记录其返回结果。
             */
            if (interfaceName != null) {
                // Without route output the name stays null and ifconfig is never run.
                sb.append(getInterfaceConfig(interfaceName));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns the ifconfig text after a blank line that separates it from the route listing, or
     * only what was read before an error.
     */
    private static String getInterfaceConfig(String interfaceName) {
        StringBuilder sb = new StringBuilder();

        try {
            List<String> commandLine = new ArrayList<String>();
            commandLine.add("ifconfig");
            commandLine.add(interfaceName);

            // execute the command line
            Process process = Runtime.getRuntime().exec(
                    commandLine.toArray(new String[commandLine.size()]));

            InputStream stdout = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(stdout);
            BufferedReader reader = new BufferedReader(isr, 4096);
            NetworkUtil.waitForProcess(process, 1000L);

            sb.append("\n");
            for (;;) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line).append("\n");
            }
            reader.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

}
