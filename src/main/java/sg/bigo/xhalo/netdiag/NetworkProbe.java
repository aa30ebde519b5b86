/*
 * Gathers three network facts as text: the device's non-loopback interface addresses, the public
 * IP and its location from an HTTP JSON lookup at externalIpInfoUrl, and an excerpt of /etc/hosts.
 * The methods are independent, and each turns failures into partial or empty text instead of
 * throwing, so the caller can append their results directly.
 */
package sg.bigo.xhalo.netdiag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONObject;

/**
 * 探测网络环境。
 */
class NetworkProbe {

    /** The public-IP lookup the report asks; a setting, so a test points it at this machine. */
    static String externalIpInfoUrl = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";

    /**
     * 返回一系列IP地址，每行一个（不包括回路地址）。出错时返回已收集的部分。
     */
    public static String getLocalIpAddress() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress.isLoopbackAddress() == false) {
                        sb.append(inetAddress.getHostAddress()).append('\n');
                    }
                }
            }
        } catch (Throwable e) {
        }

        return sb.toString();
    }

    /**
     * 使用淘宝网的ip查询接口，查询本机的公网IP地址 返回查询得到的公网IP地址
     */
    public static String getExternalIpInfo() {
        BufferedReader reader = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(
                    externalIpInfoUrl).openConnection();
            conn.setUseCaches(false);
            /*
             * 返回的字符串格式为JSON，内容如:
             * { "code": 0,
             * "data": {
             * "country": "...",
             * "region": "...",
             * "city": "...",
             * "isp": "...",
             * "ip": "..." } }
             */

            conn.setConnectTimeout(3000);
            // Connect and read are each limited to 3000 ms; hitting either limit lands in the
            // SocketTimeoutException branch, which returns "timeout".
            conn.setReadTimeout(3000);
            // Stays empty for a non-200 status or a reply whose code is not 0.
            String result = "";
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));

                StringBuilder jsonResult = new StringBuilder();
                String oneLine;
                while ((oneLine = reader.readLine()) != null) {
                    jsonResult.append(oneLine).append("\n");
                }

                JSONObject jObject = new JSONObject(jsonResult.toString());
                // getString returns a numeric code as text, so a code of 0 equals "0"; a missing
                // key throws, and the catch below returns "".
                if (jObject.getString("code").equals("0")) {
                    JSONObject jData = jObject.getJSONObject("data");

                    result = jData.getString("ip") + "(" + jData.getString("country")
                            + jData.getString("region") + jData.getString("city")
                            + jData.getString("isp") + ")";
                }
            }
            return result;
        } catch (SocketTimeoutException e) {
            return "timeout";
        } catch (Throwable t) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 读取系统hosts文件内容，前20行全部记录，之后只记录相关的行
     */
    public static String getHostsFile() {
        StringBuilder hosts = new StringBuilder();
        InputStreamReader hostsReader = null;
        BufferedReader pr = null;
        try {
            File f = new File("/etc/hosts");
            // A missing or non-regular file leaves the result empty.
            if (f.isFile() && f.exists()) {
                hostsReader = new InputStreamReader(new FileInputStream(f), "UTF-8");
                pr = new BufferedReader(hostsReader);
                int count = 0;
                for (String str = pr.readLine(); str != null; str = pr.readLine()) {
                    if (++count > 20) {
                        if ((str.contains("yy") == false) && (str.contains("duowan") == false)
                                && (str.contains("weihui") == false)) {
                            continue;
                        }
                    }

                    hosts.append(str).append('\n');
                }
                // The trailer gives the total line count: a 25-line file ends with its first 20
                // lines, any matching later lines and "...25".
                if (count > 20) {
                    hosts.append("...").append(count).append('\n');
                }
                pr.close();
                // Clearing pr keeps the finally block from closing it a second time.
                pr = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (hostsReader != null) {
                try {
                    hostsReader.close();
                } catch (IOException e) {
                }
            }
            if (pr != null) {
                try {
                    pr.close();
                } catch (IOException e) {
                }
            }
        }
        return hosts.toString();
    }

}
