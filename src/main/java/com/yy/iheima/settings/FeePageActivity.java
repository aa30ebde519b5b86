/*
 * Web page activity for the record page at FEE_RECORD_URL, with a fixed title. onCreate binds the
 * stat, loading and error views and keeps a copy of any saved state. When the link is connected,
 * loadContent shows the spinner and asks for an auth token with a FeePageLoadCallback; otherwise
 * it shows the no-network message.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class FeePageActivity extends BaseWebPageActivity {

	/** The page of the call minutes gained, opened with the log-in token. */
	static final String FEE_RECORD_URL = "http://fee.example/record/index.html";

	protected MutilWidgetRightTopbar topbar;
	Bundle savedState;
	View statPage;
	View errorView;
	ProgressBar loadingBar;
	TextView errorMessage;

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
        // The title is fixed here rather than read from the intent as in ExtendWebPageActivity.
        topbar.setTitle("时长领取记录");
    }

	@Override
	protected void loadContent() {
		super.loadContent();
		// The error view is hidden while the token request runs, so a retry after an earlier
		// offline attempt clears the old message.
		if (LinkdHelper.isConnected()) {
			loadingBar.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			OutletsApi.getAuthToken(new FeePageLoadCallback(this));
		} else {
			loadingBar.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorMessage.setText(R.string.nonetwork);
		}
	}

}
