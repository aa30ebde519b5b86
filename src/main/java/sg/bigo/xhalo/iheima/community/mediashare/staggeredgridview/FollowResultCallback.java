/*
 * Receives the reply to MediaShareFocusFragment.checkHasFollow and picks the fragment's next
 * screen. A positive count posts a switch to the video list on the fragment's main-thread handler.
 * Otherwise a first visit shows the recommendation view and loads it once, and a later visit goes
 * on to checkHasPosts.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;

class FollowResultCallback implements IGetRelatedUserInfoListener {

	final MediaShareFocusFragment fragment;

	FollowResultCallback(MediaShareFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onError(int errCode) throws RemoteException {
	}

	@Override
	public void onRelatedUserInfoReceived(int owner_uid, int result, int clientkey,
			List<FollowUserInfo> userInfo, byte type)
			throws RemoteException {

			// Masking with 0xffffffffL logs the uid as unsigned, so -1 prints as 4294967295.
			Log.d("MediaShareFocusFragment", "ownerUid:" + (owner_uid & 0xffffffffL) + ",res:" + result + ",total:" + clientkey + ",option:" + type);
			// 有关注则显示视频列表；否则首次进入显示推荐，之后检查自己是否发过视频
			if (clientkey > 0) {
				fragment.handler.post(new ShowVideoListTask(FollowResultCallback.this));
			} else {
				if (fragment.getActivity() != null) {
					if (KkPreferences.isFirstEnterFocus(fragment.getActivity())) { // 首次进入关注频道
						fragment.setViewState(1);
						// followLoaded limits loadRecommend to one request per fragment instance,
						// even if this reply arrives again.
						if (!fragment.followLoaded) {
							fragment.loadRecommend();
							fragment.followLoaded = true;
						}
					} else { // 之前进入过关注频道
						fragment.checkHasPosts();
					}
				}
			}
	}
}
