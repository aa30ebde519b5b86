/*
 * Static helpers for downloads and web content. A download request flows showDownloadConfirm →
 * startDownload → openUrlWithOptions → openUrlInternal, which queues it with DownloadManagerHelper
 * or falls back to an ACTION_VIEW intent; whitelisted URLs skip the dialog, and other URLs reach
 * startDownload through DownloadConfirmListener. Other helpers map exceptions to numeric error
 * codes, resolve a user agent, load URLs into a WebView with an optional Referer, and download an
 * image from a list of candidate URLs while reporting each attempt to FamilyPhoneCallback. Shared
 * static state is the fallback context set by setAppContext and the user agent cached by
 * getUserAgent.
 */
package com.ss.android.sdk.article.base.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.ss.android.common.util.DebugConfig;
import com.ss.android.common.util.DownloadProgressCallback;
import com.ss.android.common.util.DownloadStreamCallback;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkStat;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.ResourceUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UserAgentUtils;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.app.DownloadManagerHelper;
import com.ss.android.sdk.article.base.app.FamilyPhoneCallback;
import com.ss.android.sdk.article.base.data.LazyAdapter;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicHeader;

public class AppUtil {
    /**
     * Fallback context for downloadImageFromList when its caller passes null; set only through
     * setAppContext.
     */
    private static Context appContext = null;

    /**
     * User agent from the most recent successful lookup in getUserAgent, reused by later calls.
     */
    private static String userAgent = null;
    /**
     * Static, so the temporary-WebView fallback in getUserAgent is tried at most once per process,
     * whether or not it succeeds.
     */
    private static boolean userAgentFetched = false;

    /**
     * Sends a User-Agent header only when one is given (the header list stays null otherwise),
     * uses fileName as the display name, and passes no referer.
     */
    static void startDownload(Context parentActivity, String url,
            String userAgent, String mimeType,
            String fileName, long contentLength) {
        List<Header> headers = null;
        if (!StringUtils.isEmpty(userAgent)) {
            headers = new ArrayList<Header>();
            headers.add(new BasicHeader("User-Agent", userAgent));
        }
        AppUtil.openUrlWithOptions(url, null, parentActivity, false, fileName,
            headers, true);
    }

    /**
     * The IOException subclasses (SocketException, SSLPeerUnverifiedException,
     * HttpResponseException) must be tested before the generic IOException branch, or they would
     * all map to 15.
     */
    public static int mapErrorCode(Context context, Throwable e) {
        int errorCode;
        if (e instanceof org.apache.http.conn.ConnectTimeoutException) {
            errorCode = 13;
        } else if (e instanceof java.net.SocketTimeoutException) {
            errorCode = 14;
        } else if (e instanceof java.net.SocketException) {
            errorCode = 15;
            Logger.debug("AppUtil", "api socket exception: " + e);
        } else if (e instanceof javax.net.ssl.SSLPeerUnverifiedException) {
            errorCode = 21;
            Logger.debug("AppUtil", "api ssl exception: " + e);
        } else if (e instanceof org.apache.http.client.HttpResponseException) {
            errorCode = 16;
            // Status 503 becomes 19, and any other HTTP status stays 16; for example, a 404 yields
            // 16.
            int responseCode = ((HttpResponseException) e).getStatusCode();
            if (responseCode == 503) {
                errorCode = 19;
            }
            Logger.warn("AppUtil", "server error: " + e);
        } else if (e instanceof java.io.IOException) {
            errorCode = 15;
            Logger.debug("AppUtil", "api io exception: " + e);
        } else {
            errorCode = 18;
            Logger.warn("AppUtil", "api exception: " + e);
        }
        // Socket/IO errors (15) and socket timeouts (14) become 12 when the device has no network,
        // e.g. a SocketTimeoutException while offline returns 12. A null context skips this check.
        if (context != null &&
                (errorCode == 15 || errorCode == 14) &&
                !NetworkUtils.isNetworkAvailable(context)) {
            errorCode = 12;
        }
        return errorCode;
    }

    /**
     * open url in browser
     */
    public static long openUrl(String url, String referer, Context activity,
            boolean fullScreen) {
        // Delegates with no display name and no extra headers; the result is a download id, or -1
        // when nothing was queued.
        long id = openUrlWithHeaders(url, referer, activity, fullScreen, null,
            null);
        return id;
    }

    public static long openUrlWithHeaders(String url, String referer,
            Context activity, boolean fullScreen, String displayName,
            List<Header> headers) {
        // Always requests asynchronous handling; callers needing other options use
        // openUrlWithOptions.
        long id = openUrlWithOptions(url, referer, activity, fullScreen, displayName,
            headers, true);
        return id;
    }

