/*
 * Handles the reply to MediaShareFocusFragment.checkHasPosts. It reads the first user's video_nums
 * column into the fragment's sampleNums. Then it posts either the posts list or the empty state to
 * the fragment's main-thread handler. An error posts a refresh runnable instead.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.videocommunity.KKUserInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;

class UserInfoCallback implements KKUserInfoListener {
	final MediaShareFocusFragment fragment;

	UserInfoCallback(MediaShareFocusFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}
	@Override
	public void onUserInfoReceived(int[] uids,
			KKUserInfo[] usersInfos)
			throws RemoteException {
		Log.d("MediaShareFocusFragment", "onGetKKUserInfoSucceed ");
		Map<String /*cid*/, String /*value*/> userInfo = new HashMap<String, String>();
		// An empty result array or an empty column map posts nothing, so the view state stays as
		// it was.
		if (usersInfos.length > 0) {
			userInfo = usersInfos[0].user_column_value;
			if (userInfo != null && userInfo.size() > 0) {
				try {
					// A missing or non-numeric value is logged and leaves sampleNums at its
					// previous value; the first time that is 0, which selects the empty state.
					fragment.sampleNums = Integer.parseInt(userInfo.get("video_nums"));
					Log.d("MediaShareFocusFragment", "sampleNums:" + fragment.sampleNums);
				} catch(Exception e) {
					e.printStackTrace();
				}
				if (fragment.sampleNums > 0) {
					fragment.handler.post(new ShowPostsListTask(UserInfoCallback.this));
				} else {
					fragment.handler.post(new ShowEmptyStateTask(UserInfoCallback.this));
				}
			}
		}
	}
	
	@Override
	public void onUserInfoError(int errCode) throws RemoteException {
		fragment.handler.post(new OwnerRefreshRunnable(UserInfoCallback.this));
		}
}
