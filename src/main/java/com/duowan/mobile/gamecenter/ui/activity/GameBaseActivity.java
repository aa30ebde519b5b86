/*
 * Gives the game center activities a common base that reports onCreate, onResume and onPause to
 * Analytics, each after the super call. The public fragment fields are left unset here for
 * subclasses to fill in their own onCreate.
 */
package com.duowan.mobile.gamecenter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.duowan.mobile.gamecenter.framework.stat.Analytics;

public abstract class GameBaseActivity extends FragmentActivity {

	/**
	 * Holds this activity as a Context, set in onCreate; it is null before onCreate runs.
	 */
	public Context activity;
	public FragmentManager fragmentManager;
	public FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		Analytics.onActivityCreate(this);
	}

	/**
	 * Only delegates to the support library, so behaviour is unchanged.
	 */
	@Override
	public FragmentManager getSupportFragmentManager() {
		return super.getSupportFragmentManager();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onActivityResume(this);
	}
}
