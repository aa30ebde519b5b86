package sg.bigo.xhalo.iheima;

import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Fills the search results with the rooms already found plus the returned users, and picks the
 * result or empty view.
 */
class SearchUsersCallback extends UserInfoCallback.Stub {
	final SearchActivity.SearchFragment fragment;

	SearchUsersCallback(SearchActivity.SearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] userInfos)
			throws RemoteException {
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		if (activity != null) {
			activity.hideProgress();
		}

		if (activity != null) {
			try {
				// Rooms are set again here so both lists update together with the users.
				fragment.searchAdapter.setSearchResults(fragment.roomList, fragment.keyword);
				List<ContactInfoStruct> userList = new ArrayList<ContactInfoStruct>();
				// Relies on userInfos being at least as long as uids; a shorter array throws, the
				// catch below logs it and the views stay unchanged.
				if (uids != null && uids.length >= 1) {
					for (int i = 0; i < uids.length; i++) {
						userList.add(ContactInfoFactory.createFromUserInfo(activity, uids[i],
								userInfos[i]));
					}
				}

				fragment.searchAdapter.setContacts(userList);
				// The result view shows when either rooms or users are present, otherwise the
				// empty view.
				if ((fragment.roomList != null && fragment.roomList.size() > 0)
						|| (userList != null && userList.size() > 0)) {
					fragment.loadingView.setVisibility(View.GONE);
					fragment.emptyView.setVisibility(View.GONE);
					fragment.resultView.setVisibility(View.VISIBLE);
				} else {
					fragment.loadingView.setVisibility(View.GONE);
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.resultView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailed(int errorCode) throws RemoteException {
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		if (activity != null) {
			activity.hideProgress();
		}

		// Unlike the success path, this runs even when the fragment is detached, and the catch
		// absorbs any failure.
		try {
			fragment.searchAdapter.setSearchResults(fragment.roomList, fragment.keyword);
			if (fragment.roomList != null && fragment.roomList.size() > 0) {
				fragment.loadingView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.GONE);
				fragment.resultView.setVisibility(View.VISIBLE);
			} else {
				fragment.loadingView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.resultView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
