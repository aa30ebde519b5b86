/*
 * Runs a two-step connection diagnostic screen. Pressing the diagnose button hides the first panel
 * and shows the second. It switches the three tips to their second texts, sets the bar to 5 and
 * asks LinkdHelper to reset the connection. A ProgressTicker posted on the main-thread handler
 * then raises the bar every 3 seconds until it completes. Both the back key and the top bar's back
 * button remove that pending tick, so it stops updating this screen's views once the user leaves.
 */
package com.yy.iheima.diagnostic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

public class DiagnosticActivity extends BaseActivity implements View.OnClickListener {
	private DefaultRightTopBar topBar;
	private Button diagnoseButton;
	private LinearLayout stepLayout1;
	private LinearLayout stepLayout2;
	TextView tipTextA;
	TextView tipTextB;
	TextView tipTextC;
	ProgressBar progressBar;
	/**
	 * Shared with ProgressTicker and BackClickListener. removeCallbacks matches the Runnable by
	 * identity, so posting and removing must use this same handler and the progressTask instance
	 * below.
	 */
	protected Handler mainHandler = new Handler(Looper.getMainLooper());
	Runnable progressTask = new ProgressTicker(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnostic);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.diagnostic);
		topBar.setLeftClickListener(new BackClickListener(this));
		diagnoseButton = (Button) findViewById(R.id.btn_do_diagnose);
		diagnoseButton.setOnClickListener(this);
		stepLayout1 = (LinearLayout) findViewById(R.id.ll_diagnostic_1);
		stepLayout2 = (LinearLayout) findViewById(R.id.ll_diagnostic_2);
		tipTextA = (TextView) findViewById(R.id.tv_diagnostic_tipa);
		tipTextB = (TextView) findViewById(R.id.tv_diagnostic_tipb);
		tipTextC = (TextView) findViewById(R.id.tv_diagnostic_tipc);
		progressBar = (ProgressBar) findViewById(R.id.diagnostic_progress);
	}

	@Override
	public void hideConnectionStatus() {
		super.hideConnectionStatus();
		topBar.setShowConnectionEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Removes the pending tick before the base class handles back, so the ticker's repost
			// chain ends here.
			mainHandler.removeCallbacks(progressTask);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_do_diagnose:
			// Disabling the button prevents a second click from starting another repost chain,
			// which would add 10 instead of 5 every 3 seconds.
			diagnoseButton.setEnabled(false);
			stepLayout1.setVisibility(View.GONE);
			stepLayout2.setVisibility(View.VISIBLE);
			tipTextA.setText(R.string.diagnostic_tipa_2);
			tipTextB.setText(R.string.diagnostic_tipb_2);
			tipTextC.setText(R.string.diagnostic_tipc_2);
			progressBar.setProgress(5);
			// The bar starts at 5 and gains 5 per tick, so it reaches 100 after 19 ticks, about 57
			// seconds. The tick that reaches 100 does not repost.
			mainHandler.postDelayed(progressTask, 3000);
			LinkdHelper.resetConnection();
			break;
		default:
			break;
		}
	}
}
