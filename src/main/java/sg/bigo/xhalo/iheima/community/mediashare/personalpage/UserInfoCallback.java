package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.contacts.KKUserInfoStruct;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.KKUserInfoConverter;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;

/**
 * Profile fetch for the edit screen. It reads only the first uid and result, so the request must
 * hold one uid and both arrays must be non-empty. Errors are ignored.
 */
class UserInfoCallback implements KKUserInfoListener {

	final VideoCommunityPersonalPageEditActivity activity;

	UserInfoCallback(VideoCommunityPersonalPageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfoReceived(int[] uids, KKUserInfo[] results) throws RemoteException {
		KKUserInfoStruct struct = KKUserInfoConverter.buildUserInfoStruct(activity.getApplicationContext(), uids[0],
				results[0]);
		KKUserBasicInfoStruct basicStruct = KKUserInfoConverter.buildBasicInfoStruct(
				activity.getApplicationContext(), uids[0], results[0]);
		// The service reply may arrive off the UI thread, so the view update is posted to the root
		// view.
		activity.rootView.post(new UserInfoUpdater(this, struct, basicStruct));
	}

	@Override
	public void onUserInfoError(int errorCode) throws RemoteException {

	}

	@Override
	public IBinder asBinder() {
		// No binder is returned here.
		return null;
	}
}
