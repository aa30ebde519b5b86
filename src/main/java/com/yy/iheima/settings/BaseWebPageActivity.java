package com.yy.iheima.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Base of the screens that show a web page (help, activities, fee records, the VIP feedback):
 * a web view with a progress bar that loads the page given as tutorial_url (or the raw_url of a
 * subclass), the share service the page may share through, and the bridge "openApp" through
 * which the page asks the app to open a screen, share, or hand it a token or the version.
 * Subclasses set the content and start the page with {@link #loadWebContent} once their data
 * is there; {@link #loadContent} runs when the service is bound.
 */
public class BaseWebPageActivity extends BaseActivity {

    private static final String TAG = "BaseWebPageActivity";

    public WebView webView;
    protected ProgressBar progressBar;
    protected UMSocialService shareService;
    protected SocializeListeners.SnsPostListener shareListener;
    /** The page's top bar, bound by {@link #initView}. */
    protected MutilWidgetRightTopbar topbar;
    /** What the top-right share button shares: the page, unless the page set something else. */
    String shareUrl;
    String shareTitle;
    String shareContent;
    UMImage shareImage;
    /** The host of the page the intent opened; links to other hosts leave the web view. */
    private String pageHost;

    /** The page's bridge to the app, offered to its scripts as "openApp". */
    public class OpenApp {
        final BaseWebPageActivity activity;

        OpenApp(BaseWebPageActivity activity) {
            this.activity = activity;
        }

        /** Opens what the action and uri name (a store page, a dialer). */
        @JavascriptInterface
        public void openApp(String action, String uri) {
            activity.runOnUiThread(new StartAppTask(this, action, uri));
        }

        @JavascriptInterface
        public void openInviteDialog(String action, String uri) {
            activity.runOnUiThread(new InviteDialogTask(this, action, uri));
        }

        @JavascriptInterface
        public void openShareToGain(boolean finishAfter) {
            activity.runOnUiThread(new OpenShareToGainTask(this, finishAfter));
        }

        @JavascriptInterface
        public void startVoiceTest() {
            activity.runOnUiThread(new StartVoiceTestTask(this));
        }

        @JavascriptInterface
        public void setTopRightShareContent(String title, String content, String url, String imageUrl) {
            activity.runOnUiThread(new SetShareContentTask(this, title, content, url, imageUrl));
        }

        @JavascriptInterface
        public void showShareDialog(String title, String content, String url, String imageUrl) {
            activity.runOnUiThread(new ShareDialogTask(this, title, content, url, imageUrl));
        }

        @JavascriptInterface
        public void shareToWeixin(String title, String content, String url, String imageUrl) {
            activity.runOnUiThread(new ShareToWeixinDialogTask(this, title, content, url, imageUrl));
        }

        @JavascriptInterface
        public void requestToken() {
            activity.runOnUiThread(new RequestTokenTask(this));
        }

        @JavascriptInterface
        public void requestVersion() {
            activity.runOnUiThread(new RequestVersionTask(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareService = ShareUtils.initShareService(this);
        shareListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
                ShareUtils.handleShareResult(BaseWebPageActivity.this, media, code, null);
            }
        };
        // The listener is registered once here and unregistered in onDestroy. Every share posts
        // with this same listener, so its results reach ShareUtils.handleShareResult.
        shareService.registerListener(shareListener);
    }

    @Override
    protected void onDestroy() {
        if (shareService != null) {
            shareService.unregisterListener(shareListener);
        }
        // The web view is destroyed and set to null, so a later onKeyDown falls through to the
        // default back handling.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Page data is fetched when the service is bound.
        loadContent();
    }

    /**
     * Binds the page's views once the content is set: the top bar (R.id.tb_topbar, set up by
     * {@link #initTitleBar}) and the web view with the page of the intent.
     */
    protected void initView(Bundle savedInstanceState) {
        // A layout without tb_topbar leaves topbar null, and initTitleBar then does nothing.
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        initTitleBar();
        // The title bar comes first, then the page. A saved state restores the web view instead of
        // loading the url again.
        loadWebContent(savedInstanceState);
    }

    /** The top bar: back closes the page, a share button at its right goes to onRightButtonClick. */
    protected void initTitleBar() {
        if (topbar == null) {
            return;
        }
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView share = new ImageView(this);
        share.setImageResource(R.drawable.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
        topbar.addRightView(share, true);
    }

    /** The top bar's right button: shares the page. */
    protected void onRightButtonClick() {
        showShareDialog();
    }

    /**
     * Offers the page to WeChat, QQ, WeChat Moments and Qzone, with what the page set through
     * setTopRightShareContent, or else its own address and title.
     */
    protected void showShareDialog() {
        // An empty value counts as unset, like null. The page's own address is shared with a
        // scheme and without its fragment.
        final String url = !TextUtils.isEmpty(shareUrl) ? shareUrl
                : normalizeUrl(this, webView != null ? webView.getUrl() : null);
        final String title = !TextUtils.isEmpty(shareTitle) ? shareTitle
                : (webView != null ? webView.getTitle() : null);
        final String content = !TextUtils.isEmpty(shareContent) ? shareContent : getString(R.string.wx_share_title);
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addItem(R.string.share_to_weixin_friend);
        dialog.addItem(R.string.share_to_qq_friend);
        dialog.addItem(R.string.share_send_to_weixin_circle);
        dialog.addItem(R.string.share_send_to_qzone);
        dialog.setCancelText(R.string.cancel);
        dialog.setListener(new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onItemClick(int index) {
                // Indices follow the addItem order above; adding or reordering items means
                // changing this switch too.
                switch (index) {
                    case 0:
                        shareWxMsg(url, title, content, shareImage);
                        break;
                    case 1:
                        shareQQMsg(url, title, content, shareImage);
                        break;
                    case 2:
                        // Moments takes no separate title; the content stands for both.
                        shareWxMoments(url, content, shareImage);
                        break;
                    case 3:
                        shareQzone(url, title, content, shareImage);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /** Shares the link to a WeChat friend; a null image is the app's icon. */
    protected void shareWxMsg(String url, String title, String content, UMImage image) {
        WeiXinShareContent share = new WeiXinShareContent();
        share.setShareImage(image != null ? image : defaultShareImage());
        postShare(share, SHARE_MEDIA.WEIXIN, url, title, content);
    }

    /** Shares the link to WeChat Moments, where the content stands as the title. */
    protected void shareWxMoments(String url, String content, UMImage image) {
        postShare(new CircleShareContent(image != null ? image : defaultShareImage()), SHARE_MEDIA.WEIXIN_CIRCLE,
                url, content, content);
    }

    /** Shares the link to a QQ friend. */
    protected void shareQQMsg(String url, String title, String content, UMImage image) {
        postShare(new QQShareContent(image != null ? image : defaultShareImage()), SHARE_MEDIA.QQ, url, title, content);
    }

    /** Shares the link to Qzone. */
    protected void shareQzone(String url, String title, String content, UMImage image) {
        postShare(new QZoneShareContent(image != null ? image : defaultShareImage()), SHARE_MEDIA.QZONE, url, title,
                content);
    }

    /**
     * shareService must already exist, which onCreate sees to. The content is filled in before the
     * service gets it.
     */
    private void postShare(BaseShareContent share, SHARE_MEDIA media, String url, String title, String content) {
        share.setTitle(title);
        share.setTargetUrl(url);
        share.setShareContent(content);
        shareService.setShareMedia(share);
        // The result reaches shareListener, the same one registered in onCreate.
        shareService.postShare(this, media, shareListener);
    }

    /** Runs once the service is bound; subclasses fetch what the page needs here. */
    protected void loadContent() {
        // Subclasses override either this or onLoadData. An override of this method that skips
        // super never reaches onLoadData.
        onLoadData();
    }

    /** The same moment as {@link #loadContent}, under the name some subclasses use. */
    protected void onLoadData() {
        BaseLogger.debug(TAG, "load data of " + getClass().getSimpleName());
    }

    /**
     * Sets up the web view and loads the page of the intent's extras: tutorial_url (or
     * raw_url), tutorial_title, need_top_bar, extra_web_title (the page's own title replaces the
     * bar's), no_cache.
     */
    protected void loadWebContent(Bundle savedState) {
        Intent intent = getIntent();
        // raw_url is read only when tutorial_url is missing or empty.
        String url = intent.getStringExtra("tutorial_url");
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("raw_url");
        }
        final boolean pageTitle = intent.getBooleanExtra("extra_web_title", false);
        // The host comes from the trimmed url. Without a url, pageHost stays null and every
        // http(s) link stays in the web view.
        pageHost = !TextUtils.isEmpty(url) ? Uri.parse(url.trim()).getHost() : null;
        View statPage = findViewById(R.id.rl_stat_page);
        if (statPage != null) {
            // The stat page and the centre spinner are hidden; the web view's own progress bar
            // shows the load.
            statPage.setVisibility(View.GONE);
        }
        View loading = findViewById(R.id.pb_loading_center);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        // The top bar is looked up again rather than taken from the field, so its title is set
        // even when initView did not run.
        final MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        if (topbar != null) {
            // need_top_bar defaults to true; false hides the bar and leaves its title alone.
            if (!intent.getBooleanExtra("need_top_bar", true)) {
                topbar.setVisibility(View.GONE);
            } else if (!pageTitle) {
                String title = intent.getStringExtra("tutorial_title");
                if (title != null) {
                    topbar.setTitle(title);
                }
            }
        }
        // The web view is bound once. A later call, as from openPage, reuses it and only sets its
        // settings and clients again. When the layout has none, a new one fills the content view.
        if (webView == null) {
            webView = (WebView) findViewById(R.id.wv_tutorial_webview);
            if (webView == null) {
                webView = new WebView(this);
                ((ViewGroup) findViewById(android.R.id.content)).addView(webView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        progressBar = (ProgressBar) findViewById(R.id.tutorial_loading);
        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the openApp bridge; DOM storage serves pages that keep data in
        // local storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without no_cache, the web view's default cache mode stays.
        if (intent.getBooleanExtra("no_cache", false)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.addJavascriptInterface(new OpenApp(this), "openApp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                // Returning true keeps the web view from loading the link itself.
                return shouldOverrideUrl(u);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar shows while loading and hides once progress reaches 100.
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title replaces the bar's only when extra_web_title was set.
                if (pageTitle && topbar != null) {
                    topbar.setTitle(title);
                }
            }
        });
        // shareUrl is cleared only on a fresh load, so the share button does not carry a previous
        // page's link; a restored page keeps it.
        if (savedState != null) {
            webView.restoreState(savedState);
        } else if (!TextUtils.isEmpty(url)) {
            shareUrl = null;
            webView.loadUrl(url);
        }
    }

    /**
     * Whether the app handles a link itself instead of the web view: every link that is not
     * http(s), or that leaves the page's host, goes to the app that takes it (the dialer, mail, a
     * store, the browser).
     */
    protected boolean shouldOverrideUrl(String url) {
        if (url == null || (url.startsWith("http://") || url.startsWith("https://"))
                && (pageHost == null || pageHost.equalsIgnoreCase(Uri.parse(url).getHost()))) {
            return false;
        }
        try {
            // A link no app takes is only logged and still counts as handled, so the web view
            // never loads it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            BaseLogger.warn(TAG, "no app for " + url);
        }
        return true;
    }

    /**
     * The page address with the log-in token the page asks for: its sequence number, the token,
     * the platform and this version.
     */
    static String withToken(Context context, String url, int seq, String token) {
        // Locale.US keeps the numbers in ASCII digits under any device language. Seq 7, token abc
        // and version code 42 give "seqid=7&token=abc&platform=android&version=42".
        String params = String.format(java.util.Locale.US, "seqid=%d&token=%s&platform=android&version=%d", seq,
                token, com.yy.sdk.util.FileUtil2.getVersionCode(context));
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    /** Opens the page at the address, on the main thread. */
    final void openPage(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen may have closed before this ran; then nothing loads.
                if (isFinishedOrFinishing()) {
                    return;
                }
                // The address is written to the intent because loadWebContent reads it from there.
                // tutorial_url wins over raw_url, and a null state means a fresh load.
                getIntent().putExtra("tutorial_url", url);
                loadWebContent(null);
            }
        });
    }

    /** The picture shared with a page that names none: the app's icon. */
    UMImage defaultShareImage() {
        return new UMImage(getApplicationContext(), R.drawable.ic_launcher);
    }

    /** A page address as shared: with a scheme, without its fragment. */
    static String normalizeUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            // Null or empty comes back as given.
            return url;
        }
        String u = url.trim();
        int hash = u.indexOf('#');
        if (hash >= 0) {
            u = u.substring(0, hash);
        }
        if (!u.contains("://")) {
            u = "http://" + u;
        }
        return u;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page's history first; only when none is left does it reach the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results that come back as an activity result are handed to the share service
        // through ShareUtils.
        ShareUtils.dispatchActivityResult(shareService, requestCode, resultCode, data);
    }
}
