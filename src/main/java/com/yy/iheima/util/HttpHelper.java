/*
 * Static helpers for HTTP uploads, downloads, statistics reports and slide-conversion requests,
 * plus small JSON and URL parsers. Public entry points call the matching package-level
 * implementation directly when the current thread has a Looper, and otherwise post a Runnable task
 * to the worker handler that makes the same call. Each implementation builds the URL and headers
 * and hands a response handler to the shared asynchronous client. When a download fails with a DNS
 * error, its handler asks resolveUrlHost for a URL with a cached address and calls the
 * implementation again with the original host in a Host header. Plain downloads share
 * pendingDownloads, guarded by its own monitor, so concurrent requests for one URL make one
 * transfer.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.yy.sdk.util.BaseLogger;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;

public class HttpHelper {

    /**
     * For downloads, onSuccess receives the path of the finished file and onFailure the status
     * code, a message (often the code as text) and the cause.
     */
    public interface ResultCallback {
        public void onSuccess(int statusCode, String filePath);

        public void onFailure(int statusCode, String filePath, Throwable ex);

        public void onProgress(int progress, int total);
    }

    /** The file server's upload folder; a setting, so a run points it at this machine. */
    public static String uploadBase = "http://upload.example/FileUploadDownload/";

    // hostnames cache
    static HashMap<String, String> hostCache = new HashMap<String, String>();
    /**
     * Consulted only when hostCache misses; the five-minute reset in resolveUrlHost does not touch
     * it.
     */
    static HashMap<String, String> fallbackHostCache = new HashMap<String, String>();
    /**
     * Uptime in milliseconds of the last hostCache reset; it starts at zero, so the first cache
     * hit after five minutes of device uptime already clears the cache.
     */
    private static long lastHostCacheClear;

    private static final AsyncHttpClient httpClient = new AsyncHttpClient();
    static {
        // One shared client with a 20-second timeout serves the uploads, the downloads and
        // postStatistics.
        httpClient.setTimeout(20 * 1000);
        httpClient.setUserAgent("WeiHui-Android");
    }

    private static final AsyncHttpClient statisticsClient = new AsyncHttpClient();
    static {
        // Zero retries with zero delay plus a 3-second timeout, so a secondary statistics post
        // makes a single short attempt.
        statisticsClient.setMaxRetriesAndTimeout(0, 0);
        statisticsClient.setTimeout(3 * 1000);
        statisticsClient.setUserAgent("WeiHui-Android");
    }

    /**
     * Matches the prefix followed by exactly 32 hex digits.
     */
    public static final Pattern CALL_ID_PATTERN = Pattern.compile("yycall_[a-fA-F0-9]{32,32}");

    /**
     * Returns the 32 hex digits after "yycall_" in the first match anywhere in the text, or "" for
     * null text or no match.
     */
    public static String extractCallId(String text) {
        String ret = "";
        if (text != null) {
            Matcher m = CALL_ID_PATTERN.matcher(text);
            if (m.find()) {
                ret = text.substring(m.start(), m.end()).substring("yycall_".length());
            }
        }
        return ret;
    }

    /** listeners waiting for each running download, keyed by file url */
    static Map<String, Set<ResultCallback>> pendingDownloads = new HashMap<String, Set<ResultCallback>>();

    /**
     * Returns the set for a URL, creating and storing an empty one if absent; it mutates
     * pendingDownloads, so callers hold the pendingDownloads monitor, as downloadFile and
     * CachedDownloadHandler do.
     */
    static Set<ResultCallback> getListenerSet(String filenameHasMd5) {
        Set<ResultCallback> set = pendingDownloads.get(filenameHasMd5);
        if (set == null) {
            set = new HashSet<ResultCallback>();
            pendingDownloads.put(filenameHasMd5, set);
        }
        return set;
    }

    private static void addListener(String filenameHasMd5, ResultCallback listener) {
        Set<ResultCallback> set = getListenerSet(filenameHasMd5);
        // A HashSet keeps a callback added twice only once, so it is notified once.
        set.add(listener);
    }

    public static Pair<String, String> resolveUrlHost(String url) {
        ArrayList<String> strs = splitUrl(url);
        // The size check rejects the empty list splitUrl returns for a malformed URL.
        if ((strs != null) && (strs.size() == 3)) {
            if (hostCache.containsKey(strs.get(1))) {
                String ret = strs.get(0) + hostCache.get(strs.get(1)) + strs.get(2);

                long newts = SystemClock.uptimeMillis();
                // The reset runs only on a hit and after the rewritten URL is built, so this call
                // still returns the cached mapping while later calls miss.
                if (newts - lastHostCacheClear > 5 * 60 * 1000) {
                    lastHostCacheClear = newts;
                    hostCache.clear(); // clear host cache every five minutes.
                }
                return new Pair<String, String>(strs.get(1), ret);
            } else {
                // without a looper on this thread, the lookup is handed to the worker handler
                if (Looper.myLooper() != null) {
                    // A lookup starts on every miss, even when fallbackHostCache answers below.
                    requestHostFromServers(url);
                } else {
                    ThreadUtil.getWorkHandler().post(new HostLookupTask(url));
                }
                if (fallbackHostCache.containsKey(strs.get(1))) {
                    String ret = strs.get(0) + fallbackHostCache.get(strs.get(1)) + strs.get(2);
                    return new Pair<String, String>(strs.get(1), ret);
                }
            }
        }
        return null;
    }

    /**
     * URL http://abcd/efg.docx ==&gt; host info [http://, abcd, /efg.docx]
     */
    private static ArrayList<String> splitUrl(String urlstr) {
        if (urlstr == null)
            return null;
        ArrayList<String> urlstrs = new ArrayList<String>();
        URL url;
        try {
            url = new URL(urlstr);
            String host = url.getHost();
            urlstrs.add((url.getProtocol() + "://"));
            urlstrs.add(host);
            final int index = urlstr.indexOf(host);
            urlstrs.add(urlstr.substring(index + host.length()));
            return urlstrs;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Reached only when the URL constructor throws, before anything was added, so the list is
        // empty.
        return urlstrs;
    }

    /**
     * The result is delivered to the HostLookupCallback registered with DialbackOutlet, not
     * returned.
     */
    static void requestHostFromServers(String urlString) {
        BaseLogger.info("Async_http", "getHostFromServers:" + urlString);
        DialbackOutlet.setPeerListener(urlString, new HostLookupCallback());
    }

    /**
     * Returns the "url" field, which is "" when the key is absent; null comes only from empty
     * input or invalid JSON.
     */
    public static String extractUrlFromJson(final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jobj = new JSONObject(json);
                return jobj.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Always returns a pair: the "url" and "url_t" values ("" for an absent key), or (null, null)
     * for empty input or invalid JSON.
     */
    public static Pair<String, String> parseUrlPair(final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jobj = new JSONObject(json);
                String url = jobj.optString("url");
                String urlThumb = jobj.optString("url_t");
                return new Pair<String, String>(url, urlThumb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Pair<String, String>(null, null);
    }

    /**
     * Wraps an existing, non-empty file as the "file" part; returns null for a null path, a
     * missing or empty file, or when RequestParams cannot open the file.
     */
    public static RequestParams buildFileParams(String cachePath) {
        RequestParams params = new RequestParams();
        try {
            if (cachePath != null) {
                File file = new File(cachePath);
                if (file.exists() && file.length() > 0) {
                    params.put("file", file);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return params;
    }

    /**
     * Same checks as buildFileParams; name is passed as the third argument of RequestParams.put
     * with the file.
     */
    public static RequestParams buildNamedFileParams(String cachePath, String name) {
        RequestParams params = new RequestParams();
        try {
            if (cachePath != null) {
                File file = new File(cachePath);
                if (file.exists() && file.length() > 0) {
                    params.put("file", file, name);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return params;
    }

    /**
     * Posts to uploadv2_t.php with a retry count of 0 in SelfDefinedInfo, now or later from the
     * worker handler through UploadRetryTask.
     */
    public static void uploadImage(byte[] keyByte, Context context, RequestParams params, ResultCallback listener) {
        if (Looper.myLooper() != null) {
            uploadBytesWithHost(keyByte, context, params, listener, null, null);
        } else {
            ThreadUtil.getWorkHandler().post(new UploadRetryTask(keyByte, context, params, listener));
        }
    }

    /**
     * host and newUrl are null on a first attempt; when given, newUrl replaces the built URL and
     * host goes into a Host header. The cookie is the key in Base64 without line breaks, then
     * URL-encoded so characters such as '+', '/' and '=' survive in the query.
     */
    static void uploadBytesWithHost(byte[] keyByte, Context context, RequestParams params,
            final ResultCallback listener, final String host, String newUrl) {
        String baseUrl;
        List<Header> hds = new ArrayList<Header>();
        if (newUrl != null) {
            baseUrl = newUrl;
        } else {
            baseUrl = uploadBase + "uploadv2_t.php?cookie="
                    + Uri.encode(Base64.encodeToString(keyByte, Base64.NO_WRAP));
        }

        if (host != null) {
            hds.add(new BasicHeader("Host", host));
        }
        hds.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, 0)));
        Header[] headers = new Header[hds.size()];
        httpClient.post(context, baseUrl, hds.toArray(headers), params, null, new DnsRetryResponseHandler(listener, newUrl,
                context, baseUrl, keyByte, params));
    }

    /**
     * Like uploadImage, but count is written into SelfDefinedInfo and passed on to
     * DnsRetryCountResponseHandler.
     */
    public static void uploadImageWithRetry(final byte[] keyByte, final Context context, RequestParams params,
            final ResultCallback listener, final int count) {
        if (Looper.myLooper() != null) {
            uploadImageFileImpl(keyByte, context, params, listener, null, null, count);
        } else {
            ThreadUtil.getWorkHandler().post(new UploadRetryCountTask(keyByte, context, params, listener, count));
        }
    }

    static void uploadImageFileImpl(final byte[] keyByte, Context context, RequestParams params, final ResultCallback listener,
            final String host, String rUrl, int count) {
        BaseLogger.info("Async_http", "uploadImageFileImpl,host:" + host + ",newUrl:" + rUrl + ",retries:" + count);

        List<Header> hds = new ArrayList<Header>();
        String baseUrl;
        if (rUrl != null) {
            baseUrl = rUrl;
        } else {
            baseUrl = uploadBase + "uploadv2_t.php?cookie="
                    + Uri.encode(Base64.encodeToString(keyByte, Base64.NO_WRAP));
        }
        if (host != null) {
            hds.add(new BasicHeader("Host", host));
        }
        hds.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, count)));
        Header[] headers = new Header[hds.size()];
        httpClient.post(context, baseUrl, hds.toArray(headers), params, null,
                new DnsRetryCountResponseHandler(listener, rUrl, context, baseUrl, keyByte, params, count));
    }

    /**
     * Same flow as uploadImageWithRetry but posts to uploadv2.php and uses
     * AltDnsRetryCountResponseHandler.
     */
    public static void uploadBytesWithRetry(final byte[] keyByte, final Context context, RequestParams params,
            final ResultCallback listener, final int count) {
        if (Looper.myLooper() != null) {
            uploadFileWithRetryImpl(keyByte, context, params, listener, null, null, count);
        } else {
            ThreadUtil.getWorkHandler().post(new AltUploadRetryCountTask(keyByte, context, params, listener, count));
        }
    }

    static void uploadFileWithRetryImpl(final byte[] keyByte, Context context, RequestParams params,
            final ResultCallback listener, final String host, String rUrl, int count) {
        String baseUrl;
        List<Header> hds = new ArrayList<Header>();
        if (rUrl != null) {
            baseUrl = rUrl;
        } else {
            baseUrl = uploadBase + "uploadv2.php?cookie="
                    + Uri.encode(Base64.encodeToString(keyByte, Base64.NO_WRAP));
        }
        if (host != null) {
            hds.add(new BasicHeader("Host", host));
        }
        hds.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, count)));
        Header[] headers = new Header[hds.size()];
        httpClient.post(context, baseUrl, hds.toArray(headers), params, null,
                new AltDnsRetryCountResponseHandler(listener, rUrl, context, baseUrl, keyByte, params, count));
    }

    /**
     * Writes straight into cacheFile with no temp file and no shared listener set, so concurrent
     * calls for one URL each start their own transfer; Md5DownloadHandler checks the content
     * against msgMd5.
     */
    public static void downloadFileWithMd5(final Context context, final String fileUrl, final File cacheFile,
            final String msgMd5, final ResultCallback listener) {
        if (Looper.myLooper() != null) {
            downloadFileWithMd5Impl(context, fileUrl, cacheFile, msgMd5, listener, null, null);
        } else {
            ThreadUtil.getWorkHandler().post(new Md5DownloadTask(context, fileUrl, cacheFile, msgMd5, listener));
        }
    }

    static void downloadFileWithMd5Impl(final Context context, final String fileUrl, final File cacheFile,
            final String msgMd5, final ResultCallback listener, String host, String rUrl) {

        RequestParams params = new RequestParams();
        String baseUrl;
        List<Header> hds = new ArrayList<Header>();
        if (rUrl != null) {
            baseUrl = rUrl;
        } else {
            baseUrl = fileUrl;
        }
        if (host != null) {
            hds.add(new BasicHeader("Host", host));
        }
        Header[] headers = new Header[hds.size()];
        // rUrl fills the handler's hostHeader slot, and cacheFile is passed twice: as the file the
        // body is written to and as the target of a DNS retry.
        httpClient.get(context, baseUrl, hds.toArray(headers), params, new Md5DownloadHandler(cacheFile, msgMd5,
                listener, rUrl, context, baseUrl, fileUrl, cacheFile));
    }

    /**
     * Registers the listener under the URL and starts a transfer only when none is running, so
     * concurrent requests for one URL share one download.
     */
    public static void downloadFile(final Context context, final String fileUrl, final File cacheFile,
            final ResultCallback listener) {
        synchronized (pendingDownloads) {
            Set<ResultCallback> set = pendingDownloads.get(fileUrl);
            // A missing or empty set means no transfer is running, because the handler empties and
            // removes the set when one ends.
            if ((set == null) || set.isEmpty()) {
                addListener(fileUrl, listener);
            } else {
                // A later caller only joins the set and is notified by the transfer already
                // running.
                addListener(fileUrl, listener);
                BaseLogger.error("Async_http", "downloadFile has already started :fileUrl=" + fileUrl);
                return;
            }
        }
        if (Looper.myLooper() != null) {
            downloadFileImpl(context, fileUrl, cacheFile, listener, null, null);
        } else {
            ThreadUtil.getWorkHandler().post(new DownloadTask(context, fileUrl, cacheFile, listener));
        }
    }

    /**
     * The body goes to cacheFile plus ".tmp" and is renamed to cacheFile only on status 200, so
     * cacheFile never holds a partial download from this path.
     */
    static void downloadFileImpl(final Context context, final String fileUrl, final File cacheFile,
            final ResultCallback listener, String host, String rUrl) {
        RequestParams params = new RequestParams();
        String baseUrl;
        List<Header> hds = new ArrayList<Header>();
        if (rUrl != null) {
            baseUrl = rUrl;
        } else {
            baseUrl = fileUrl;
        }
        if (host != null) {
            hds.add(new BasicHeader("Host", host));
        }
        File tmpFile = tempFileOf(cacheFile);
        Header[] headers = new Header[hds.size()];
        // rUrl fills the handler's hostHeader slot; it is null on a first attempt, which is what
        // lets the handler try the DNS fallback.
        httpClient.get(context, baseUrl, hds.toArray(headers), params, new CachedDownloadHandler(tmpFile, tmpFile,
                fileUrl, rUrl, context, baseUrl, cacheFile, listener));
    }

    /**
     * Names the file after the MD5 of the URL, giving one stable cache file per URL; if the MD5
     * comes back empty, the URL's bytes in Base64 without line breaks are used instead.
     */
    public static File getCacheFile(Context context, String fileUrl) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        String hasmd5 = FileUtil2.getMd5(fileUrl);
        String prefix = null;
        if (!TextUtils.isEmpty(hasmd5)) {
            prefix = hasmd5;
        } else {
            prefix = Base64.encodeToString(fileUrl.getBytes(), Base64.NO_WRAP);
        }
        File file = new File(cacheDir, prefix);
        Log.d("mark", "cached file:" + file);
        return file;
    }

    public static void uploadLocalFile(final String uploadUrl, final String host, final String path, final String filename) {
        if (Looper.myLooper() != null) {
            uploadLocalFileImpl(uploadUrl, host, path, filename);
        } else {
            ThreadUtil.getWorkHandler().post(new FourStringTask(uploadUrl, host, path, filename));
        }
    }

    /**
     * Sends no context, headers or SelfDefinedInfo, unlike the image uploads; a file that cannot
     * be opened ends the call without a request.
     */
    static void uploadLocalFileImpl(final String uploadUrl, final String host, final String path, final String filename) {
        RequestParams reqParams = new RequestParams();
        File file = new File(path + File.separator + filename);
        try {
            reqParams.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        httpClient.post(uploadUrl, reqParams, new FileUploadResultHandler(file, host, filename));
    }

    /**
     * Blocks the calling thread while it downloads into a temp file and renames it to cacheFile;
     * returns true only after the rename, false after a bad URL or any I/O error.
     */
    public static boolean downloadToFile(final String fileUrl, File cacheFile) {
        File tmpFile = tempFileOf(cacheFile);
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(fileUrl);
            input = url.openConnection().getInputStream();
            int rc = 0;
            byte[] buf = new byte[4096];
            fos = new FileOutputStream(tmpFile);
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            while ((rc = input.read(buf)) != -1) {
                fos.write(buf, 0, rc);
            }
            // Closed before the rename so all written bytes reach the file first.
            fos.close();
            commitTempFile(tmpFile);
            BaseLogger.debug("yymeet-biz", "download file done:");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input);
            closeQuietly(fos);
            // After a successful rename the temp path no longer exists, so this removes only what
            // a failed download left.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
        return false;
    }

    /**
     * The timestamp is in seconds, and the same value feeds the MD5 signature here and the
     * Authorization header in postStatistics, so both are built from one reading.
     */
    public static void reportStatistics(Context ctx, final String data, final ResultCallback listener) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String signature = FileUtil2
                .getMd5("YOUR_APP_ID:YOUR_APP_SECRET:"
                        + timestamp);
        if (Looper.myLooper() != null) {
            postStatistics(ctx, data, listener, "https://stats.example/statistic" + "?signature=" + signature, timestamp);
        } else {
            ThreadUtil.getWorkHandler().post(new StatisticReportTask(ctx, data, listener, signature, timestamp));
        }

    }

    /**
     * Sends data as a UTF-8 JSON body on the shared client, with Authorization set to the Base64
     * of the app id, a colon and the timestamp.
     */
    static void postStatistics(Context ctx, final String data, final ResultCallback listener, String urlWithSign,
            long timestamp) {
        String authStr = "YOUR_APP_ID:" + timestamp;
        StringEntity json = null;
        try {
            json = new StringEntity(data, "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        List<Header> hds = new ArrayList<Header>();
        hds.add(new BasicHeader("Authorization", Base64.encodeToString(authStr.getBytes(), Base64.NO_WRAP)));
        Header[] headers = new Header[hds.size()];
        httpClient.post(ctx, urlWithSign, hds.toArray(headers), json, "application/json", new CallbackResponseHandler(
                listener));
    }

    /**
     * Same request as postStatistics, but on statisticsClient with its single 3-second attempt and
     * LegacyCallbackResponseHandler.
     */
    static void postStatisticsSecondary(Context ctx, final String data, final ResultCallback listener,
            String urlWithSign, long timestamp) {
        String authStr = "YOUR_APP_ID:" + timestamp;
        StringEntity json = null;
        try {
            json = new StringEntity(data, "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        List<Header> hds = new ArrayList<Header>();
        hds.add(new BasicHeader("Authorization", Base64.encodeToString(authStr.getBytes(), Base64.NO_WRAP)));
        Header[] headers = new Header[hds.size()];
        statisticsClient.post(ctx, urlWithSign, hds.toArray(headers), json, "application/json",
                new LegacyCallbackResponseHandler(listener));
    }

    public static String formatIp(int ipAddress) {
        return Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Builds "clientInfo/count/date", e.g. count 2 gives "<client info>/2/<formatted date>"; if a
     * step throws, the text built so far is returned, which may be "" or end in "/".
     */
    private static String buildSelfDefinedInfo(Context context, int count) {
        String selfdefinedinfo = "";
        try {
            selfdefinedinfo += FileUtil2.getClientInfo(context);
            selfdefinedinfo += "/";
            selfdefinedinfo += count;
            selfdefinedinfo += "/";
            selfdefinedinfo += FileUtil2.formatDate(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selfdefinedinfo;
    }

    /**
     * Posts to the worker handler whatever the calling thread, with the timestamp taken now on the
     * caller's thread.
     */
    public static void reportStatisticsAsync(Context ctx, final String url, final ResultCallback listener) {
        long timestamp = System.currentTimeMillis() / 1000L;
        ThreadUtil.getWorkHandler().post(new StatisticsAsyncTask(ctx, url, listener, timestamp));
    }

    /**
     * Uses the background handler, not the worker handler used by the other helpers.
     */
    public static void requestPptTransform(String dbId, AsyncHttpResponseHandler responseHandler) {
        ThreadUtil.getBackgroundHandler().post(new PptIdRequestTask(dbId, responseHandler));
    }

    /**
     * SyncHttpClient blocks until the request finishes and handler has run on this thread; the log
     * line follows only after that.
     */
    public static void loadPptInfo(String pptid, String ppturl, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pptid", pptid);
        params.put("ppturl", ppturl);

        String url = "http://ppt.example/pptservice/transform_ppt.php";
        SyncHttpClient pptclient = new SyncHttpClient();
        pptclient.get(url, params, handler);
        BaseLogger.debug("yymeet-app", "requestTransform pptid:" + pptid + " ppturl:" + ppturl);
    }

    /**
     * Blocking POST of pptid through a new SyncHttpClient; progressHandler runs on the calling
     * thread before this returns.
     */
    public static void fetchPpt(String pptid, AsyncHttpResponseHandler progressHandler) {
        RequestParams params = new RequestParams();
        params.put("pptid", pptid);
        String url = "http://ppt.example/pptservice/get_ppt.php";
        new SyncHttpClient().post(url, params, progressHandler);
    }

    /**
     * @return null if the json is empty, has no results or no ppt_id, otherwise Pair&lt;results, ppt_id&gt;
     */
    public static Pair<Integer, String> parsePptId(String rawJsonString) {
        if (!TextUtils.isEmpty(rawJsonString)) {
            try {
                JSONObject resp = new JSONObject(rawJsonString);
                if (resp.has("results")) {
                    // optInt yields 0 when "results" is present but not a number.
                    int result = resp.optInt("results");
                    String uri = resp.optString("ppt_id");
                    if (!TextUtils.isEmpty(uri)) {
                        return new Pair<Integer, String>(result, uri);
                    }
                }

            } catch (JSONException e) {
                BaseLogger.infoWithThrowable("Async_http", "json ex", e);
            }
        }
        return null;
    }

    /** [results, url1..urlN], or [results, null] when urlnum is not positive */
    public static Pair<Integer, List<String>> parsePptUrls(String rawString) {
        if (!TextUtils.isEmpty(rawString)) {
            try {
                JSONObject json = new JSONObject(rawString);
                // getInt throws when "results" is missing or not numeric, which falls to the catch
                // and yields null.
                int status = json.getInt("results");
                int count = json.optInt("urlnum");
                if (count > 0) {
                    List<String> urlList = new ArrayList<String>();
                    // Keys are one-based: urlnum 2 reads "url1" and "url2"; a missing key adds "".
                    for (int i = 0; i < count; i++) {
                        String url = json.optString("url" + (i + 1));
                        urlList.add(url);
                    }
                    return new Pair<Integer, List<String>>(status, urlList);
                } else {
                    return new Pair<Integer, List<String>>(status, null);
                }
            } catch (JSONException e) {
                BaseLogger.errorWithThrowable("Async_http", "json ex:", e);
            }
        }
        return null;
    }

    /**
     * Appends url1..urlN to the caller's list and returns (results, "ppturl"); with urlnum not
     * positive it returns (results, "") and leaves the list as it was; null for empty input,
     * invalid JSON or no numeric "results".
     */
    public static Pair<Integer, String> parsePptUrlsInto(String rawString, List<String> urlList) {
        if (!TextUtils.isEmpty(rawString)) {
            try {
                JSONObject json = new JSONObject(rawString);
                int status = json.getInt("results");
                int count = json.optInt("urlnum");
                if (count > 0) {
                    String uri = json.optString("ppturl");
                    for (int i = 0; i < count; i++) {
                        String url = json.optString("url" + (i + 1));
                        urlList.add(url);
                    }
                    return new Pair<Integer, String>(status, uri);
                } else {
                    return new Pair<Integer, String>(status, "");
                }

            } catch (JSONException e) {
                BaseLogger.errorWithThrowable("Async_http", "json ex:", e);
            }
        }
        return null;
    }

    /**
     * Expects a path ending in ".tmp", as tempFileOf produces, because it drops exactly the last
     * four characters.
     */
    static void commitTempFile(File tmpFile) {
        String newPath = tmpFile.getPath(); // aab.tmp
        String oldPath = newPath.substring(0, newPath.length() - ".tmp".length()); // aab
        tmpFile.renameTo(new File(oldPath));
    }

    private static File tempFileOf(File oldFile) {
        return new File(oldFile.getPath() + ".tmp");
    }

    /**
     * Closes a possibly null stream and logs rather than throws an IOException, so cleanup in a
     * finally block cannot replace the original outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts a failure as DNS only while the network is available and LinkdHelper reports a
     * connection, i.e. when a lookup failure is not explained by being offline.
     */
    static boolean isDnsError(Throwable ex, Context context) {
        if (FileUtil2.isNetworkAvailable(context) && LinkdHelper.isConnected()) {
            // The message check also catches wrapped exceptions whose text names
            // UnknownHostException.
            if ((ex instanceof UnknownHostException)
                    || ((!TextUtils.isEmpty(ex.getMessage())) && ex.getMessage().contains("UnknownHostException"))) {
                Log.e("mark", "Http DNS error happened!");
                return true;
            }
        }
        return false;
    }

}
