package com.ss.android.sdk.article.base.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.SchemaBuilder;
import com.ss.android.common.util.MainHandler;
import com.ss.android.common.util.MessageCallback;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.data.ArticleImage;
import com.ss.android.sdk.article.base.data.SchemaLauncher;
import com.ss.android.sdk.article.base.download.AppUtil;
import com.ss.android.sdk.common.app.BaseActivity2;
import com.ss.android.sdk.common.AppEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the 'bytedance://' bridge urls sent by the web page:
 * <pre>
 * 'bytedance://log_event/'
 * 'bytedance://download_app/'
 * 'bytedance://disable_swipe/'
 * 'bytedance://view_image_list/'
 * 'bytedance://close_current_page/'
 * 'bytedance://private/setresult/'	delivers the fetched JS message queue
 * 'bytedance://dispatch_message/'	asks the page to hand over its JS message queue
 * </pre>
 */
public class JsBridge implements MessageCallback
{
	private final static String LOG_TAG = JsBridge.class.getSimpleName();

	/**
	 * Host names of the bridge urls; each one must also be a key of allowedHosts, or isBridgeUri
	 * rejects the url before handleUri sees it.
	 */
	private static final String BRIDGE_LOG_EVENT = "log_event";
	private static final String BRIDGE_DOWNLOAD_APP = "download_app";
	private static final String BRIDGE_DISABLE_SWIPE = "disable_swipe";
	private static final String BRIDGE_VIEW_IMAGE_LIST = "view_image_list";
	private static final String BRIDGE_CLOSE_CURRENT_PAGE = "close_current_page";

	private static final String SCHEME_BYTEDANCE = "bytedance://";

	private static final String BRIDGE_PRIVATE = "private";
	/**
	 * Full prefix of the result url; handleBytedanceUrl reads the key and payload that follow it.
	 */
	private static final String URL_PRIVATE_SETRESULT = SCHEME_BYTEDANCE + BRIDGE_PRIVATE + "/setresult/";

    private static final String BRIDGE_DISPATCH_MESSAGE = "dispatch_message";
    /**
     * Compared with equals, so a dispatch url only matches exactly, with the trailing slash and no
     * query.
     */
    private static final String URL_DISPATCH_MESSAGE = SCHEME_BYTEDANCE + BRIDGE_DISPATCH_MESSAGE + "/";

	/**
	 * Handler what codes: 10 carries a parsed Uri for handleUri, and 11 carries one JsMessage for
	 * dispatchCall.
	 */
	private final static int MSG_ID_REPORT_EVENT = 10;
	private static final int MSG_ID_DISPATCH_MSG2 = 11;

	/**
	 * Hosts accepted by isBridgeUri; only the keys matter, and every value is TRUE. It is read
	 * from reportLocalEvent, which the WebView calls off the main thread.
	 */
	protected static Map allowedHosts = new ConcurrentHashMap();

	static {
		allowedHosts.put(BRIDGE_LOG_EVENT, Boolean.TRUE);
		allowedHosts.put(BRIDGE_DOWNLOAD_APP, Boolean.TRUE);
		allowedHosts.put(BRIDGE_DISABLE_SWIPE, Boolean.TRUE);
		allowedHosts.put(BRIDGE_VIEW_IMAGE_LIST, Boolean.TRUE);
		allowedHosts.put(BRIDGE_CLOSE_CURRENT_PAGE, Boolean.TRUE);

		allowedHosts.put(BRIDGE_PRIVATE, Boolean.TRUE);
		allowedHosts.put(BRIDGE_DISPATCH_MESSAGE, Boolean.TRUE);
	}

	/**
	 * Weak, so the bridge does not keep the WebView alive; each use must handle get() returning
	 * null.
	 */
	protected WeakReference webViewRef;

	protected BaseAppData host;

	protected WeakReference contextRef;

	protected Handler handler;

	/**
	 * Last geolocation dialog shown, kept so that dismissDialog or the next showGeoDialog can
	 * close it.
	 */
	protected WeakReference dialogRef;

	/**
	 * Preferred image viewer; when it is unset or cleared, the context is used instead if it
	 * implements ImageListViewer.
	 */
	protected WeakReference containerRef;

