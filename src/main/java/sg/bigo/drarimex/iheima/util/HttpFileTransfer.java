/*
 * Sends file uploads, downloads and statistics reports through two shared asynchronous HTTP
 * clients. When a failure looks like a DNS error, it retries the request once through a
 * replacement host. Most entry points send the request directly when the calling thread has a
 * looper; otherwise they post a small Runnable to the daemon handler, which calls the matching
 * package-private implementation. A retry passes the original hostname as a Host header and the
 * rewritten URL as an override. Md5CheckFileHandler, PostResultHandler and TempFileDownloadHandler
 * retry only when no override is set. Plain downloads share the static downloadCallbacks map,
 * keyed by file URL, so concurrent requests for one URL start one transfer and every waiting
 * caller hears its outcome.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.UnsupportedCharsetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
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

import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class HttpFileTransfer {
	/**
	 * Receives the outcome of a transfer from the response handlers. For plain downloads, one
	 * instance per waiting caller is kept in downloadCallbacks.
	 */
	public interface ResultCallback {
		void onProgress(int bytesWritten, int totalSize);

		void onSuccess(int statusCode, String result);
		void onFailure(int statusCode, String result, Throwable e);
	}

	/**
	 * Shared client for uploads, downloads and postStatisticImpl, with a 20000 ms timeout.
	 */
	private static final com.loopj.android.http.AsyncHttpClient httpClient;
	private static final com.loopj.android.http.AsyncHttpClient shortTimeoutClient;
	
	static {
		httpClient = new com.loopj.android.http.AsyncHttpClient();
		httpClient.setTimeout(20000);
		httpClient.setUserAgent("WeiHui-Android");
		shortTimeoutClient = new com.loopj.android.http.AsyncHttpClient();
		// Sets zero retries with no pause between them, so this client makes a single attempt. The
		// later setTimeout gives that attempt a 3-second limit.
		shortTimeoutClient.setMaxRetriesAndTimeout(0, 0);
		shortTimeoutClient.setTimeout(3000);
		shortTimeoutClient.setUserAgent("WeiHui-Android");
	}

	/**
	 * Maps an original hostname to the host that replaces it in a retry URL. resolveUrlHost reads
	 * it and empties it at most once per five minutes.
	 */
	static HashMap<String, String> hostCache = new HashMap<String, String>();
	/**
	 * Fallback mapping used when hostCache has no entry for a host. resolveUrlHost never clears
	 * it.
	 */
	static HashMap<String, String> backupHostCache = new HashMap<String, String>();
	/**
	 * Uptime in milliseconds of the last hostCache clear. It starts at 0, so the first cache hit
	 * after five minutes of uptime clears the cache.
	 */
	private static long lastHostCacheClearTime ;
	/**
	 * Matches the literal yycall_ followed by exactly 32 hex digits of either case.
	 */
	public static final Pattern yycallPattern = Pattern.compile("yycall_[a-fA-F0-9]{32,32}");
	
	
	/**
	 * Returns the 32 hex digits of the first yycall_ match anywhere in fileID, so a name like
	 * photo_yycall_ plus 32 digits plus .jpg yields just the digits. Returns an empty string for
	 * null or no match.
	 */
	public static String extractCallId(String fileID) {
		String callID = "";
		if (fileID != null) {
			Matcher m = yycallPattern.matcher(fileID);
			if (m.find()) {
				String idstr = fileID.substring(m.start(), m.end()).substring(
						"yycall_".length());
				callID = idstr;
			}
		}
		return callID;
	}
	
	/**
	 * Exposes the shared client, so settings a caller changes affect every request made here.
	 */
	public static com.loopj.android.http.AsyncHttpClient getHttpClient() {
		return httpClient;
	}

	
	/**
	 * A non-empty set for a URL means a download of it is running. Callers lock on this map before
	 * touching it.
	 */
	static Map<String, Set<ResultCallback>> downloadCallbacks = new HashMap<String, Set<ResultCallback>>();

	/**
	 * Creates and stores an empty set when none exists, so callers can add to the returned set in
	 * place. Call it only while holding the map's lock.
	 */
	static Set<ResultCallback> getDownloadCallbacks(String fileUrl) {
		Set<ResultCallback> callbacks = downloadCallbacks.get(fileUrl);
		if (callbacks == null) {
			callbacks = new HashSet<ResultCallback>();
			downloadCallbacks.put(fileUrl, callbacks);
		}
		return callbacks;
	}
	
	/**
	 * Because the set is a HashSet, registering the same callback twice keeps one entry.
	 */
	private static void addDownloadCallback(String fileUrl, ResultCallback callback) {
		Set<ResultCallback> callbacks = getDownloadCallbacks(fileUrl);
		callbacks.add(callback);
	}

	public static Pair<String, String> resolveUrlHost(String fileUrl) {
		ArrayList<String> parts = splitUrl(fileUrl);
		if (parts != null && parts.size() == 3) {
			String host = parts.get(1);
			if (hostCache.containsKey(host)) {
				String newUrl = parts.get(0) + hostCache.get(host) + parts.get(2);
				long now = SystemClock.uptimeMillis();
				// The clear happens only on a hit and after newUrl is built, so this call still
				// returns the mapping while later lookups miss.
				if (now - lastHostCacheClearTime > 300000L) {
					lastHostCacheClearTime = now;
					hostCache.clear();
				}
				return new Pair<String, String>(host, newUrl);
			}

			// On a miss, a lookup starts but is not awaited, so this call goes on to the backup
			// mapping or returns null.
			if (Looper.myLooper() != null) {
				// current thread has looper
				requestHostFromServers(fileUrl);
			} else {
				ThreadHandlers.getDaemonHandler().post(new HostFetchTask(fileUrl));
			}
			
			if (backupHostCache.containsKey(host)) {
				String newUrl = parts.get(0) + backupHostCache.get(host) + parts.get(2);
				return new Pair<String, String>(host, newUrl);
			}
		}
		
		return null;
	}

	/**
	 * Asks DialbackCalls about fileUrl, handing the answer to a new HostLookupListenerImpl.
	 */
	static void requestHostFromServers(String fileUrl) {
		LevelLogUtil.info("Async_http", "getHostFromServers:" + fileUrl);
		
		DialbackCalls.fetchCallInfo(fileUrl, new HostLookupListenerImpl());
	}

	/**
	 * Reports a DNS error only when a context is given, the device has a network connection and
	 * the link connection is up, so offline failures are never retried through another host.
	 */
	static boolean isDnsError(Throwable e, Context context) {
		boolean dnserror = false;
		// Inside, && binds tighter than ||, so the exception qualifies by its type alone or by a
		// non-empty message containing UnknownHostException.
		if (context != null && NetworkUtil.isNetworkConnected(context) && LinkdHelper.isLinkdConnected()) {
			// host resolve exception
			if (e instanceof UnknownHostException ||
				!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("UnknownHostException")) {
				dnserror = true;
				Log.e("mark", "Http DNS error happened!");
			}
		}
		return dnserror;
	}
	
	/**
	 * Returns the url field, an empty string when that field is absent, or null when json is empty
	 * or not a valid object.
	 */
	public static String parseUrl(String json) {
		String url = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				url = obj.optString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * Always returns a pair. Each member is empty when its field is absent, and both are null when
	 * json is empty or invalid.
	 */
	public static Pair<String, String> parseUrlPair(String json) {
		String url = null;
		String url_t = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				url = obj.optString("url");
				url_t = obj.optString("url_t");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Pair<String, String> urlPair = new Pair<String, String>(url, url_t); 
		return urlPair;
	}

	/**
	 * Puts the file under the part name file. Returns null when the path is null, the file is
	 * missing or empty, or it cannot be opened.
	 */
	public static RequestParams buildFileParams(String filePath) {
		RequestParams params = new RequestParams();
		try {
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists() && file.length() > 0) {
					params.put("file", file);
					return params;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The upload form of a file (buildFileParams), under the name the sign-up screen uses. */
	public static RequestParams buildUploadParams(String filePath) {
		return buildFileParams(filePath);
	}

	/**
	 * Same checks as buildFileParams, with fileName also passed to RequestParams.put.
	 */
	public static RequestParams buildNamedFileParams(String filePath,
			String fileName) {
		RequestParams params = new RequestParams();
		try {
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists() && file.length() > 0) {
					params.put("file", file, fileName);
					return params;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * If this thread lacks a looper, the request is posted to the daemon handler so it is still
	 * built on a looper thread. This path always reports 0 retries.
	 */
	public static void uploadImage(byte [] data, Context context, RequestParams params,
			ResultCallback callback) {
		if (Looper.myLooper() != null) {
			// current thread has looper
			uploadImageWithHeaders(data, context, params, callback, null, null);
		} else {
			ThreadHandlers.getDaemonHandler().post(new PostRetryTask(data, context, params, callback));
		}
	}

	/**
	 * Sends data as a URL-encoded, unwrapped Base64 cookie parameter unless urlOverride replaces
	 * the whole URL on a retry.
	 */
	static void uploadImageWithHeaders(byte [] data, Context context, RequestParams params,
			ResultCallback callback, String host, String urlOverride) {
		List<Header> headers = new ArrayList<Header>();
		String url;
		if (urlOverride != null) {
			url = urlOverride;
		} else {
			url = "http://files.example/FileUploadDownload/uploadv2_t.php?cookie=" + Uri.encode(Base64.encodeToString(data, Base64.NO_WRAP));
		}
		// On a retry, host is the original hostname while the URL names the replacement host.
		if (host != null) {
			headers.add(new BasicHeader("Host", host));
		}

		// The header reads networkType/retries/date.
		headers.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, 0)));
		
		httpClient.post(
				context,
				url,
				headers.toArray(new Header[headers.size()]),
				params,
				null,
				new PostResponseHandler(callback, urlOverride, context, url, data, params));
	}

	/**
	 * Like uploadImage, but the caller's retries value goes into the header and to
	 * DnsRetryResponseHandler.
	 */
	public static void uploadImageWithRetry(byte[] data, Context context, RequestParams params,
			ResultCallback callback, int retries) {
		if (Looper.myLooper() != null) {
			// current thread has looper
			doUploadImageFile(data, context, params, callback, null, null, retries);
		} else {
			ThreadHandlers.getDaemonHandler().post(new RetryPostTask(data, context, params, callback, retries));
		}
	}
	
	static void doUploadImageFile(byte[] data, Context context, RequestParams params,
			ResultCallback callback, String host,
			String urlOverride, int retries) {
		LevelLogUtil.info("Async_http", "uploadImageFileImpl,host:" + host + ",newUrl:"
				+ urlOverride + ",retries:" + retries);

		List<Header> headers = new ArrayList<Header>();
		String url;
		if (urlOverride != null) {
			url = urlOverride;
		} else {
			url = "http://files.example/FileUploadDownload/uploadv2_t.php?cookie=" + Uri.encode(Base64.encodeToString(data, Base64.NO_WRAP));
		}
		if (host != null) {
			headers.add(new BasicHeader("Host", host));
		}
		
		headers.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, retries)));
		
		httpClient.post(
				context,
				url,
				headers.toArray(new Header[headers.size()]),
				params,
				null,
				new DnsRetryResponseHandler(callback, urlOverride, context, url, data, params, retries));
	}

	/**
	 * Same dispatch as uploadImageWithRetry, for the uploadv2 script, through AltRetryPostTask.
	 */
	public static void uploadFileWithRetry(byte[] data, Context context, RequestParams params,
			ResultCallback callback, int retries) {
		if (Looper.myLooper() != null) {
			// current thread has looper
			doUploadFileV2(data, context, params, callback, null, null, retries);
		} else {
			ThreadHandlers.getDaemonHandler().post(new AltRetryPostTask(data, context, params, callback, retries));
		}
	}
	
	/**
	 * Builds the request as doUploadImageFile does, with the uploadv2 default and
	 * FallbackResponseHandler.
	 */
	static void doUploadFileV2(byte[] data, Context context, RequestParams params,
			ResultCallback callback, String host,
			String urlOverride, int retries) {
		List<Header> headers = new ArrayList<Header>();
		String url;
		if (urlOverride != null) {
			url = urlOverride;
		} else {
			url = "http://files.example/FileUploadDownload/uploadv2.php?cookie=" + Uri.encode(Base64.encodeToString(data, Base64.NO_WRAP));
		}
		if (host != null) {
			headers.add(new BasicHeader("Host", host));
		}

		headers.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, retries)));

		httpClient.post(
				context,
				url,
				headers.toArray(new Header[headers.size()]),
				params,
				null,
				new FallbackResponseHandler(callback, urlOverride, context, url, data, params, retries));
	}
	
	/**
	 * Unlike downloadFile, concurrent calls are not merged, no temp file is used, and success
	 * requires an md5 match.
	 */
	public static void downloadFileWithHost(Context context, String fileUrl,
			File file, String md5, ResultCallback callback) {
		if (Looper.myLooper() != null) {
			// current thread has looper
			downloadFileWithHostImpl(context, fileUrl, file, md5, callback, null, null);
		} else {
			ThreadHandlers.getDaemonHandler().post(new FileDownloadTask(context, fileUrl, file, md5, callback));
		}
	}

	/**
	 * When set, hostOverride replaces fileUrl as the request URL. fileUrl and file stay unchanged
	 * so the handler can rebuild a retry.
	 */
	static void downloadFileWithHostImpl(Context context, String fileUrl,
			File file, final String md5, ResultCallback callback, String host,
			String hostOverride) {
		RequestParams params = new RequestParams();
		List<Header> headers = new ArrayList<Header>();
		String url = hostOverride != null ? hostOverride : fileUrl;
		if (host != null) {
			headers.add(new BasicHeader("Host", host));
		}

		httpClient.get(
			    context,
			    url,
			    headers.toArray(new Header[headers.size()]),
			    params,
			    new Md5CheckFileHandler(file, md5, callback, hostOverride, context, url, fileUrl, file));
	}

	/**
	 * Same dispatch as uploadImageWithRetry, through WftUploadTask when there is no looper.
	 */
	public static void uploadWftWithRetry(byte [] data, Context context, RequestParams params,
            ResultCallback callback, int retries) {
        if (Looper.myLooper() != null) {
            // current thread has looper
            doUploadWft(data, context, params, callback, null, null, retries);
        } else {
            ThreadHandlers.getDaemonHandler().post(new WftUploadTask(data, context, params, callback, retries));
        }
    }
	
	/**
	 * Defaults to the upload_wft script. PostResultHandler resends through here once on a DNS
	 * error.
	 */
	static void doUploadWft(byte[] data, 
			final Context context, 
			RequestParams params,
			ResultCallback callback, 
			String host,
		    String urlOverride, 
		    int retries) {
        List<Header> headers = new ArrayList<Header>();
        String url;
        if (urlOverride != null) {
            url = urlOverride;
        } else {
            url = "http://files.example/FileUploadDownload/upload_wft.php?cookie=" + Uri.encode(Base64.encodeToString(data, Base64.NO_WRAP));
        }
        if (host != null) {
            headers.add(new BasicHeader("Host", host));
        }

        headers.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, retries)));

        httpClient.post(
                    context,
                    url,
                    headers.toArray(new Header[headers.size()]),
                    params,
                    null,
                    new PostResultHandler(callback, urlOverride, context,
                url, data, params, retries));
    }
	
	/**
	 * Checking and registering under one lock means a caller for a URL already downloading is only
	 * added to its callbacks and is told the result when that transfer ends.
	 */
	public static void downloadFile(Context context, String fileUrl, File file, ResultCallback callback) {
		synchronized(downloadCallbacks) {
			Set<ResultCallback> existing = downloadCallbacks.get(fileUrl);
			// A joining caller's file argument is ignored; the data lands in the first caller's
			// file.
			if (existing != null && !existing.isEmpty()) {
				addDownloadCallback(fileUrl, callback);
				LevelLogUtil.error("Async_http", "downloadFile has already started :" + "fileUrl=" + fileUrl);
				return;
			}
			addDownloadCallback(fileUrl, callback);
		}

		if (Looper.myLooper() != null) {
			// current thread has looper
			downloadFileImpl(context, fileUrl, file, callback, null, null);
		} else {
			ThreadHandlers.getDaemonHandler().post(new DownloadTask(context, fileUrl, file, callback));
		}
	}
	
	/**
	 * The handler keys callbacks by fileUrl, not by the rewritten url, so a retry still reaches
	 * everyone registered under the original URL.
	 */
	static void downloadFileImpl(Context context, String fileUrl, File file, ResultCallback callback, String host, String hostOverride) {
		RequestParams params = new RequestParams();
		List<Header> headers = new ArrayList<Header>();
		String url = hostOverride != null ? hostOverride : fileUrl;
		if (host != null) {
			headers.add(new BasicHeader("Host", host));
		}
		// Downloads into file.tmp so a partial transfer never appears under the final name.
		File tempFile = getTempFile(file);
		httpClient.get(
			    context,
			    url,
			    headers.toArray(new Header[headers.size()]),
			    params,
			    new TempFileDownloadHandler(tempFile, tempFile, fileUrl, hostOverride, context, url, file, callback));
	}

	/**
	 * Names the cache file by the MD5 of protoUrl, falling back to the unwrapped Base64 of its
	 * bytes when the hash is empty. The file itself is not created.
	 */
	public static File getCachedFile(Context context, String protoUrl) {
		File cacheDir = FileUtils.getCacheDirectory(context);
		
		String fileName = NetworkUtil.md5(protoUrl);
		if (TextUtils.isEmpty(fileName) && protoUrl != null) {
			fileName = Base64.encodeToString(protoUrl.getBytes(), Base64.NO_WRAP);
		}
		File file = new File(cacheDir, fileName);
		Log.d("mark", "cached file:" + file);
		return file;
	}
	
	/**
	 * Uploads filePath to returnUrl as the part file, using the same looper dispatch.
	 */
	public static void uploadFile(String returnUrl, String filePath) {
		if (Looper.myLooper() != null) {
			// current thread has looper
			doUploadFile(returnUrl, filePath);
		} else {
			ThreadHandlers.getDaemonHandler().post(new UploadFileTask(returnUrl, filePath));
		}
	}

	static void doUploadFile(String returnUrl, String filePath) {
		RequestParams params = new RequestParams();
		File file = new File(filePath);
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// An unopenable file means no request and no report.
			return;
		}
		
		httpClient.post(returnUrl, params, new DeleteFileResponseHandler(file));
	}

	/**
	 * Signs the request with an MD5 over the app credentials and the Unix time in seconds.
	 */
	public static void reportStatistic(final Context context, final String oldUrl,
			final ResultCallback callback) {

		// Taken once before any thread switch, so the signature and the Authorization header share
		// the same second.
		final long timestamp = System.currentTimeMillis() / 1000L;
		final String signature = NetworkUtil.md5("YOUR_APP_ID:YOUR_APP_SECRET:" + timestamp);

		if (Looper.myLooper() != null) {
			// current thread has looper
			postStatisticImpl(context, oldUrl, callback, "https://stats.example/statistic?signature=" + signature, timestamp);
		} else {
			ThreadHandlers.getDaemonHandler().post(new StatisticPostTask(context, oldUrl, callback, signature, timestamp));
		}
	}

	/**
	 * Sends oldUrl as an application/json body. Authorization is the unwrapped Base64 of the app
	 * id, a colon and the timestamp.
	 */
	static void postStatisticImpl(Context context, String oldUrl,
			ResultCallback callback, String newUrl, long timestamp) {
		StringEntity se = null;
		String oauth = "YOUR_APP_ID:" + timestamp;
		try {
			se = new StringEntity(oldUrl, "UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("Authorization",
				Base64.encodeToString(oauth.getBytes(),
						Base64.NO_WRAP)));

		httpClient.post(context, newUrl,
				headers.toArray(new Header[headers.size()]), se,
				"application/json", 
                new ResultCallbackHandler(callback));
	}

	/**
	 * Same request as postStatisticImpl, but it fails after 3 seconds with no retry and reports
	 * through TextCallbackHandler.
	 */
	static void postStatisticShortTimeout(Context context, String oldUrl,
			ResultCallback callback, String newUrl, long timestamp) {
		StringEntity se = null;
		String oauth = "YOUR_APP_ID:" + timestamp;
		try {
			se = new StringEntity(oldUrl, "UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("Authorization",
				Base64.encodeToString(oauth.getBytes(),
						Base64.NO_WRAP)));
		
		shortTimeoutClient.post(context, newUrl,
				headers.toArray(new Header[headers.size()]), se,
				"application/json", 
				new TextCallbackHandler(callback));
	}

	/**
	 * Always posts AlertPostTask, even on a looper thread.
	 */
	public static void reportStatisticDelayed(Context context,
			final String oldUrl, final ResultCallback callback) {

		final long timestamp = System.currentTimeMillis() / 1000L;
		
		// switch to worker thread
		ThreadHandlers.getDaemonHandler().post(
				new AlertPostTask(context, oldUrl, callback, timestamp));
	}
	
	private static ArrayList<String> splitUrl(String protoUrl) {
		ArrayList<String> result = null;
		
		if (protoUrl != null) {
			result = new ArrayList<String>();
			URL uri = null;
			try {
				uri = new URL(protoUrl);
				String hostname = uri.getHost();
				result.add(uri.getProtocol() + "://");
				result.add(hostname);
				// The remainder starts after the first occurrence of the hostname, keeping the
				// port, path and query as written.
				result.add(protoUrl.substring(protoUrl.indexOf(hostname) + hostname.length()));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Strips the four-character .tmp suffix added by getTempFile, so b.jpg.tmp is moved to b.jpg.
	 */
	static void renameTempFile(File tempFile) {
		String oldPath = tempFile.getPath();
		String destPath = oldPath.substring(0, oldPath.length() - ".tmp".length());
		File dest = new File(destPath);
		tempFile.renameTo(dest);
	}

	private static File getTempFile(File file) {
		return new File(file.getPath() + ".tmp");
	}
	
	/**
	 * Expects the first octet in the low byte: 0x0100007F gives 127.0.0.1.
	 */
	public static String formatIp(int ip) {
		return Formatter.formatIpAddress(ip);
	}

	/**
	 * Yields, for example, 1/2/ plus the date. If a step throws, it returns the text built so far,
	 * possibly empty.
	 */
	private static String buildSelfDefinedInfo(Context context, int retryCount) {
		String selfDefinedInfo = "";
		try {
			int networkType = NetworkUtil.getNetworkType(context);
			selfDefinedInfo += "" + networkType + "/" + retryCount + "/";
			selfDefinedInfo += NetworkUtil.formatDate(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selfDefinedInfo;
	}
}