    public static long openUrlWithOptions(String url, String referer,
            Context activity, boolean fullScreen, String displayName,
            List<Header> headers, boolean async) {
        // The notification flags are fixed here: noNotify and notifyCompletion true,
        // hideStatusBarWhenDownloadSuccess false.
        long id = openUrlInternal(url, referer, activity, fullScreen, displayName,
            headers, true, true, false);
        return id;
    }

    /**
     * Returns -1 for an empty URL or a null context. On API 9 and later it first tries
     * DownloadManagerHelper, and a non-negative id is returned at once. Otherwise the URL is
     * opened with an ACTION_VIEW intent, and the method still returns -1.
     */
    public static long openUrlInternal(String url, String referer,
            Context activity, boolean fullScreen, String displayName,
            List<Header> headers, boolean noNotify, boolean notifyCompletion,
            boolean hideStatusBarWhenDownloadSuccess) {
        long id = -1;
        if (!StringUtils.isEmpty(url) && activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                id = DownloadManagerHelper.enqueueDownload(url, referer, fullScreen, activity,
                    displayName, headers, noNotify);
	            if (id >= 0) {
	                return id;
	            }
            }
            // Failures to start the activity, such as no app handling the URI, are swallowed, so
            // opening the URL is best effort.
            try {
            	Uri u = Uri.parse(url);
            	Intent i = new Intent(Intent.ACTION_VIEW, u);
            	activity.startActivity(i);
            } catch (Exception e) {
            }
            // -1 tells the caller that no tracked download exists, whether the browser fallback
            // worked or not.
            id = -1;
        }
        return id;
    }

    public static AlertDialog.Builder createDialogBuilder(Context context, boolean enableHoloAlert) {
        // Holo themes need API 11, so older devices get the default builder and ignore
        // enableHoloAlert.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new DialogBuilderCompat(context, enableHoloAlert);
        }
        return new AlertDialog.Builder(context);
    }

    /**
     * Returns null without showing anything when the context, appData or URL is missing, or when a
     * whitelisted URL downloads at once. Otherwise it returns the shown dialog: Cancel just
     * dismisses it, and Confirm starts the download.
     */
    public static AlertDialog showDownloadConfirm(Context context, BaseAppData appData, String url,
            String userAgent, String mimeType, String fileName, long contentLength) {
        if (context == null || appData == null || StringUtils.isEmpty(url)) {
            return null;
        }
        if (appData.isInDownloadWhiteList(url)) {
            startDownload(context, url, userAgent, mimeType, fileName, contentLength);
            return null;
        }
        // The dialog theme comes from appData, not from createDialogBuilder.
        AlertDialog.Builder confirmDialogBuilder = appData.createAlertDialogBuilder(context);
        confirmDialogBuilder.setTitle(url).setMessage(
            ResourceUtils.getInstance().
                            getId("string", "file_download_confirm"));
        confirmDialogBuilder.setNegativeButton(ResourceUtils.getInstance().getId("string", "label_cancel"), null);
        confirmDialogBuilder.setPositiveButton(ResourceUtils.getInstance().getId("string", "label_confirm"),
                new DownloadConfirmListener(context, url, userAgent, mimeType, fileName,
                        contentLength));
        return confirmDialogBuilder.show();
    }

    /**
     * Resolution order: the given WebView's user agent, then the cached value, then
     * UserAgentUtils' default, then a one-off temporary WebView. Each non-empty result from the
     * WebView or default lookup replaces the cache. The method can still return null or empty if
     * every source fails.
     */
    public static String getUserAgent(final Context context, WebView webView) {
        if (webView != null) {
            String ua = webView.getSettings().getUserAgentString();
            if (!StringUtils.isEmpty(ua)) {
                AppUtil.userAgent = ua;
                return ua;
            }
        }
        if (!StringUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        // Overwrites the cache even with an empty result, so the next check decides whether to
        // keep trying.
        AppUtil.userAgent = UserAgentUtils.getDefaultUserAgent(context);
        if (!StringUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        // Fall back to a temporary WebView, at most once and only with an Activity context.
        if (!userAgentFetched && webView == null && context != null && context instanceof Activity) {
            // The flag is set before the WebView is built, so a constructor that throws is not
            // retried on later calls.
            userAgentFetched = true;
            try {
                WebView w = new WebView(context);
                userAgent = w.getSettings().getUserAgentString();
            } catch (Throwable e) {
            }
        }
        return userAgent;
    }

    public static void setAppContext(Context context) {
        // Stored as given; keeping an Activity here would hold it for the life of the class, so an
        // application context fits the fallback use.
        appContext = context;
    }

    public static void logBackForwardList(WebView webView, String tag, String logPrefix) {
        // Logging only happens in debug builds, so release builds skip the history copy.
        if (!DebugConfig.getInstance().isDebug() || webView == null) {
            return;
        }
        WebBackForwardList list = webView.copyBackForwardList();
        if (list == null) {
            return;
        }
        // Logs the current index, history size, and whether the view can go back one or two steps,
        // then one line per entry (null items log a null URL).
        Logger.debug(tag, "BackForwardList " + logPrefix + " " + list.getCurrentIndex() + " " +
                list.getSize() + " " + webView.canGoBack() + " " + webView.canGoBackOrForward(-1) +
                " " + webView.canGoBackOrForward(-2));
        for (int i = 0; i < list.getSize(); i++) {
            WebHistoryItem info = list.getItemAtIndex(i);
            String url = (info != null) ? info.getUrl() : null;
            Logger.debug(tag, "history " + i + " " + url);
        }
    }

    public static void loadUrlWithReferer(String url, WebView view, String referer,
            boolean detectWeixinQRCode) {
        if (view == null || StringUtils.isEmpty(url)) {
            return;
        }
        boolean urlHttp = isHttpUrl(url);
        Context context = view.getContext();
        // Only http(s) URLs pass through filterUrl, which may rewrite them before loading.
        if (urlHttp && context != null) {
            url = FamilyPhoneCallback.getInstance().filterUrl(url);
        }
        String finalReferer = referer;
        if (urlHttp && detectWeixinQRCode && StringUtils.isEmpty(referer)) {
            finalReferer = BaseAppData.getInstance().getBaseUrl();
        }
        // Non-http URLs drop any referer, even an explicit one.
        if (!urlHttp) {
            finalReferer = null;
        }
        if (!StringUtils.isEmpty(finalReferer)) {
            // The headers map carries the referer to loadUrl for non-javascript URLs.
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Referer", finalReferer);
            if (url != null && url.startsWith("javascript:")) {
                // javascript: URLs are evaluated in the page rather than navigated to.
                view.evaluateJavascript(url, null);
            } else {
                view.loadUrl(url, headers);
            }
        } else {
            if (url != null && url.startsWith("javascript:")) {
                view.evaluateJavascript(url, null);
            } else {
                view.loadUrl(url);
            }
        }
    }

    public static boolean downloadImage(Context context, int maxSize, String host,
                                        String imageUris, String path, String fileName,
                                        String uuidKey, DownloadProgressCallback progressCallback,
                                        DownloadStreamCallback streamCallback) {
        // uuidKey serves both as the cache key and as the stored image name.
        return downloadImageWithName(context, maxSize, host, imageUris, path, fileName, uuidKey,
                progressCallback, uuidKey, streamCallback);
    }

    public static boolean downloadImageWithName(Context context, int maxSize, String host,
            String imageUris, String path, String fileName, String uuidKey,
            DownloadProgressCallback p7Callback, String storeImageName, DownloadStreamCallback callback) {
        // The host and the imageUris string are turned into a list of candidate ImageUrl entries
        // by ArticleImage.parseImageUrls.
        return downloadImageFromList(context, maxSize, host,
            com.ss.android.sdk.article.base.data.ArticleImage.parseImageUrls(host, imageUris),
            path, fileName, uuidKey, p7Callback, storeImageName, callback);
    }

    /**
     * Tries candidates in order, and the loop ends when a download succeeds, downloadFile returns
     * false, or the device goes offline. Only an I/O-type exception moves on to the next
     * candidate; any other Throwable propagates. Returns whether the last attempt succeeded.
     */
    public static boolean downloadImageFromList(Context context, int maxSize, String host,
            List<com.ss.android.sdk.article.base.data.ImageUrl> imageUris, String path, String fileName,
            String uuidKey, DownloadProgressCallback callback, String storeImageName,
            DownloadStreamCallback streamCallback) {
        boolean success = false;
        if (maxSize <= 0) {
            // A non-positive limit becomes 10 MiB (10,485,760 bytes).
            maxSize = 10 * 1024 * 1024;
        }
        if (imageUris == null || imageUris.isEmpty()) {
            return success;
        }
        if (null == context) {
            context = AppUtil.appContext;
        }

        int tryCount = 0;
        for (com.ss.android.sdk.article.base.data.ImageUrl imageUri : imageUris) {
            if (imageUri == null) {
                continue;
            }

            String uri = imageUri.url;
            if (StringUtils.isEmpty(uri)) {
                continue;
            }

            // Only non-null entries with a non-empty URL count as tries, and the fourth such entry
            // ends the loop, so at most three downloads are attempted.
            tryCount ++;
            if (tryCount > 3) {
                break;
            }

            if (Logger.isDebugEnabled()) {
                Logger.debug("AppUtil", "try image: " + host + " " + uri);
            }

            // Single-element arrays act as out-parameters: downloadFile fills the message and the
            // response code used in monitoring.
            String[] outStr = new String[1];
            int[] outResponseCode = new int[1];
            long st = System.currentTimeMillis();
            try {
                // Checked before every attempt; going offline stops the loop, and the method
                // returns false.
                if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
                    break;
                }
                success = NetworkUtils.downloadFile(maxSize, uri, path, fileName, uuidKey,
                        callback, storeImageName, streamCallback, imageUri.options,
                        outStr, outResponseCode);
                long duration = System.currentTimeMillis() - st;
                if (!success) {
                    // A failed download is reported with code 1 unless the stream callback says it
                    // was cancelled. Either way no other candidate is tried.
                    if (streamCallback == null || !streamCallback.isCancelled()) {
                        FamilyPhoneCallback.getInstance().monitorImage(uri, duration, outResponseCode[0], 1, outStr[0],
                                null);
                    }
                    break;
                } else {
					try {
						// Counts the saved file (named uuidKey under path) toward extraCacheSize.
						// When no response code came back, the file length fills that slot for
						// monitoring, e.g. code 0 and a 2048-byte file report 2048. Lengths over
						// Integer.MAX_VALUE are left out.
						File f = new File(path, uuidKey);
						if (f.isFile()) {
							long len = f.length();
							if (len > 0) {
								BaseAppData.extraCacheSize.addAndGet(len);
								if (outResponseCode[0] <= 0) {
									if (len < Integer.MAX_VALUE) {
										outResponseCode[0] = (int) len;
									}
								}
							}
						}
					} catch (Exception e) {
					}
                }

                // Success is reported with status 200 before the loop ends.
                FamilyPhoneCallback.getInstance().monitorImage(uri, duration, outResponseCode[0], 200, outStr[0],
                        null);
                FamilyPhoneCallback.getInstance().onImageLoadSuccess();
                // nextInt(10) < 3 samples roughly 30% of successes for speed monitoring, and a
                // network value of 0 is not reported.
                if (context != null && new Random().nextInt(10) < 3) {
                    NetworkStat ns = NetworkUtils.getNetworkType(context);
                    int speed = ns.getValue();
                    if (speed != 0) {
                        FamilyPhoneCallback.getInstance().monitorNetworkSpeed(uri, speed, duration);
                    }
                }
                break;
            } catch (Throwable t) {
                success = false;
                long duration = System.currentTimeMillis() - st;
                // getErrorCode may also fill outStr with a message for the monitoring call.
                int errorCode = NetworkUtils.getErrorCode(t, outStr);
                FamilyPhoneCallback.getInstance().monitorImage(uri, duration, outResponseCode[0], errorCode, outStr[0],
                        t);

                // SocketException and SocketTimeoutException are IOExceptions, and so is
                // HttpResponseException, so in effect any IOException counts as a recoverable
                // failure.
                boolean skip = t instanceof java.net.SocketException ||
                        t instanceof java.io.IOException || t instanceof SocketTimeoutException ||
                        t instanceof HttpResponseException;
                if (skip) {
                    // Without a context, network state can't be checked, so the loop stops.
                    if (context == null) {
                        break;
                    }
                    FamilyPhoneCallback.getInstance().onImageLoadFailure();
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        break;
                    }
                    NetworkStat ns = NetworkUtils.getNetworkType(context);
                    int code = 0;
                    // The reported network code stays 0 when the type is unknown or NONE.
                    if (ns != null && ns != NetworkStat.NONE) {
                        code = ns.getValue();
                    }
                    FamilyPhoneCallback.getInstance().monitorNetworkError(uri, code, errorCode);
                    Logger.debug("AppUtil", "failed to load image: " + uri + " " + t);
                } else {
                    // Non-I/O failures abort the loop and reach the caller.
                    throw t;
                }
            }
        }

        return success;
    }

    public static boolean canHandleUri(Context activity, String packageName, String url) {
        if (StringUtils.isEmpty(packageName) || !PackageUtils.isInstalled(activity, packageName)) {
            if (StringUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            Intent intent = new Intent("com.ss.android.sdk." + scheme);
            if (PackageUtils.isIntentAvailable(activity, intent)) {
                return true;
            }
            Intent viewIntent = new Intent();
            viewIntent.setData(uri);
            return PackageUtils.isIntentAvailable(activity, viewIntent);
        } else {
            return true;
        }
    }

    public static boolean queryDataFor(Context context, String category,
            String tag, Class<?> observerClass) {
        // Passes the request straight to LazyAdapter.query and returns its result.
        return LazyAdapter.query(context, category, tag, observerClass);
    }

    public static boolean isHttpUrl(String url) {
        return !StringUtils.isEmpty(url) && (url.startsWith("http://") || url
                .startsWith("https://"));
    }

}
