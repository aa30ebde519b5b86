/*
 * Hosts a web page in a WebView, configured from intent extras by setupWebPage. With
 * finish_on_enter_room set, a URL starting with "xhalo:" is handed to another activity and this
 * screen closes at once, leaving the web view, top bar and share service unset. Back presses go
 * through goBack: the page's own page_back() gets the first chance, then the web view history, and
 * only then does the screen close, optionally returning to another screen. The share service is
 * created in setup, receives activity results, and is released in onDestroy.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.DeepLinkWeihuiActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ConnectivityUtil;
import sg.bigo.drarimex.XhaloFeatureFlags;
import sg.bigo.drarimex.sdk.util.AppLog;

public class BaseWebPageActivity extends BaseActivity {
    protected UMSocialService shareService;
    protected SocializeListeners.SnsPostListener shareListener;
    protected String tutorialUrl = null;
    protected String tutorialTitle = null;
    protected MutilWidgetRightTopbar topbar;
    protected ProgressBar loadingBar = null;
    protected WebView webView;

    /** The file the page asked to download, opened once the user agrees (showDownloadDialog). */
    String downloadUrl;

    private boolean backToProfileTab = false;
    private int comeFrom = -1;
    private boolean finishOnEnterRoom = false;

    /**
     * Must run after setContentView with a layout that holds wv_tutorial_webview, because the web
     * view found here is used without a null check.
     */
    protected void setupWebPage(Bundle savedInstanceState) {
        tutorialUrl = getIntent().getStringExtra("tutorial_url");
        tutorialTitle = getIntent().getStringExtra("tutorial_title");
        finishOnEnterRoom = getIntent().getBooleanExtra("finish_on_enter_room", false);
        // With finish_on_enter_room set, an "xhalo:" URL is opened as an ACTION_VIEW intent
        // instead of being loaded, and the screen finishes. It goes to DeepLinkWeihuiActivity when
        // notificationEnabled is on, otherwise to any handler. The return skips all later setup,
        // so those fields stay null.
        if (finishOnEnterRoom && tutorialUrl != null && tutorialUrl.startsWith("xhalo:")) {
            if (XhaloFeatureFlags.notificationEnabled) {
                Intent jumpIntent = new Intent(this, DeepLinkWeihuiActivity.class);
                jumpIntent.setAction(Intent.ACTION_VIEW);
                jumpIntent.setData(Uri.parse(tutorialUrl));
                startActivity(jumpIntent);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tutorialUrl)));
            }
            finish();
            return;
        }

        boolean tabs = getIntent().getBooleanExtra("extra_web_title", false);
        backToProfileTab = getIntent().getBooleanExtra("back_to_profile_tab", false);
        // A comefrom value other than -1 sets running status 4 in prefs, and goBack later
        // relaunches through ConnectivityUtil with that value.
        comeFrom = getIntent().getIntExtra("comefrom", -1);
        if (comeFrom != -1){
            AppPrefs.setRunningStatus(this, 4);
        }

        getWindow().setBackgroundDrawable(null);
        loadingBar = (ProgressBar) findViewById(R.id.tutorial_loading);
        webView = (WebView) findViewById(R.id.wv_tutorial_webview);

        WebSettings settings = webView.getSettings();

        AppLog.info("lorlator-app-xhalo", "loading web page:" + tutorialUrl);

        // JavaScript must be on for the page itself and for the page_back() probe that goBack
        // evaluates.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "openApp");
        loadUrl();
        webView.setWebViewClient(new ActCodeCallback(this));
        // tabs comes from extra_web_title and is passed to the chrome client; when it is true the
        // intent's title is not set on the top bar below.
        webView.setWebChromeClient(new WebChromeClientImpl(this, tabs));
        webView.setDownloadListener(new DownloadListenerImpl(this));

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        // The top bar is optional in the layout. need_top_bar=false hides it; otherwise it gets
        // its back click handler.
        if(topbar != null) {
            if (!getIntent().getBooleanExtra("need_top_bar", true)) {
                topbar.setVisibility(View.GONE);
            } else {
                if (!tabs) {
                    topbar.setTitle(tutorialTitle);
                }
                initTopBarBack();
            }
        }

        // The listener registered here is unregistered in onDestroy.
        shareService = SocialShareUtil.createShareService(this);
        shareListener = new FreeTimeCallback(this);
        shareService.registerListener(shareListener);
    }

    private void initTopBarBack() {
        topbar.findViewById(R.id.layout_left).setOnClickListener(new ProductListCallback(this));
    }

    /**
     * needFinish=true closes the screen. Before closing it relaunches the comefrom target, or
     * switches FragmentTabs to "setting" when back_to_profile_tab was set; comefrom wins if both
     * are present. needFinish=false asks the page first (see onPageBackResult).
     */
    protected void goBack(boolean needFinish) {
        if (needFinish) {
            if (comeFrom != -1){
                ConnectivityUtil.launch(comeFrom, this, null);
            } else if (backToProfileTab) {
                FragmentTabs.showTab(this, "setting");
            }
            finish();
        } else {
            if (webView != null) {
                // The page handles "back" itself when it defines page_back(); otherwise the web
                // view goes back in its history, and the screen closes at its start.
                webView.evaluateJavascript(
                        "(typeof page_back === 'function') ? (page_back(), 'handled') : 'none'",
                        new PageBackResult(this));
            } else {
                // The web view was already destroyed in onDetachedFromWindow, so there is no
                // history to walk and the screen closes.
                goBack(true);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field after destroy makes goBack and onPageBackResult close the screen
        // instead of using a destroyed web view.
        if(webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Subclasses may override this to change what is loaded; the base passes the tutorial_url
     * extra unchanged.
     */
    protected void loadUrl() {
        webView.loadUrl(tutorialUrl);
    }

    @Override
    protected void onDestroy() {
        // a forwarded deep link finishes before the share service is set up
        if (shareService != null) {
            shareService.unregisterListener(shareListener);
            SocialShareUtil.disablePlatforms(shareService);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returned = false;
        switch (keyCode) {
            // Back is always consumed, so the system never finishes the activity directly;
            // goBack(false) chooses between the page, the history and closing.
            case KeyEvent.KEYCODE_BACK:
                goBack(false);
                returned = true;
                break;
            default:
                returned = super.onKeyDown(keyCode, event);
                break;
        }
        return (returned);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share service, whatever its request code.
        SocialShareUtil.dispatchActivityResult(shareService, requestCode, resultCode, data);
    }

    /**
     * Builds a cancelable confirm dialog; both button handlers receive this activity and the
     * dialog instance.
     */
    final void showDownloadDialog() {
        DialogButtonIds dialog = new DialogButtonIds(this);
        dialog.setTitle(R.string.xhalo_info);
        dialog.setMessage(R.string.xhalo_download_weihui_tips);
        dialog.setNegativeButton(getString(R.string.xhalo_cancel), new LazyAdapter(this, dialog));
        dialog.setPositiveButton(getString(R.string.xhalo_ok), new PptListCallback(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    /** Falls back to the web view's history (or closing) when the page has no page_back(). */
    void onPageBackResult(String result) {
        // evaluateJavascript delivers the result JSON-encoded, so "handled" arrives with its
        // quotes, hence contains rather than equals. If the page defines page_back, nothing more
        // happens. If it does not, the value is "\"none\"", the web view steps back in its history
        // when it can, and otherwise goBack(true) closes the screen.
        if (result != null && result.contains("handled")) {
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            goBack(true);
        }
    }

    /**
     * Forwards the page_back probe's string result to the activity that issued it.
     */
    static final class PageBackResult implements android.webkit.ValueCallback<String> {
        final BaseWebPageActivity activity;

        PageBackResult(BaseWebPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceiveValue(String value) {
            activity.onPageBackResult(value);
        }
    }

    /** Exposed to the page as window.openApp; the page uses no methods of it yet. */
    class JsBridge {

    }
}
