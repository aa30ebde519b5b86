package sg.bigo.xhalo.iheima;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.videocommunity.KKUserInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;

/**
 * Listener that ignores both the user info result and the error.
 */
final class VideoCommunityCallback implements KKUserInfoListener {

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onUserInfoReceived(int[] uids, KKUserInfo[] userinfo)
			throws RemoteException {
	}

	@Override
	public void onUserInfoError(int resCode) throws RemoteException {
	}
}
