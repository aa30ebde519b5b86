/*
 * Gathers three network diagnostics as text: the device's non-loopback interface addresses, the
 * public address and location reported by a remote lookup service, and /etc/hosts trimmed after 20
 * lines. The methods share no state. Each catches its own failures, so a section comes back
 * partial or empty rather than throwing. ReportWriter calls all three while building its report.
 */
package com.yy.yymeet.z;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONObject;

class IpInfoCollector {
    IpInfoCollector() {
    }

    public static String localIpAddresses() {
        StringBuilder sb = new StringBuilder();
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        sb.append(inetAddress.getHostAddress());
                        sb.append('\n');
                    }
                }
            }
        } catch (Throwable th) {
        }
        // An exception ends the walk early and returns the addresses gathered so far, possibly
        // none.
        return sb.toString();
    }

    public static String externalIp() {
        BufferedReader br = null;
        String result = "";
        try {
            URL url = new URL("http://ip.taobao.com/service/getIpInfo.php?ip=myip");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            // Only connecting is bounded, at 3000 ms; reading the reply uses the connection's
            // default read timeout.
            conn.setConnectTimeout(3000);
            // Any reply other than 200 leaves the result as the empty string.
            if (conn.getResponseCode() == 200) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line).append("\n");
                }
                JSONObject json = new JSONObject(sb.toString());
                if (json.getString("code").equals("0")) {
                    JSONObject data = json.getJSONObject("data");
                    String ipInfo = data.getString("ip");
                    ipInfo = ipInfo + "(" + data.getString("country");
                    ipInfo = (ipInfo + data.getString("region")) + data.getString("city");
                    result = (ipInfo + data.getString("isp")) + ")";
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (SocketTimeoutException e2) {
            // A timeout reports the literal "timeout", so the report can tell it apart from other
            // failures, which leave the result empty.
            result = "timeout";
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            // Any other failure, such as malformed JSON or a missing key, keeps the result empty.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e4) {
                }
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e5) {
                }
            }
        }
        return result;
    }

    public static String hostsInfo() {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        Reader reader = null;
        try {
            File hostsFile = new File("/etc/hosts");
            // A missing or non-regular hosts file yields an empty section.
            if (hostsFile.isFile() && hostsFile.exists()) {
                reader = new InputStreamReader(new FileInputStream(hostsFile), "UTF-8");
                br = new BufferedReader(reader);
                // Counts every line read, kept or not, so it ends as the file's total line count.
                int lineNo = 0;
                while (true) {
                    String lineString = br.readLine();
                    if (lineString == null) {
                        break;
                    }
                    // past the first 20 lines only entries for the service domains are kept
                    if (++lineNo > 20 && !lineString.contains("acme") && !lineString.contains("contoso")
                            && !lineString.contains("initech")) {
                        continue;
                    }
                    // The first 20 lines are always written. With 25 lines, of which one later
                    // line names a service domain, 21 lines are kept.
                    sb.append(lineString).append('\n');
                }
                // A file longer than 20 lines gets a "..." marker followed by its total line
                // count, e.g. "...57".
                if (lineNo > 20) {
                    sb.append("...").append(lineNo).append('\n');
                }
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e3) {
                }
            }
        }
        return sb.toString();
    }
}
