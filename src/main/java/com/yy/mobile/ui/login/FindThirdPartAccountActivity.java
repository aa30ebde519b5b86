/*
 * Shows the account-recovery screen in one of two modes, chosen by the extras of the launching
 * intent. onCreate reads the yy id, binder flag, web flag and URL, then sets up the title bar. It
 * then fills the web_fragment container with either a web page fragment or a
 * FindThirdPartAccountFragment built from the id and the flag. Both paths replace the container's
 * fragment and run the pending transaction at once, so the fragment is attached before onCreate
 * returns. popupBanned reuses a WebViewFragment found by tag, pointing it at the new URL, or
 * creates one with pull-to-refresh turned off.
 */
package com.yy.mobile.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.CoreManager;

/**
 * 找回第三方账号界面
 */
public class FindThirdPartAccountActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private WebViewFragment webFragment;
    private long yyId;
    private boolean hasBinder;
    private Context context2;
    private boolean toWeb;
    private String url;
    SimpleTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_third_activity);
        context2 = this;
        // Auth clients are told to hide their loading progress bar as soon as this screen is
        // created, before any extras are read.
        CoreManager.notifyClients(IAuthClient.class, "onHideLoadingProgressbar");
        // With no extras nothing else runs: there is no title bar setup and no fragment, so only
        // the bare layout shows.
        if (getIntent().getExtras() != null) {
            yyId = getIntent().getExtras().getLong("key_yyid");
            hasBinder = getIntent().getExtras().getBoolean("key_has_binder");
            toWeb = getIntent().getExtras().getBoolean("key_to_web");
            url = getIntent().getExtras().getString("key_url");
            initTitleBar();
            // When key_to_web is absent, getBoolean yields false, so the account fragment is shown
            // by default.
            if(toWeb){
                decorateChannelLink(url);
            }else{
                showAccountFragment();
            }
        }
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar)findViewById(R.id.title_bar);
        titleBar.setTitlte("找回账号");
        titleBar.setLeftButton(R.drawable.icon_nav_back, new TitleBarBackListener(this));
    }

    private void showAccountFragment() {
        fragmentManager = getSupportFragmentManager();
        FindThirdPartAccountFragment findThirdPartAccountFragment = FindThirdPartAccountFragment.newInstance(yyId, hasBinder);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.web_fragment, findThirdPartAccountFragment).commit();
        // Forces the committed replace to run now rather than on a later pass of the main loop.
        fragmentManager.executePendingTransactions();
    }

    /**
     * 展示网页
     * @param link 网页链接
     */
    private void decorateChannelLink(String link){
        webFragment =
                popupBanned(link);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.web_fragment, webFragment).commit();
        fragmentManager.executePendingTransactions();
    }
    /**
     * 获得网页视图
     * @param href 网页链接
     * @return 网页视图，链接为空时返回 null
     */
    private WebViewFragment popupBanned(String href) {
        WebViewFragment wvFragment = null;
        // An empty or null link returns null at once, without touching the fragment manager.
        if (href == null || href.length() == 0 || href.equals("")) {
            return wvFragment;
        }
        final String TAG_WEB_FRAGMENT = "tag_web_fragment";
        // An existing fragment under this tag is kept and only given the new URL, so its state is
        // reused rather than rebuilt.
        webFragment = (WebViewFragment)getSupportFragmentManager().findFragmentByTag(TAG_WEB_FRAGMENT);
        if (webFragment != null) {
            webFragment.setUrl(href);
            wvFragment = webFragment;
        } else {
            LiveChannelLog.info(this, "getOrCreatWebViewFragment wvFragment == " + webFragment);
            webFragment = WebViewFragment.newInstance(href, true);
            webFragment.setEnablePullRefresh(false);
            // getParent() is null unless this activity is embedded in a parent activity, so the
            // callback may receive null as its second argument.
            webFragment.setAppearanceCallback(new WebAppearanceCallback(this, getParent()));
            wvFragment = webFragment;
        }
        return wvFragment;
    }

}
