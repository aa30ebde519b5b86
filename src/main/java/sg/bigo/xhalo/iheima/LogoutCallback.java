package sg.bigo.xhalo.iheima;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Logout result: both outcomes hide the progress, and only success moves on to the logged-out
 * state.
 */
class LogoutCallback implements ServiceCallback {
	final FragmentTabs tabs;

	LogoutCallback(FragmentTabs tabs) {
		super();
		this.tabs = tabs;
	}

	@Override
	public void onSuccess() throws RemoteException {
		tabs.hideProgress();
		tabs.onLoggedOut();
	}

	@Override
	public void onFailure(int errcode) throws RemoteException {
		tabs.hideProgress();
		Toast.makeText(tabs, R.string.xhalo_logout_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public IBinder asBinder() {
		// A local callback with no binder.
		return null;
	}

}
