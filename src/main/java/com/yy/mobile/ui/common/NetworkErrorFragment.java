/*
 * Shows the network-error layout with its whole root view clickable for retry. setClickListener
 * and setLoadListener both store the listener in the field inherited from AbsStatusFragment.
 * Clicks on the root go to a RetryClickListener built with this fragment.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.R;

/**
 * 网络错误页面
 */
public class NetworkErrorFragment extends AbsStatusFragment implements LoadListenerHolder {

	
	public static NetworkErrorFragment newInstance() {
		return new NetworkErrorFragment();
	}

	public void setClickListener(View.OnClickListener listener) {
		setListener(listener);
	}

	@Override
	public void setLoadListener(View.OnClickListener listener) {
		setListener(listener);
	}
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater and does not attach to the container, because the
        // FragmentManager adds the returned view itself.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_network_error, container, false);
        // retryListener is created when the fragment is constructed, so it is already set when the
        // view is built.
        v.setOnClickListener(retryListener);
        return v;
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    /**
	 * 重试监听器
	 */
	private View.OnClickListener retryListener = new RetryClickListener(this);
}
