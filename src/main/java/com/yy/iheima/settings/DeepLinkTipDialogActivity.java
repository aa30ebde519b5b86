/*
 * Shows a tip as an alert-style dialog screen. onCreate binds the alert layout's views, fills the
 * message from the launching Intent's "message" extra, and shows an OK and a Cancel button. Both
 * buttons end up finishing the activity, because a null listener falls back to this activity's
 * onClick.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

public class DeepLinkTipDialogActivity extends BaseActivity implements View.OnClickListener {

	protected TextView titleView, messageView;
	protected Button positiveButton, negativeButton;
	protected CheckBox checkBox;
	View divider;
	LinearLayout buttonLayout;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_alert_dialog);
		titleView = (TextView) findViewById(R.id.tv_alert_title);
		messageView = (TextView) findViewById(R.id.tv_alert_long_message);
		divider = findViewById(R.id.v_delimit_btn);
		negativeButton = (Button) findViewById(R.id.btn_negative);
		positiveButton = (Button) findViewById(R.id.btn_positive);
		buttonLayout = (LinearLayout) findViewById(R.id.Layout_btn_alert);
		checkBox = (CheckBox) findViewById(R.id.cb_selected);
		// The dialog text comes only from the launching Intent's "message" extra.
		message = getIntent().getStringExtra("message");
		setMessage(message);
		setPositiveButton(getString(R.string.ok), this);
		// Passing null makes setNegativeButton fall back to this activity's onClick, so Cancel
		// also just finishes.
		setNegativeButton(getString(android.R.string.cancel), null);
		
	}

	

	@Override
	protected void onServiceBound() {
	    super.onServiceBound();
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Both overloads reveal the title view before setting its text, because onCreate never sets a
	 * title.
	 */
	@Override
	public void setTitle(int title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public void setMessage(CharSequence message) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}


	/**
	 * The divider between the buttons turns on only when the other button is already visible.
	 * onCreate sets the positive button first, so the divider appears when setNegativeButton runs.
	 */
	public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		if (negativeButton.getVisibility() == View.VISIBLE) {
			divider.setVisibility(View.VISIBLE);
		}
		positiveButton.setText(text);
		if(listener != null)
		    positiveButton.setOnClickListener(listener);
		else
		    positiveButton.setOnClickListener(this);
	}

	public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		if (positiveButton.getVisibility() == View.VISIBLE) {
			divider.setVisibility(View.VISIBLE);
		}
		negativeButton.setText(text);
		if(listener != null)
		    negativeButton.setOnClickListener(listener);
		else
		    negativeButton.setOnClickListener(this);
	}

	/**
	 * Every button routed here, whichever it is, just closes the dialog.
	 */
	@Override
	public void onClick(View view) {
	    finish();
	}

}
