/*
 * Web page activity that shows the page named by the raw_url extra. When the link is connected,
 * loadContent shows the spinner and requests an auth token with a TutorialLoadCallback; otherwise
 * it shows the no-network error. onCreate binds the views, keeps a copy of any saved state, and
 * reads raw_url, tutorial_title and force_back_exit from the intent.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class ExtendWebPageActivity extends BaseWebPageActivity {

	protected MutilWidgetRightTopbar topbar;
	Bundle savedState;
	View statPage;
	View errorView;
	ProgressBar loadingBar;
	TextView errorMessage;
	String rawUrl;
	private String tutorialTitle;
	/**
	 * The initial true is always replaced in onCreate by the intent value.
	 */
	boolean forceBackExit = true;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
        	savedState =new Bundle(savedInstanceState);
        }
        setContentView(R.layout.activity_tutorial_page);
        statPage = findViewById(R.id.rl_stat_page);
        errorView = findViewById(R.id.ll_error_view);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading_center);
        errorMessage = (TextView) findViewById(R.id.tv_error_msg);
        statPage.setVisibility(View.VISIBLE);

		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

		rawUrl = getIntent().getStringExtra("raw_url");
		tutorialTitle = getIntent().getStringExtra("tutorial_title");
		// An absent extra gives false, so the field ends up false unless the caller sets it.
		forceBackExit = getIntent().getBooleanExtra("force_back_exit", false);

		// Without a title extra, the top bar keeps its layout default.
		if (!TextUtils.isEmpty(tutorialTitle)) {
			topbar.setTitle(tutorialTitle);
		}
    }

	@Override
	protected void loadContent() {
		super.loadContent();
		if (LinkdHelper.isConnected()) {
			loadingBar.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			OutletsApi.getAuthToken(new TutorialLoadCallback(this));
		} else {
			loadingBar.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorMessage.setText(R.string.nonetwork);
		}
	}

	@Override
	protected boolean shouldOverrideUrl(String url) {
		// A null URL is not handled. Otherwise the exchange page address is stripped, and a
		// remainder of exactly one character, such as a trailing "?", is consumed. A longer
		// remainder, such as "?a=1", goes to the base class.
		boolean handled = true;
		if (url == null) {
			handled = false;
		} else {
			String rest = url.replace("http://promo.example/act/exchange/index.html", "");
			// a single character left over means the exchange page itself, which is consumed here
			if (rest == null || rest.length() != 1) {
				handled = super.shouldOverrideUrl(url);
			}
		}
		return handled;
	}
}
