/*
 * Base fragment for screens that take clicks and download callbacks. onCreateView asks the
 * subclass to inflate its view with createContentView, then hands that same view to setupViews
 * before returning it. The resumed flag is true between onResume and onPause, so subclasses can
 * check whether the fragment is in the foreground.
 */
package com.duowan.mobile.gamecenter.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.gamecenter.framework.down.DownloadCallback;

public abstract class AGameDownFragment extends Fragment implements View.OnClickListener, DownloadCallback {

	protected boolean resumed = false;
	/**
	 * Static, so every instance of every subclass shares it; it holds the simple class name of the
	 * most recently created fragment.
	 */
	protected static String logTag = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logTag = getClass().getSimpleName();
		Log.d(logTag, getClass().getName() + " begin oncreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(logTag, getClass().getName() + " begin onCreateView");
		// createContentView must return the root view, because setupViews and the fragment manager
		// both receive it.
		View contentView = createContentView(inflater, container, savedInstanceState);
		setupViews(contentView);
		return contentView;
	}

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void setupViews(View contentView);

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * Does nothing by default; subclasses override it to handle their own clicks.
	 */
	@Override
	public void onClick(View v) {
	}
}
