package com.ss.android.sdk.stream.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.app.JsBridge;
import com.ss.android.sdk.common.init.AppInitializer;

/**
 * The news feed: the feed page (the app settings' feed address) in a web view with the feed's
 * user agent and JS bridge; articles open in the same view, back returns to the feed. Without
 * network the page just doesn't load.
 */
public class StreamFragment extends Fragment {

    private static final String ARG_SHOW_TITLE = "show_title";

    private StreamCallback callback;
    private WebView webView;
    private TextView titleView;
    private JsBridge bridge;
    private String feedUrl;

    public static StreamFragment newInstance(boolean showTitle, StreamCallback callback) {
        StreamFragment fragment = new StreamFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_TITLE, showTitle);
        fragment.setArguments(args);
        // The callback is kept only in a field, not in the arguments, so a page the system
        // recreates reports nothing.
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseAppData appData = AppInitializer.appData(getActivity());
        // Kept so onPageLoaded can tell the feed from an article.
        feedUrl = appData.getAppConfig().getFeedUrl();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Arguments come from newInstance; a page created another way shows no title strip.
        if (getArguments() != null && getArguments().getBoolean(ARG_SHOW_TITLE)) {
            titleView = new TextView(getActivity());
            titleView.setPadding(24, 16, 24, 16);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // User agent, bridge and client are set before loadUrl so the first load already runs with
        // them.
        appData.applyUserAgent(webView);
        bridge = appData.createWebBridge(getActivity());
        bridge.setWebView(webView);
        webView.setWebViewClient(new FeedClient(bridge));
        // Height 0 with weight 1 lets the web view fill whatever the title strip leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        webView.loadUrl(feedUrl);
        return root;
    }

    /** Steps back in the page history; false when the feed itself is shown. */
    public boolean goBack() {
        // webView is null once the view is destroyed; back then reports that the feed is shown.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Loads the shown page again. */
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bridge != null) {
            bridge.onResume();
        }
    }

    @Override
    public void onPause() {
        if (bridge != null) {
            bridge.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (bridge != null) {
            // The bridge is released before its web view is destroyed; webView is cleared so
            // goBack and reload find no view.
            bridge.dismissDialog();
            bridge.onDestroy();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    void onPageLoaded(WebView view, String url) {
        String title = view.getTitle();
        // Compared as exact strings, so the feed reached under any other address also counts as an
        // article.
        boolean article = url != null && !url.equals(feedUrl);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (callback != null) {
            // Shares the address only for articles; no logo or abstract is known here.
            callback.onPageLoaded(title, article, article ? url : null, null, title, null);
        }
    }

    /** The bridge client, also reporting finished pages to the host. */
    private final class FeedClient extends BrowserActivity.BridgeClient {

        FeedClient(JsBridge bridge) {
            super(bridge);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished load, including each article and each step back.
            onPageLoaded(view, url);
        }
    }
}
