/*
 * A vertical, centered panel with a message and left and right buttons, hidden after construction
 * until show() is called. The buttons always keep the wrapper listeners from bindViews, while the
 * listeners set by callers sit in package-private fields alongside leftText, pending, retryCount
 * and a main-looper handler. hideRunnable is a CountdownRunnable on that handler; show clears the
 * counters, and resetDice also cancels the runnable and restores the left label.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

public class OperationView extends LinearLayout {

	private String rightText;

	private TextView rightView;

	private TextView messageView;

	TextView leftView;

	/**
	 * Only stored; setting these does not replace the wrapper listeners that bindViews put on the
	 * buttons.
	 */
	View.OnClickListener leftClickListener;

	View.OnClickListener rightClickListener;

	/**
	 * Cleared by show and resetDice, together with retryCount.
	 */
	boolean pending;
	Handler handler;
	Runnable hideRunnable = new CountdownRunnable(this);

	int retryCount;
	/**
	 * Kept so resetDice can put the plain label back after other text has replaced it.
	 */
	String leftText;

	public OperationView(Context context) {
		this(context, null);
	}

	public OperationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.layout_operation_view, this);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		handler = new Handler(Looper.getMainLooper());
		bindViews();
		// Starts hidden; callers fill in the texts and then call show.
		setVisibility(GONE);
	}

	private void bindViews() {
		messageView = (TextView) findViewById(R.id.tv_operation_msg);
		leftView = (TextView) findViewById(R.id.tv_operation_left);
		rightView = (TextView) findViewById(R.id.tv_operation_right);

		leftView.setOnClickListener(new ForwardClickListener(this));
		rightView.setOnClickListener(new RightClickListener(this));
	}

	public void show() {
		retryCount = 0;
		pending = false;
		setVisibility(VISIBLE);
	}

	public void hide() {
		this.setVisibility(GONE);
	}

	public void setMessage(String text) {
		messageView.setText(text);
	}

	public void setLeftViewText(String text) {
		leftText = text;
		leftView.setText(leftText);
	}

	public void setLeftViewText(int textId) {
		setLeftViewText(this.getResources().getString(textId));
	}

	public void setRightViewText(String text) {
		rightText = text;
		rightView.setText(rightText);
	}

	public void setRightViewText(int textId) {
		setRightViewText(this.getResources().getString(textId));
	}

	public void setOnLeftViewClickListener(View.OnClickListener l) {
		leftClickListener = l;

	}

	public void setOnRightViewClickListener(View.OnClickListener l) {
		rightClickListener = l;
	}

	/** The left button (the dice of a random room) can be pressed only while enabled. */
	public void setDiceEnabled(boolean enabled) {
		leftView.setEnabled(enabled);
	}

	/** Stops a running countdown and shows the left button's plain label again. */
	public void resetDice() {
		handler.removeCallbacks(hideRunnable);
		retryCount = 0;
		pending = false;
		leftView.setText(leftText);
	}

	/**
	 * A retry style uses the plain drawables, and the non-retry style uses the press drawables.
	 */
	public void setButtonStyle(boolean isRetry) {
		leftView.setBackgroundResource(isRetry ? R.drawable.rad_left_btn : R.drawable.rad_left_btn_press);
		rightView.setBackgroundResource(isRetry ? R.drawable.rad_right_btn : R.drawable.rad_right_btn_press);
	}

}