	/**
	 * True from API 17 (JELLY_BEAN_MR1) on; API 16 gives false, so handleLegacyUrl still forwards
	 * urls there.
	 */
	public static boolean isJellyBeanOrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public JsBridge(BaseAppData host, Context context) {
		super();
		this.host = host;
		this.contextRef = new WeakReference(context);
		// Bridge work is posted to this handler on the main looper, and MainHandler hands each
		// message back to handleMessage.
		handler = new MainHandler(Looper.getMainLooper(), this);
	}

	/**
	 * Null when the context has been collected or is not an Activity, such as an application
	 * context.
	 */
	protected Activity getActivity(){
		Context context = contextRef != null ? (Context)contextRef.get() : null;

		Activity activity = null;
		if(context != null){
			activity = (context instanceof Activity) ? (Activity) context : null;
		}

		return activity;
	}

	protected WebView getWebView(){
		return (webViewRef != null) ? (WebView)webViewRef.get() : null;
	}

	/**
	 * 获取当前页面可能对应的app名称
	 */
	protected String getAppName(){
		// Subclasses may override this; a null or empty name makes fillAppInfo fall back to the
		// app config's name.
		return null;
	}

	/**
	 * Lifecycle hooks for subclasses; the base class does nothing in them.
	 */
	public void onResume(){

	}

	public void onPause(){

	}

	public void onDestroy(){

	}

	public void dismissDialog(){
		AlertDialog dialog = (dialogRef != null) ? (AlertDialog)dialogRef.get() : null;

		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg == null){
			return;
		}

