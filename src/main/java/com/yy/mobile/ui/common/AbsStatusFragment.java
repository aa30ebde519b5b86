/*
 * Base status fragment that holds a click listener handed in through setListener for subclasses,
 * and can show a short network-unavailable toast using the application context.
 */
package com.yy.mobile.ui.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.config.DebugConfig;

public abstract class AbsStatusFragment extends Fragment implements IStatusFragment {
	protected View.OnClickListener clickListener;
	
	@Override
	public void setListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
	
	public void showNetworkNotCapableToast() {
		Toast.makeText(DebugConfig.getInstance().getAppContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
	}
}
