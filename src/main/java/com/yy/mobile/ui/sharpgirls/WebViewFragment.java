/*
 * Hosts a WebView inside a pull-to-refresh container as a fragment, wiring page lifecycle
 * callbacks, a JavaScript bridge channel and injected native interfaces, and tracking the current
 * URL across the lifecycle and state restore. A fresh start sets things up in onCreateView and a
 * restore does it in onActivityCreated; both call initBridge before initWebView because
 * initWebView installs the FragmentWebClient that initBridge creates. FragmentWebClient updates
 * the shared fields currentUrl, recvError and pageFinished as pages start, fail and finish, and
 * those fields drive the duplicate check in setUrl, the retry listener and getRecvError. Page
 * script reaches native code through ApiChannel, the AndroidJSInterfaceV2 modules and optionally
 * YYClient, while login and logout events go the other way as javascript: URLs. Feature bit flags
 * taken from the arguments choose JavaScript, caching and clearing behaviour.
 */
package com.yy.mobile.ui.sharpgirls;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.js.api.module.CommonApiModule;
import com.yy.mobile.ui.utils.js.api.module.DataApiModule;
import com.yy.mobile.ui.utils.js.api.module.EventApiModule;
import com.yy.mobile.ui.utils.js.api.module.UiApiModule;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.ui.utils.js.bridge.WVJSBridgeClient;
import com.yy.mobile.ui.utils.js.handler.ApiHandler;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.async.TaskScheduler;
import com.yy.mobile.util.javascript.JavaScriptInterface;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.revenue.ChannelRevenueProtocol.MobileActTagInfo;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * <pre>
 *  该页面承载了webview以及由ptr下拉刷新的扩展功能。
 *  在{@link #initWebView()} 方法中通过{@link WVJSBridgeClient } 建立一套JSAPI和nativeAPI转换调用的管道。
 *  并在这个方法初始化一套JSInterface的注入模型。
 * </pre>
 *
 */
public class WebViewFragment extends BaseFragment {

    /**
     * Lets a host customise the chrome client and receive page lifecycle hooks. openFileChooser is
     * the only hook with behaviour here: it launches a chooser and keeps the upload callback. The
     * other hooks are empty defaults a subclass may override, and onStateChanged and onDataChanged
     * must be implemented; createAppearanceCallback supplies empty versions of both.
     */
    public static abstract class AppearanceCallback implements WVJSBridgeClient.BridgeWebChromeClient.ChromeCallback {
        private Activity activity;
        /**
         * Kept so the fragment's onActivityResult can hand the chosen Uri back to the page; each
         * chooser call replaces the previous callback.
         */
        private ValueCallback<Uri> uploadCallback;

        public AppearanceCallback(Activity activity){
            this.activity = activity;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            LiveChannelLog.info(this, "webdev, uploadFile = " + uploadFile);
            this.uploadCallback  = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // REQUEST_UPLOAD_FILE is the code that onActivityResult matches to deliver the result
            // to uploadCallback.
            activity.startActivityForResult(Intent.createChooser(i, activity.getString(R.string.str_choose_operation)), REQUEST_UPLOAD_FILE);
        }

        public ValueCallback<Uri> getUploadCallback(){
            return uploadCallback;
        }

        public abstract void onStateChanged(int state);

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        }

        @Override
        public void onHideCustomView() {

        }

        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        }

        public void onReceivedError(WebView webView, int i, String s, String s2) {
        }

        public void onPageFinished(WebView webView, String url) {

        }

        /**
         * Called from shouldOverrideUrlLoading with the URL after the clientLoadUrl prefix has
         * been stripped.
         */
        public void onUrlOverride(WebView view, String url) {

        }

        protected abstract void onDataChanged(Object data);

        /**
         * Returning null leaves onCreateAnimation without a custom animation for this transition.
         */
        public Animation createAnimation(int transit, boolean enter, int nextAnim) {
            return null;
        }
    }

    PullToRefreshWebView pullToRefreshWebView;
    WebView webView;
    MobileActTagInfo mobileActTagInfo;
    AppearanceCallback appearanceCallback;
    OnPageFinishListener pageFinishListener;
    /**
     * Last URL known to be shown. It is set by loadUrl, by onPageStarted for non-file URLs, by
     * shouldOverrideUrlLoading for http URLs and by state restore. setUrl reads it to skip
     * repeats, onResume prefers it over the argument URL, and it is saved in onSaveInstanceState.
     */
    String currentUrl;
    /**
     * True from onCreateView until onDestroyView; getWebView hides the view outside that window.
     */
    private boolean webViewReady;

    public interface OnPageFinishListener {
        void onPageFinished(WebView view, String url);
    }

    public void setOnPageFinishListener(OnPageFinishListener pageFinishListener) {
        this.pageFinishListener = pageFinishListener;
    }

    /**
     * Rebuilds the tag from saved strings, turning missing values into empty strings, so a
     * restored tag never has null fields.
     */
    private static MobileActTagInfo tagInfo(String actName, String actId) {
        MobileActTagInfo info = new MobileActTagInfo();
        info.actName = actName == null ? "" : actName;
        info.actId = actId == null ? "" : actId;
        return info;
    }

    public MobileActTagInfo getMobileActTagInfo() {
        return mobileActTagInfo;
    }
    public void setMobileActTagInfo(MobileActTagInfo mobileActTagInfo) {
        this.mobileActTagInfo = mobileActTagInfo;
    }

    private FragmentWebClient webClient;
    private WVJSBridgeClient.BridgeWebChromeClient chromeClient;

    public static final int REQUEST_UPLOAD_FILE = 2001;
    private static final String PINK_COLOR_BG = "PINK_COLOR_BG";
    private static final String WEB_VIEW_PULL = "WEB_VIEW_PULL";
    final String clientLoadUrlPrefix = "objc://clientLoadUrl/";
    private boolean enablePullRefresh = true;
    private boolean restoredState = false;
    /**
     * Passed through save and restore unchanged under the key "web_cache".
     */
    Bundle webCache = null;
    /**
     * Starts as an empty bundle so lookups made without arguments return defaults (null, false, 0)
     * instead of failing.
     */
    private Bundle args = new Bundle();
    public static final String LOAD_URL = "load_url";
    private static final String IS_TRAN = "is_tran";//是否为透明背景
    public static final String WEBVIEW_FEATURE = "webview_feature";
    /**
     * Holds flags 17 (JavaScript plus cache) until the arguments or setWebViewFeature replace
     * them.
     */
    private WebViewFeature webViewFeature = new WebViewFeature();

    private View progressView = null;
    private boolean pinkColorBg = false;
    private JavaScriptInterface jsInterface = null;
    private boolean showProgress = true;
    /**
     * Set by onReceivedError and cleared each time loadUrl starts a load; onPageFinished checks it
     * to choose between showing the error view and marking the page as finished.
     */
    private boolean recvError = false;
    /**
     * Only a finish without an error sets this, and nothing here resets it; the retry listener
     * rebuilds the bridge while it is still false.
     */
    boolean pageFinished = false;                  // 标记webview是否加载过一次

    public void setEnablePullRefresh(boolean pullRefresh) {
        this.enablePullRefresh = pullRefresh;
    }

    /**
     * Forwards the pull gesture to the page as the event "onPullToRefresh"; the refresh indicator
     * is stopped in onPageFinished through onRefreshComplete.
     */
    private PullToRefreshBase.OnRefreshListener<WebView> refreshListener = new PullToRefreshBase.OnRefreshListener<WebView>() {

        @Override
        public void onRefresh(PullToRefreshBase<WebView> refreshView) {
            if( getApiChanel() != null ) {
                getApiChanel().sendEvent("onPullToRefresh", null);
            }
        }

    };

    /**
     * Handles only the methods "showProgress" and "hideProgress" and ignores the rest without
     * calling the callback. ApiChannel and UiApiModule share this handler, so both paths drive the
     * same progress overlay.
     */
    private ApiHandler apiCallback =  new ApiHandler() {

        @Override
        public void handle(String method, JSONObject params,
                     final ApiHandler.ResultCallback callback) {
            if( "showProgress".equals(method) ) {
                showProgressFromJson(params);
            } else if( "hideProgress".equals(method) ) {
                hideProgressView();
            }
        }

    };
    /**
     * Bound to the main looper so the delayed hide of the progress view runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single shared instance lets showProgress cancel a pending timeout with removeCallbacks
     * before it schedules a new one.
     */
    private Runnable hideProgressRunnable = new Runnable(){
        @Override
        public void run() {
            hideProgressView();
        }
    };


    /**
     * Routes events raised by EventApiModule into the web client's api; webClient must already
     * exist from initBridge when the page fires an event.
     */
    private EventApiModule.Callback moduleCallback = new EventApiModule.Callback(){

        @Override
        public void onEvent(String type, String content) {
            webClient.getApi().invoke(type,content);
        }
    };

    private ApiChannel apiChannel;

    public ApiChannel getApiChanel() {
        return apiChannel;
    }

    /**
     * Reports a page start only for URLs beginning with one of three fixed prefixes, each mapped
     * to its own label. Null, empty or any other URL reports nothing. onPageStarted calls this and
     * onPageFinished calls the matching end report.
     */
    public void sendHiidoStatisticBegin(String url){

        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith("http://www.portal.example/mobile/index.html")) {
            ClientRegistry.getCore(StatisticCore.class).reportPageStart("1931","News");
        } else if(url.startsWith("http://bbs.portal.example/forum.php")){
            ClientRegistry.getCore(StatisticCore.class).reportPageStart("1931","Forums");
        } else if(url.startsWith("http://www.portal.example/dream/member.html")){
            ClientRegistry.getCore(StatisticCore.class).reportPageStart("1931","Members");
        }
    }

    /**
     * Uses the same prefix matching as sendHiidoStatisticBegin and adds the current user id to the
     * end report.
     */
    public void sendHiidoStatisticEnd(String url){

        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith("http://www.portal.example/mobile/index.html")) {
            ClientRegistry.getCore(StatisticCore.class).reportPageEnd(CoreManager.getAuthCore().getUserId(),"1931","News");
        } else if(url.startsWith("http://bbs.portal.example/forum.php")){
            ClientRegistry.getCore(StatisticCore.class).reportPageEnd(CoreManager.getAuthCore().getUserId(),"1931","Forums");
        } else if(url.startsWith("http://www.portal.example/dream/member.html")){
            ClientRegistry.getCore(StatisticCore.class).reportPageEnd(CoreManager.getAuthCore().getUserId(),"1931","Members");
        }
    }

    /**
     * 你应该判断一下返回值是否有null
     */
    public WebView getWebView() {
        // Returns null before onCreateView and after onDestroyView even though the field may still
        // hold a view.
        return webViewReady ? webView : null;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setPinkColorBg(boolean pinkColorBg) {
        this.pinkColorBg = pinkColorBg;
    }

    public WebViewFragment() {
        // Required empty public constructor
    }

    public static WebViewFragment newInstance(String url) {
        return newInstance(url, false);
    }

    /**
     * hasTran is stored under IS_TRAN, and onCreateView reads it to make the web view background
     * transparent.
     */
    public static WebViewFragment newInstance(String url, boolean hasTran) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(LOAD_URL, url);
        args.putBoolean(IS_TRAN, hasTran);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle is used as given; later code reads load_url, is_tran, webview_feature,
     * load_sharpGirls and load_position from it.
     */
    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LiveChannelLog.info(this, "webdev, this = " + this + ", onCreate");

        super.onCreate(savedInstanceState);
        final Bundle tmpBundle = getArguments();

        // Arguments replace the default empty bundle only when they are present.
        if (null != tmpBundle) {
            args = tmpBundle;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_web, container, false);

        // A web view left from an earlier view is destroyed before the field is pointed at the
        // newly inflated one.
        if (webView != null) {
            webView.destroy();
        }

        pullToRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.ptr_webview);
        pullToRefreshWebView.setOnRefreshListener(refreshListener);
        // setEnablePullRefresh only takes effect here if called before the view is created; after
        // a restore the saved value is applied in onActivityCreated.
        if (!enablePullRefresh) {
            pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

		webView = pullToRefreshWebView.getRefreshableView();

        if(args.getBoolean(IS_TRAN)){
			// Colour 0 is fully transparent; the background drawable's alpha is also zeroed when
			// one exists.
			webView.setBackgroundColor(0);
            if (webView.getBackground() == null) {
                LiveChannelLog.debug(this,"jsdev getBackground=null");
            } else {
			    webView.getBackground().setAlpha(0);
            }
		}

        // Remote content debugging can only be toggled from KitKat on, and it is enabled only when
        // the environment's web setting is Debug.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(Env.instance().getWebSetting() == Env.WebSetting.Debug){
                WebView.setWebContentsDebuggingEnabled(true);
            }else{
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }

        if(pinkColorBg) {
        }

        // Set before the bridge and web view are initialised so getWebView already returns the
        // view during that setup.
        webViewReady = true;

        progressView = view.findViewById(R.id.progress);

        String url = args.getString(LOAD_URL);
        LiveChannelLog.info(this, "webdev, this = " + this + ", oncreateview ,url = " + url);

        // Flags from the arguments replace the defaults before initWebView reads them in
        // applyWebViewFeature.
        if (args.containsKey(WEBVIEW_FEATURE)) {
            webViewFeature.setFeatures(args.getInt(WEBVIEW_FEATURE));
        }

        // On a restore, setup waits for onActivityCreated, which first reads the saved state. On a
        // fresh start nothing is loaded here; onResume starts the first load through setUrl.
        if (savedInstanceState == null) {
            initBridge(url);
            initWebView();
        }

        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Lets the host choose the fragment transition animation when it has supplied a callback.
        if (null != appearanceCallback) {
            return appearanceCallback.createAnimation(transit, enter, nextAnim);
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        // The restore path rebuilds the bridge with the saved URL rather than the argument URL. It
        // must force the reload because currentUrl was just set to the same URL: setUrl(url)
        // without reload would stop at the equality check and load nothing.
        if (savedInstanceState != null) {
            restoredState = true;
            webCache = savedInstanceState.getBundle("web_cache");
            this.mobileActTagInfo = tagInfo(savedInstanceState.getString("tag_ActName"), savedInstanceState.getString("tag_ActId"));
            String url = savedInstanceState.getString("current_url");
            this.currentUrl = url;
            LiveChannelLog.info(this, "webdev, WebViewFragment savedInstanceState not null, this = " + this + ", url = " + url + ", activity = " + getActivity());

            initBridge(url);
            initWebView();
            setUrl(url, true);
            pinkColorBg = savedInstanceState.getBoolean(PINK_COLOR_BG, false);
            // onCreateView ran with the field default of true, so the saved pull-refresh setting
            // has to be applied to the container here.
            enablePullRefresh = savedInstanceState.getBoolean(WEB_VIEW_PULL, true);
            if (!enablePullRefresh) {
                pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onActivityCreated reads back; tag strings are written
        // only when a tag exists, and tagInfo turns missing values into empty strings on restore.
        outState.putString("current_url", currentUrl);
        outState.putBoolean(PINK_COLOR_BG, pinkColorBg);
        outState.putBoolean(WEB_VIEW_PULL, enablePullRefresh);
        if (mobileActTagInfo != null) {
            outState.putString("tag_ActName",mobileActTagInfo.actName);
            outState.putString("tag_ActId",mobileActTagInfo.actId);
        }
        if (webCache != null) {
            outState.putBundle("web_cache", webCache);
        }
        LiveChannelLog.debug(this, "webdev, onSaveInstanceState = " + currentUrl + ", this = " + this);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Retry click handler that reads load_url from the arguments, not currentUrl. When the
        // view is missing or no page has finished without an error, the bridge and web view setup
        // are rebuilt; otherwise the status overlay is hidden and the argument URL is reloaded
        // with reload forced.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = getArguments();
                String url = bundle.getString("load_url");
                if (webView == null || !pageFinished) {
                    initBridge(url);
                    initWebView();
                } else {
                    hideStatus();
                    setUrl(url,true);
                }
            }
        };
    }

    @Override
    public void onDestroy() {

        if (webView != null) {
            // The web view is detached from its parent before destroy so the view tree no longer
            // holds it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
        // The channel is unregistered, then destroyed, then dropped so it cannot be used after the
        // fragment is gone.
        if (apiChannel != null) {
            apiChannel.unregister();
            apiChannel.destroy();
            apiChannel = null;
        }

        if(webClient != null){
            webClient.release();
        }

        if(webView != null){
            WVJSBridgeClient.removeJsInterface(webView, "YYClient");
        }
    }

    @Override
    @TargetApi(11)
    public void onResume() {
        // WebView.onResume exists only from Honeycomb, hence the version check and the TargetApi
        // annotation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LiveChannelLog.verbose("lcdev", "WebViewFragment onResume");
            webView.onResume();
        }
        super.onResume();
        String url;
        // Preferring currentUrl means that once a page is loaded, url equals currentUrl and setUrl
        // without reload skips it. For example, the first resume uses load_url, and loadUrl
        // records it; a later resume passes the same string and nothing reloads.
        if(getCurrentUrl() != null){
            url = getCurrentUrl();
        }else {
            url = args.getString("load_url");
        }

        // In this mode only the fragment at load_position 0 loads its page on resume; the others
        // wait to be loaded through setUrl by other callers.
        if(args.getBoolean("load_sharpGirls")){
            if(args.getInt("load_position") == 0){
                setUrl(url);
            }
        } else {
            LiveChannelLog.info("webdev", "WebViewFragment setUrl");
            setUrl(url);
        }
    }

    @Override
    @TargetApi(11)
    public void onPause() {
        super.onPause();
        // Pauses the web view after the fragment's own pause, on Honeycomb and later only.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LiveChannelLog.verbose("lcdev", "WebViewFragment onPause");
            webView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        //TIPS destroy 对象 已经注入到js内，需要释放其持有引用
        releaseJsInterface();
        // From here on getWebView returns null, even before the view is destroyed in onDestroy.
        webViewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (requestCode == REQUEST_UPLOAD_FILE) {
            Uri uri = null;
            // A cancelled chooser or a result without data leaves uri null, and null is still
            // delivered, so the page's pending upload callback gets an answer either way.
            if(result != null && resultCode == Activity.RESULT_OK){
                uri = result.getData();
            }
            LiveChannelLog.info(this, "webdev, requestCode = " + requestCode + ", result = " + uri);
            if (null != appearanceCallback && null != appearanceCallback.getUploadCallback()) {
                appearanceCallback.getUploadCallback().onReceiveValue(uri);
            }
        }

        // Every successful result carrying data goes to scheduleActivityResult, whatever its
        // request code, including upload results.
        scheduleActivityResult(requestCode, resultCode, result);
    }

    /**
     * Stops on cancelled or empty results; otherwise it queues an ActivityResultTask holding this
     * fragment and the request code with zero delay, without passing on resultCode or the intent.
     */
    private void scheduleActivityResult(final int requestCode, final int resultCode, final Intent result){
        if( result == null || resultCode != Activity.RESULT_OK )
            return ;

        TaskScheduler.getInstance().schedule(new ActivityResultTask(this,requestCode), 0L);
    }

    /**
     * Builds a MICRO_KIND video thumbnail, compresses it to PNG and base64-encodes it without line
     * breaks into a JSON object with localFileName and thumbnail. It returns null for an empty
     * path, when no thumbnail can be made, or when anything throws.
     */
    public static JSONObject handleVideoThumbnailToBase64(String videoPath){

        JSONObject imgObj = null;
        ByteArrayOutputStream baos = null;
        Bitmap bitmap= null;
        if( CollectionUtils.isEmpty(videoPath) ){
            LiveChannelLog.warn("handleVideoThumbnailToBase64", "[ReturnBase64ImgToWeb].videoPath is null");
        } else {
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                if( bitmap != null ){
                    JSONObject result = new JSONObject();
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    String base64Img= Base64Utils.encode(bytes, Base64.NO_WRAP);
                    result.put("localFileName", videoPath);
                    result.put("thumbnail", base64Img);

                    baos.flush();
                    baos.close();
                    // Nulling the stream and bitmap after a successful cleanup tells the finally
                    // block there is nothing left to close or recycle.
                    baos = null;
                    bitmap.recycle();
                    bitmap = null;
                    imgObj = result;
                }
            } catch (Throwable t) {
                LiveChannelLog.error("handleVideoThumbnailRetToWeb", "[handleVideoThumbnailRetToWeb].t=" + t +",videoPath"+ videoPath);
            }finally {
                // Covers the failure paths, where the bitmap or stream were created but not yet
                // released.
                if( bitmap != null ){
                    bitmap.recycle();
                    bitmap = null;
                }
                if( baos != null ){
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        LiveChannelLog.error("handleVideoThumbnailRetToWeb", "[handleVideoThumbnailRetToWeb].e="+ e);
                    }
                    baos = null;
                }
            }
        }

        return imgObj;
    }

    /**
     * Decodes an image file at reduced size and returns the same JSON shape as the video version,
     * or null for an empty path or any failure. The first decode reads bounds only and returns no
     * pixels. The sample size is the smaller of width/96 and height/96: a 1000x400 image gives 10
     * and 4, so inSampleSize 4 and about 250x100. An image under 96 in either side gives 0, which
     * becomes 1 and means full size.
     */
    public static JSONObject handleImgThumbnailToBase64(String imgPath){

        JSONObject imgObj = null;
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        if( CollectionUtils.isEmpty(imgPath) ){
            LiveChannelLog.warn("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].imgPath is null");
        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(imgPath, options);
                options.inJustDecodeBounds = false;

                //@see MediaStore.Images.Thumbnails.MICRO_KIND
                final int maxImgSize = 96;
                LiveChannelLog.info("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img origin  w="+options.outWidth+",h="+options.outHeight);
                int scala1 = options.outWidth / maxImgSize;
                int scala2 = options.outHeight / maxImgSize;
                int scalaFinal = scala1 < scala2 ? scala1 : scala2;
                options.inSampleSize = scalaFinal > 0 ? scalaFinal : 1;
                baos = new ByteArrayOutputStream();
                // After this decode, options.outWidth and outHeight hold the sampled size, which
                // is what the next log line reports as "now".
                bitmap = BitmapFactory.decodeFile(imgPath, options);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                String base64Img =  Base64Utils.encode(bytes,Base64.NO_WRAP);
                LiveChannelLog.info("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img now w="+options.outWidth+",h="+options.outHeight+",inSampleSize="+options.inSampleSize+",base64Img.size="+base64Img.length()+",base64Img="+base64Img.substring(0, 50));
                imgObj = new JSONObject();
                imgObj.put("thumbnail", base64Img);
                imgObj.put("localFileName", imgPath);

                baos.close();
                baos = null;
                bitmap.recycle();
                bitmap = null;
            } catch (Throwable e) {
                // A decode failure that yields no bitmap makes compress throw, and the error lands
                // here, so the caller receives null.
                try {
                    if( baos != null ){
                        baos.flush();
                        baos.close();
                        baos = null;
                    }
                } catch (IOException ex) {
                    LiveChannelLog.error("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].IOException="+ex.getMessage());
                }
                if(bitmap != null){
                    bitmap.recycle();
                    bitmap = null;
                }
                LiveChannelLog.error("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].e="+e+",imgs="+imgPath);
            }
        }

        return imgObj;
    }

    @Override
    public void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType) {
        super.onLoginFail(coreError, thirdType);
        LiveChannelLog.info(this, "jsdev onLoginFail");
    }

    /**
     * Pushes a login event to the page by running a javascript: URL that calls
     * window.YYApiCore.invokeWebMethod('onBridgeEvent', payload). The script's own try/catch only
     * logs in the console when the page has no such object. For uid 123, the payload is the
     * literal {"type":"LoginEvent","isSuccess":true,"uid":123}.
     */
    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        if (null != webView) {
            try{
                JSONObject json = new JSONObject();
                json.put("type", "LoginEvent");
                json.put("isSuccess", true);
                json.put("uid", uid);
                final String jsTrigger = String.format("javascript:try{window.YYApiCore.invokeWebMethod('%s',%s)}catch(e){if(console)console.log(e)}", "onBridgeEvent", json);
                webView.loadUrl(jsTrigger);
            } catch (Exception e){
                LiveChannelLog.error(this, "jsdev error=" + e.getMessage());
            }
        }
    }

    /**
     * Sends {"type":"LogoutEvent"} to the page through the same onBridgeEvent call used for login.
     */
    @Override
    public void onLogout() {
        super.onLogout();
        if (null != webView) {
            try{
                JSONObject json = new JSONObject();
                json.put("type", "LogoutEvent");
                final String jsTrigger = String.format("javascript:try{window.YYApiCore.invokeWebMethod('%s',%s)}catch(e){if(console)console.log(e)}", "onBridgeEvent", json);
                webView.loadUrl(jsTrigger);
            } catch (Exception e){
                LiveChannelLog.error(this, "jsdev error=" + e.getMessage());
            }
        }
    }

    public void setUrl(String url) {
        setUrl(url, false);
    }

    /**
     * Checks run in order: a missing web view ignores the call silently, an empty URL shows a
     * toast, reload loads unconditionally, a URL equal to currentUrl is skipped, and anything else
     * loads.
     */
    public void setUrl(String url, boolean reload) {
        // The web view may not be initialized when this method is invoked.
        if (webView != null) {
            if (CollectionUtils.isEmpty(url)) {
                Toast.makeText(getActivity(), getString(R.string.yy_web_null_error), Toast.LENGTH_LONG).show();
                LiveChannelLog.debug(this, "webdev, setUrl, url is nulll");
                return;
            }

            if (reload) {
                loadUrl(url);
                return;
            }

            if (url.equals(currentUrl))// 解决重复加载网页问题.
                return;

            loadUrl(url);
        }
    }

    /**
     * currentUrl is recorded before the load starts. Network images stay blocked until
     * onPageFinished re-enables them, and the error flag is cleared for the new load.
     */
    private void loadUrl(String url) {
        LiveChannelLog.info(this, "webdev, loadUrl, url = " + url);
        currentUrl = url;
        webView.getSettings().setBlockNetworkImage(true);
        webView.loadUrl(url);
        recvError = false;
    }

    /**
     * Works before or after initWebView: if the chrome client already exists it is updated at
     * once; otherwise initWebView uses this callback instead of creating a default one.
     */
    public void setAppearanceCallback(AppearanceCallback appearanceCallback) {
        this.appearanceCallback = appearanceCallback;
        if (null != chromeClient) {
            chromeClient.setAppearanceCallack(this.appearanceCallback);
        }
    }

    public void setWebViewFeature(int features) {
        webViewFeature.setFeatures(features);
    }

    /**
     * Needs webView already assigned by onCreateView; the URL is handed to the web client
     * constructor, and the channel pairs that client with apiCallback.
     */
    private void initBridge(String url) {
         webClient = new FragmentWebClient(webView, url);
         apiChannel = new ApiChannel(getActivity(), webClient, apiCallback);
        if (null != this.apiChannel) {
            apiChannel.init();
        }
    }


    /**
     * Defaults: a missing "show" hides the overlay, and otherwise label is "", cancelable is true
     * and timeout is 5000 ms. For example, {"show":true,"label":"Loading","timeout":-1} shows the
     * overlay with no automatic hide.
     */
    private void showProgressFromJson(JSONObject params){
        boolean show = params.optBoolean("show", false);

        if( show ){
            String label = params.optString("label", "");
            boolean cancelable = params.optBoolean("cancelable", true);
            int timeout = params.optInt("timeout", 5000);
            showProgress(label, cancelable, timeout);
        } else {
            hideProgressView();
        }

    }

    /**
     * Any pending automatic hide is cancelled first so an earlier timeout cannot close this
     * overlay. A tap hides it only when cancelable, a negative timeout schedules nothing, and a
     * timeout of 0 posts an immediate hide.
     */
    private void showProgress(String label, final boolean cancelable, int timeout){
        if(progressView != null){
            mainHandler.removeCallbacks(hideProgressRunnable);
            ((TextView)progressView.findViewById(R.id.progress_label)).setText(label);
            progressView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if( cancelable ){
                        hideProgressView();
                    }
                }
            });
            if( timeout >= 0 ){
                mainHandler.postDelayed(hideProgressRunnable, timeout);
            }
        }

        showProgressView();
    }

    private void showProgressView(){
        if( progressView != null ){
            progressView.setVisibility(View.VISIBLE);
        }
    }

    final void hideProgressView(){
        if( progressView != null ){
            progressView.setVisibility(View.GONE);
        }

    }

    /**
     * Nulling the interface makes the next initWebView build a fresh one with new modules instead
     * of reusing the released object.
     */
    private void releaseJsInterface(){
        if(null != webView ){
            if(null != jsInterface) {
                jsInterface.release();
                jsInterface = null;
            }
        }
    }

    /**
     * The web client is set first, then the feature flags, which may enable JavaScript and add
     * YYClient, then the AndroidJSInterfaceV2 modules, created only if no interface exists. The
     * user agent gets the bridge suffix appended to its current value. A new chrome client is
     * built on every call, but the appearance callback is created only when none was set.
     */
    private void initWebView() {
        webView.setWebViewClient(webClient);
        applyWebViewFeature();
        webView.getSettings().setBuiltInZoomControls(false);
        if (null == jsInterface) {
            jsInterface = new JavaScriptInterface(webView);
            
            jsInterface.addApiModule(new EventApiModule(moduleCallback));
            jsInterface.addApiModule(CommonApiModule.getInstance());
            jsInterface.addApiModule(DataApiModule.getInstance());
            jsInterface.addApiModule(new UiApiModule(getActivity(), apiCallback));

        }
        webView.addJavascriptInterface(jsInterface, "AndroidJSInterfaceV2");
        webView.getSettings().setUseWideViewPort(true);
        String tmpUrlString = WVJSBridgeClient.getUserAgentSuffix();
        String ua = webView.getSettings().getUserAgentString() + tmpUrlString;
        webView.getSettings().setUserAgentString(ua);
        webView.getSettings().setDomStorageEnabled(true);

        chromeClient = new WVJSBridgeClient.BridgeWebChromeClient();
        if (null == appearanceCallback) {
            appearanceCallback = createAppearanceCallback();
        }

        chromeClient.setAppearanceCallack(appearanceCallback);
        webView.setWebChromeClient(chromeClient);

    }


    /**
     * Default callback with empty hooks; it still inherits the base class's openFileChooser, so
     * uploads work without a host callback.
     */
    private AppearanceCallback createAppearanceCallback() {
        return new AppearanceCallback(getActivity()) {

            @Override
            public void onStateChanged(int state) {
            }

            @Override
            protected void onDataChanged(Object data) {
            }
        };
    }

    /**
     * Bit 1 adds the YYClient interface and enables JavaScript; without it JavaScript is off, so
     * the page cannot call the interfaces added in initWebView. Bits 32 and 64 clear form data and
     * history. For example, flags 17 give JavaScript on, cache LOAD_DEFAULT and no clearing, while
     * 97 (1+32+64) give JavaScript on, cache off, and form data and history cleared.
     */
    private void applyWebViewFeature() {
        if (webView == null) {
            LiveChannelLog.warn(this, "warnning: fail apply webview feature, target webview is null.");
        } else {
            if (webViewFeature.hasFeature(1)) {
                LiveChannelLog.debug(this, "applyWebViewFeature: support js true");
                webView.addJavascriptInterface(new ClientJsInterface(getActivity()), "YYClient");
                webView.getSettings().setJavaScriptEnabled(true);
            } else {
                LiveChannelLog.debug(this, "applyWebViewFeature: support false");
                webView.getSettings().setJavaScriptEnabled(false);
            }
            if (webViewFeature.hasFeature(8)) {
                LiveChannelLog.debug(this, "applyWebViewFeature: clear cache");
            }
            applyCacheSetting();
            if (webViewFeature.hasFeature(32)) {
                LiveChannelLog.debug(this, "applyWebViewFeature: clear from data");
                webView.clearFormData();
            }
            if (webViewFeature.hasFeature(64)) {
                LiveChannelLog.debug(this, "applyWebViewFeature: clear history");
                webView.clearHistory();
            }
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
    }

    /**
     * Bit 16 chooses normal caching, using the constant available on each API level; without it
     * every load bypasses the cache.
     */
    private void applyCacheSetting() {
        if (webViewFeature.hasFeature(16)) {
            LiveChannelLog.debug(this, "applyWebViewFeature: enable cache");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        } else {
            LiveChannelLog.debug(this, "applyWebViewFeature: disable cache");
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    // Bit flags: 1 javascript, 8 clear cache, 16 cache, 32 clear form data, 64 clear history
    public static class WebViewFeature {
        /**
         * 17 is 1 plus 16, so JavaScript and caching are on until setFeatures replaces the whole
         * value.
         */
        private int flags = 17;

        public void setFeatures(int features) {
            flags = features;
        }

        public boolean hasFeature(int bitFlag) {
            // True only when every bit of the mask is set. With flags 17, hasFeature(16) gives
            // 17&16 = 16, so true, while hasFeature(24) gives 16, which is not 24, so false.
            return (flags & bitFlag) == bitFlag;
        }
    }

    /**
     * Exposed to the page as "YYClient" only when feature bit 1 is set; finishActivity closes the
     * hosting activity and runs the finishing transition.
     */
    class ClientJsInterface {
        Activity activity;

        public ClientJsInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void finishActivity() {
            LiveChannelLog.info("navdev", "go back from webview to entrance");
            activity.finish();
            NavigationUtils.finishTransition(activity);
        }
    }

    /**
     * Bridge client that also writes the fragment's shared state (currentUrl, recvError,
     * pageFinished) and fans each page event out to the appearance callback, the channel and the
     * finish listener.
     */
    class FragmentWebClient extends WVJSBridgeClient{
        private boolean resourceLoaded = false;

        FragmentWebClient(WebView webView, String filename) {
            super(webView, filename);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            LiveChannelLog.debug(this, "webdev, WebViewClient shouldOverrideUrlLoading webView =" + view
                    + ",---url = "+url);

            // The stripped URL is what gets recorded and passed on to the callback and the base
            // class.
            if (url.startsWith(clientLoadUrlPrefix)) {
                url = url.substring(clientLoadUrlPrefix.length());
            }

            // Only URLs beginning with "http" become currentUrl; custom schemes leave it
            // unchanged.
            if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
                currentUrl = url;
            }
            if (appearanceCallback != null) {
                appearanceCallback.onUrlOverride(view, url);
            }
            // Whether the navigation is intercepted is left to the bridge base class.
            return super.shouldOverrideUrlLoading(view, url);
        }



        @Override
        public void onLoadResource(WebView view, String url) {
            LiveChannelLog.info(this, "webdev, WebViewClient onLoadResource url = " + url);
            super.onLoadResource(view, url);
            resourceLoaded = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            LiveChannelLog.info(WebViewFragment.this, "webdev, WebViewClient onReceivedError failingUrl = " + failingUrl + " errorCode = " + errorCode + " description = " + description);
            // onPageFinished can still follow an error; the flag makes it show the error view
            // again instead of marking the page as finished.
            recvError = true;
            showNetworkErr();
            if (appearanceCallback != null) {
                appearanceCallback.onReceivedError(view, errorCode, description,
                        failingUrl);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            LiveChannelLog.info(WebViewFragment.this, "webdev, WebViewClient onPageStarted url = " + url+",----WebView="+view);
            super.onPageStarted(view, url, favicon);
            // Local file pages are not recorded, so they do not replace the remote URL that
            // onResume and onSaveInstanceState use.
            if (url != null && !url.contains("file://")) {
                currentUrl = url;
            }
            if (appearanceCallback != null) {
                appearanceCallback.onPageStarted(view, url, favicon);
            }
            sendHiidoStatisticBegin(url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onPageFinished(WebView view, String url)
        {
            LiveChannelLog.info(this, "webdev, WebViewClient onPageFinished url = " + url + ", channel = " + apiChannel + ",----WebView="+view);
            // Lifts the image block that loadUrl set before loading.
            view.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, url);
            // The status overlay is hidden first, then shown again when this load failed, so an
            // error view outlives the finish callback.
            hideStatus();
            if (recvError) {
                showNetworkErr();
            } else {
                pageFinished = true;
            }

            if (pullToRefreshWebView != null) {
                // Ends the pull-refresh indicator started by the gesture that sent
                // "onPullToRefresh".
                pullToRefreshWebView.onRefreshComplete();
            }

            if (null != apiChannel) {
                apiChannel.onPageFinished(url);
            }
            if (appearanceCallback != null) {
                appearanceCallback.onPageFinished(view, url);
            }
            if (pageFinishListener != null) {
                pageFinishListener.onPageFinished(view, url);
            }

            if(resourceLoaded) {
                resourceLoaded = false;
            }
            sendHiidoStatisticEnd(url);

            // Only logs whether cookies exist for a few fixed hosts; nothing here changes cookies.
            CookieManager cookieManager = CookieManager.getInstance();
            LiveChannelLog.debug(this, "plugin.mobile.example cookies present:" + (cookieManager.getCookie("plugin.mobile.example") != null));
            LiveChannelLog.debug(this, "mobile.example cookies present:" + (cookieManager.getCookie("mobile.example") != null));
            LiveChannelLog.debug(this, "http://plugin.mobile.example cookies present:" + (cookieManager.getCookie("http://plugin.mobile.example") != null));
            LiveChannelLog.debug(this, "oauth.10155.com cookies present:" + (cookieManager.getCookie("oauth.10155.com") != null));
        }

    }

    public boolean getInserJs() {
        // Returns false before initBridge has created the web client.
        if (webClient == null) {
            return false;
        }
        return webClient.isJsInserted();
    }

    public boolean getRecvError() {
        return recvError;
    }

    /**
     * Does nothing without a channel. Otherwise it sends an unnamed event to the page and waits
     * for its answer. When canQuit is true nothing more happens here; when false the fragment
     * removes itself through the fragment manager, if one is attached, and drops its appearance
     * callback. Errors are only logged.
     */
    public void handleBackAction(final AppearanceCallback appearance) {
        if (apiChannel != null) {
            apiChannel.sendEvent(null, new ApiChannel.Callback() {
                @Override
                public void success(boolean canQuit) {
                    LiveChannelLog.info(this, "jsdev success canQuit = " + canQuit);
                    if (canQuit) {
                        return;
                    }

                    if (getFragmentManager() != null) {
                        getFragmentManager().beginTransaction().remove(WebViewFragment.this).commit();
                    }

                    appearanceCallback = null;
                }

                @Override
                public void error(int code, String msg) {
                    LiveChannelLog.info(this, "jsdev error code = " + code + " msg = " + msg);
                }
            });
        }
    }
}