		JsMessage jsMsg = null;
		switch(msg.what){
		case MSG_ID_REPORT_EVENT:
			Uri uri = null;
			try{
				if(msg.obj instanceof Uri){
					uri = (Uri)msg.obj;
				}
				if(uri != null){
					handleUri(uri);
				}
			}catch(Exception e){
			}
			break;
		case MSG_ID_DISPATCH_MSG2:
			if(msg.obj instanceof JsMessage){
				jsMsg = (JsMessage)msg.obj;
				try{
					dispatchCall(jsMsg);
				}catch(Exception e){
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Until this is called, dispatch_message and every callback do nothing, because getWebView
	 * returns null.
	 */
	public void setWebView(WebView webView) {
		webViewRef = new WeakReference(webView);
	}

	public void setImageContainer(ImageListViewer container) {
		// Passing null clears the viewer, so the context fallback applies again.
		this.containerRef = null;
		if (container != null) {
			this.containerRef = new WeakReference(container);
		}
	}

	@JavascriptInterface
	public boolean reportLocalEvent(final String url) {
		// Only validates and queues the url; handleUri does the work later on the main thread. So
		// true means the url was accepted, not that it was handled. It returns false for an empty
		// url, a null host or a non-bridge url.
		Logger.debug(LOG_TAG, "reportLocalEvent: " + url);
		boolean ret = false;
		if(host != null && !StringUtils.isEmpty(url)){
			try{
				Uri uri = Uri.parse(url);
				if(isBridgeUri(uri)){
					ret = true;
					Message msg = handler.obtainMessage(MSG_ID_REPORT_EVENT);
					msg.obj = uri;
					handler.sendMessage(msg);
				}
			}catch(Exception e){
			}
		}
		return ret;
	}

	public boolean isBridgeUri(Uri uri) {
		boolean ret = false;
		try {
			if (uri != null) {
				if ("bytedance".equals(uri.getScheme())) {
					String host = uri.getHost();
					// A url without a host yields null, which ConcurrentHashMap.containsKey
					// rejects by throwing; the catch turns that into false.
					if (allowedHosts.containsKey(host)) {
						ret = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public void handleUri(Uri uri) {
		try{
			// Called from handleMessage, so it runs on the main thread after isBridgeUri has
			// already passed.
			String host = uri.getHost();
			if (BRIDGE_LOG_EVENT.equals(host)) {
				String category = uri.getQueryParameter("category");
	       		String tag = uri.getQueryParameter("tag");
	       		String label = uri.getQueryParameter("label");
	       		try {
	       			Long.parseLong(uri.getQueryParameter("value"));
	       		} catch (Exception e) { }
	       		try {
	       			Long.parseLong(uri.getQueryParameter("ext_value"));
	       		} catch (Exception e) { }

			} else if (BRIDGE_DOWNLOAD_APP.equals(host)) {
				String name = uri.getQueryParameter("app_name");
				String url = uri.getQueryParameter("download_url");
				AppUtil.openUrl(url, name, (Context)contextRef.get(), true);
			} else if (BRIDGE_DISABLE_SWIPE.equals(host)) {
				Context context = contextRef != null ? (Context)contextRef.get() : null;
				// Takes effect only when the context implements SwipeControl; otherwise the
				// request is dropped.
				if (context instanceof SwipeControl) {
					((SwipeControl)context).disableSwipe();
				}
			} else if (BRIDGE_VIEW_IMAGE_LIST.equals(host)) {
				try {
					ImageListViewer container = containerRef != null ? (ImageListViewer)containerRef.get() : null;
					if (container == null) {
						Context context = contextRef != null ? (Context)contextRef.get() : null;
						if (context instanceof ImageListViewer) {
							container = (ImageListViewer)context;
						}
					}
					if (container != null) {
						List imageList = new ArrayList();
						// parseImageList fills imageList and returns the start index; nothing is
						// shown when decoding yields no images.
						int index = parseImageList(uri, imageList);
						if (!imageList.isEmpty()) {
							container.viewImages(imageList, index);
						}
					}
				} catch (Exception e) {
				}
			} else if (BRIDGE_CLOSE_CURRENT_PAGE.equals(host)) {
				Context context = (Context)contextRef.get();
				if(context != null && context instanceof Activity){
					((Activity)context).finish();
				}
			} else if(BRIDGE_PRIVATE.equals(host) || BRIDGE_DISPATCH_MESSAGE.equals(host)) {
				// Both hosts go to the string matcher, which then checks the full url prefix
				// rather than only the host.
				handleBytedanceUrl(uri.toString());
			}
		}catch (Exception e) {
			Logger.error(LOG_TAG, "handleUri exception: " + e);
		}
	}

	public void handleLegacyUrl(String url) {
		// Below API 17 bridge urls are forwarded here instead of through the JavaScript interface.
		if (!isJellyBeanOrLater() &&
			url != null && url.startsWith(SCHEME_BYTEDANCE)) {

			// Goes through reportLocalEvent, so the same allowlist check and main-thread posting
			// apply as for direct script calls.
			reportLocalEvent(url);
		}

	}

	public void handleBytedanceUrl(String url) {
		if (url != null && url.startsWith(SCHEME_BYTEDANCE)) {
			try {
				// Step one of the exchange loads the page's queue fetch; step two, the setresult
				// branch, parses the reply.
				if (url.equals(URL_DISPATCH_MESSAGE)) {
					WebView webview = getWebView();
					if (webview != null) {
						webview.loadUrl("javascript:" + "ToutiaoJSBridge._fetchQueue()");
					}
				} else if (url.startsWith(URL_PRIVATE_SETRESULT)) {
					int offset = URL_PRIVATE_SETRESULT.length();
					int index = url.indexOf('&', offset);
					if (index > 0) {
						String key = url.substring(offset, index);
						String value = url.substring(index + 1);
						if (key.equals("SCENE_FETCHQUEUE") && value.length() > 0) {
							handleMsgQueue(value);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	private void handleMsgQueue(String value) {
		try {
			// The value is Base64 (NO_WRAP) of a JSON array. Each entry needs __msg_type and func,
			// while __callback_id and params are optional.
			String data = new String(Base64.decode(value, Base64.NO_WRAP));
			if(Logger.isDebug()){
				Logger.debug(LOG_TAG, data);
			}

			JSONArray ja = new JSONArray(data);
			for (int i = 0, size = ja.length(); i < size; i++) {
				JSONObject jobj = ja.getJSONObject(i);
				JsMessage msgObj = new JsMessage();
				// getString throws when __msg_type is missing, which stops the loop; entries
				// before it have already been posted.
				msgObj.type = jobj.getString("__msg_type");
				// The null fallback keeps a missing id null, so dispatchCall sends no callback for
				// that entry.
				msgObj.callbackId = jobj.optString("__callback_id", null);
				msgObj.func = jobj.optString("func");
				msgObj.params = jobj.optJSONObject("params");
				if (!StringUtils.isEmpty(msgObj.type) && !StringUtils.isEmpty(msgObj.func)) {
					// Each valid entry becomes its own handler message, so commands run later, one
					// at a time, on the main thread.
					Message msg = handler.obtainMessage(MSG_ID_DISPATCH_MSG2);
					msg.obj = msgObj;
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// The raw payload is logged only in debug mode.
			if(Logger.isDebug()){
				Logger.error(LOG_TAG, "failed to parse jsbridge msg queue " + value);
			}else{
				Logger.error(LOG_TAG, "failed to parse jsbridge msg queue");
			}
		}
	}

	protected int parseImageList(Uri uri, List imageList) {
		int index = 0;
		if (imageList == null) {
			return index;
		}
		try {
			// 'data' is URL-safe Base64 of zlib-compressed UTF-8 JSON, an array of image objects;
			// 'index' is the start position and is not range-checked here. On any failure the
			// index stays 0, but images already added remain in the list.
			String data = uri.getQueryParameter("data");
			if (!StringUtils.isEmpty(data)) {
				byte[] bytes = Base64.decode(data, Base64.URL_SAFE);
				Inflater decompresser = new Inflater();
				decompresser.setInput(bytes);
				String imageListInfo = null;
				// inflateBuffer is static and shared by every bridge, so decompression is
				// serialized on it. Only one inflate call is made. An empty result is dropped, and
				// so is one that fills the whole 8 KB buffer, which leaves at most 8191 bytes of
				// JSON.
				synchronized (inflateBuffer) {
					int resultLength = decompresser.inflate(inflateBuffer);
					// end() frees the Inflater's native memory before the early return below can
					// skip it.
					decompresser.end();
					if (resultLength <= 0 || resultLength >= inflateBuffer.length) {
						return index;
					}
					imageListInfo = new String(inflateBuffer, 0, resultLength, "UTF-8");
				}
				JSONArray imageArray = new JSONArray(imageListInfo);
				for (int i = 0, size = imageArray.length(); i < size; i++) {
					ArticleImage image = ArticleImage.fromJson(imageArray.getJSONObject(i), false);
					imageList.add(image);
				}
				String indexStr = uri.getQueryParameter("index");
				if (!StringUtils.isEmpty(indexStr)) {
					index = Integer.parseInt(indexStr);
				}
			}
		} catch (Exception e) {
			Logger.error(LOG_TAG, "view_image_list exception: " + e);
		}
		return index;
	}
	static final byte[] inflateBuffer = new byte[8 * 1024];

	protected boolean dispatchCommand(JsMessage msg, JSONObject touttiaoJson) throws JSONException {
		// Fills touttiaoJson with the reply and returns whether dispatchCall should send it.
		// 'close' and unknown functions return false, so no callback goes out for them.
		boolean ret = false;
		String func = msg.func;
		JSONObject params = msg.params;
		if ("isAppInstalled".equals(func)) {
			ret = checkInstalled(params, touttiaoJson);
		} else if ("appInfo".equals(func)) {
			ret = fillAppInfo(touttiaoJson);
		} else if ("close".equals(func)) {
			Context context = contextRef != null ? (Context)contextRef.get() : null;
			// Only a BrowserActivity is finished here; other contexts ignore 'close'.
			if (context instanceof BrowserActivity) {
				((BrowserActivity)context).finish();
			}
		} else if ("open".equals(func)) {
			openSchema(msg.params);
			// Code 1 is set without waiting on openSchema, which reports no result.
			touttiaoJson.put("code", 1);
			ret = true;
		} else if ("gallery".equals(func)) {
			touttiaoJson.put("code", 1);
			showImageList(params, touttiaoJson);
			ret = true;
		}
		return ret;
	}

	private void openSchema(JSONObject params) {
		try {
			Context context = contextRef != null ? (Context)contextRef.get() : null;
			if(context instanceof Activity){
				Activity activity = (Activity)context;
				if (activity instanceof BaseActivity2 && !((BaseActivity2)activity).isActive()) {
					return;
				}
				String type = params.optString("type");
				if (StringUtils.isEmpty(type) || type.indexOf(':') >= 0) {
					return;
				}
				SchemaBuilder builder = new SchemaBuilder("sslocal://" + type);
				JSONObject args = params.optJSONObject("args");
				if (args != null && args.length() > 0) {
					for (Iterator<String> it = args.keys(); it.hasNext();) {
						String key = it.next();
						Object value = args.get(key);
						// Only Integer, Long, Double and String values are added; booleans, nested
						// objects and arrays are dropped.
						if (value instanceof Integer) {
							builder.addParam(key, ((Integer)value).intValue());
						} else if (value instanceof Long) {
							builder.addParam(key, ((Long)value).longValue());
						} else if (value instanceof Double) {
							builder.addParam(key, ((Double)value).doubleValue());
						} else if (value instanceof String) {
							builder.addParam(key, (String)value);
						}
					}
				}

				String url = builder.build();
				if(Logger.isDebug()){
					Logger.verbose(LOG_TAG, "js open: " + url);
				}
				SchemaLauncher.openUrl(activity, url, null, BrowserActivity.class);
			}
		} catch (Exception e) {
		}
	}

	private void showImageList(JSONObject params, JSONObject touttiaoJson) {
		try {
			// Viewer lookup matches view_image_list: the stored container first, then the context.
			ImageListViewer container = containerRef != null ? (ImageListViewer)containerRef.get() : null;
			if (container == null) {
				Context context = contextRef != null ? (Context)contextRef.get() : null;
				if (context instanceof ImageListViewer) {
					container = (ImageListViewer)context;
				}
			}
			if (container != null) {
				// Valid 'image_list' objects come first. Plain 'images' urls are read only when
				// that list is empty, and each must pass the http check.
				int index = params.optInt("index", 0);
				List<ArticleImage> imageList = new ArrayList<ArticleImage>();
				JSONArray imageArray = params.optJSONArray("image_list");
				if (imageArray != null && imageArray.length() > 0) {
					for (int i = 0, size = imageArray.length(); i < size; i++) {
						ArticleImage image = ArticleImage.fromJson(imageArray.getJSONObject(i), false);
						if (image.isValid()) {
							imageList.add(image);
						}
					}
				}
				// Plain image urls are only used when "image_list" gave nothing.
				if (imageList.isEmpty()) {
					imageArray = params.optJSONArray("images");
				} else {
					imageArray = null;
				}
				if (imageArray != null && imageArray.length() > 0) {
					for (int i = 0, size = imageArray.length(); i < size; i++) {
						String src = imageArray.getString(i);
						if (AppUtil.isHttpUrl(src)) {
							imageList.add(new ArticleImage(src, null));
						}
					}
				}
				// An index outside the list restarts at the first image; for example, index 5 with
				// 3 images shows image 0.
				if (index < 0 || index >= imageList.size()) {
					index = 0;
				}
				if (!imageList.isEmpty()) {
					container.viewImages(imageList, index);
				}
			}
		} catch (Exception e) {
		}
	}

	// Geolocation Permission
	public void showGeoDialog(final String origin,
			final GeolocationPermissions.Callback callback) {
		// Needs a live Activity. Any visible earlier dialog is dismissed first, so at most one is
		// tracked. The dialog cannot be cancelled, so the user must choose a button, and both
		// buttons share one GeolocationDialogListener that holds the origin and callback.
		if(StringUtils.isEmpty(origin) || callback == null) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		AlertDialog dialog = (dialogRef != null) ? (AlertDialog) dialogRef
				.get() : null;

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		AlertDialog.Builder builder = host.createAlertDialogBuilder(activity);
		builder.setTitle(ResourceUtils.getInstance().getId("string", "geo_dlg_title"));
		builder.setMessage(activity.getString(ResourceUtils.getInstance().getId("string", "geo_dlg_message"), origin));
		GeolocationDialogListener listener = new GeolocationDialogListener(
				this, callback, origin);
		builder.setNegativeButton(ResourceUtils.getInstance().getId("string", "geo_dlg_disallow"), listener);
		builder.setPositiveButton(ResourceUtils.getInstance().getId("string", "geo_dlg_allow"), listener);
		builder.setCancelable(false);

		dialog = builder.show();

		// Stored weakly, so the dialog's lifetime is left to its window.
		dialogRef = new WeakReference(dialog);
	}

	/**
	 * Filled once, lazily, by fillAppInfo and reused for every later appInfo reply.
	 */
	private final JSONArray supportList = new JSONArray();

	/**
	 * Names added here are only advertised in appInfo; dispatchCommand decides what actually runs.
	 */
	protected void fillSupportList(List supportList) {
		supportList.add("isAppInstalled");
		supportList.add("appInfo");
		supportList.add("open");
		supportList.add("close");
		supportList.add("gallery");
	}

	/**
	 * Reply shape: {"__msg_type":"callback","__callback_id":id,"__params":{...}}, with __params
	 * left out when params is null.
	 */
	protected void sendCallback(String callbackId, JSONObject params) {
		try {
			JSONObject callback = new JSONObject();
			callback.put("__msg_type", "callback");
			callback.put("__callback_id", callbackId);
			if (params != null) {
				callback.put("__params", params);
			}

			sendToJs(callback);
		} catch (Exception e) {
		}
	}

	private void sendToJs(final JSONObject msg) {
		if (msg != null) {
			WebView webView = getWebView();
			if (webView != null) {
				// The JSON text is placed as a literal argument of
				// ToutiaoJSBridge._handleMessageFromToutiao; nothing is sent once the WebView is
				// gone.
				String js = "javascript:" + "ToutiaoJSBridge._handleMessageFromToutiao(" + msg.toString() + ")";
				webView.loadUrl(js);
				if(Logger.isDebug()){
					Logger.verbose(LOG_TAG, "js_msg " + js);
				}
			}
		}
	}

	private boolean supportListLoaded = false;

	private boolean fillAppInfo(final JSONObject touttiaoJson) throws JSONException {
		// The flag is set before filling, so an exception leaves the list as filled so far and it
		// is never retried.
		if (!supportListLoaded) {
			supportListLoaded = true;
			List list = new ArrayList();
			fillSupportList(list);
			try {
				for (Iterator it = list.iterator(); it.hasNext();) {
					String item = (String) it.next();
					supportList.put(item);
				}
			} catch (Exception e) {
			}
		}

		AppEnvironment appEnvironment = host.getAppConfig();
		String appName = getAppName();
		// A name from getAppName takes precedence over the app config's name.
		touttiaoJson.put("appName", StringUtils.isEmpty(appName)? appEnvironment.getAppName() : appName);
		touttiaoJson.put("appVersion", appEnvironment.getVersionName());
		touttiaoJson.put("versionCode", appEnvironment.getVersionCode());
		touttiaoJson.put("netType", NetworkUtils.getNetworkType(appEnvironment.getContext()));
		touttiaoJson.put("supportList", supportList);
		return true;
	}

	private boolean checkInstalled(final JSONObject params, JSONObject touttiaoJson) throws JSONException {
		// installed is -1 when params are missing, the context is gone or both fields are empty.
		// It is 1 when pkg_name is installed or PackageUtils finds a handler for open_url's VIEW
		// intent, and 0 otherwise. For example, an absent package with a resolvable open_url goes
		// from 0 to 1.
		if (params == null) {
			touttiaoJson.put("installed", -1);
		} else {
			String pkgName = params.optString("pkg_name");
			String openUrl = params.optString("open_url");

			Context context = contextRef != null ? (Context)contextRef.get() : null;
			int code = -1;
			if (context != null) {
				if (!StringUtils.isEmpty(pkgName)) {
					code = PackageUtils.isInstalled(context, pkgName)? 1 : 0;
				}

				if (code != 1 && !StringUtils.isEmpty(openUrl)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(openUrl));
					code = PackageUtils.isIntentAvailable(context, intent) ? 1 : 0;
				}
			}
			touttiaoJson.put("installed", code);
		}
		return true;
	}

	private void dispatchCall(JsMessage msg) throws JSONException {
		// Only messages of type "call" run. A reply is sent when the message had a callback id and
		// the command returned true.
		if ("call".equals(msg.type)) {
			JSONObject callback = new JSONObject();
			boolean waitingCallback = dispatchCommand(msg, callback);
			if (!StringUtils.isEmpty(msg.callbackId) && waitingCallback) {
				sendCallback(msg.callbackId, callback);
			}
		}
	}
}
