package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.contacts.KKUserInfoStruct;

/**
 * Fills the edit screen from the fetched profile on the UI thread.
 */
class UserInfoUpdater implements Runnable {

	final UserInfoCallback parent;
	final KKUserInfoStruct info;
	final KKUserBasicInfoStruct basicInfo;

	UserInfoUpdater(UserInfoCallback parent, KKUserInfoStruct info, KKUserBasicInfoStruct basicInfo) {
		this.parent = parent;
		this.info = info;
		this.basicInfo = basicInfo;
	}

	@Override
	public void run() {
		parent.activity.userInfoLoaded = true;
		// With no local record yet, the fetched profile is the one edited and saved.
		if (parent.activity.userInfo == null) {
			parent.activity.userInfo = basicInfo;
		}
		parent.activity.avatarView.setImageUrl(info.headIconUrl);
		// A nickname the user already typed but has not saved wins over the server value, both on
		// screen and in userInfo.
		if (!TextUtils.isEmpty(parent.activity.pendingNickName)) {
			info.nickName = parent.activity.pendingNickName;
			if (parent.activity.userInfo != null) {
				parent.activity.userInfo.nickName = parent.activity.pendingNickName;
			}
		}
		parent.activity.nicknameText.setText(info.nickName);
		// Gender "0" and "1" map to the first and second entries of xhalo_gender; any other value
		// leaves the field blank.
		if ("0".equals(basicInfo.gender)) {
			parent.activity.sexText.setText(parent.activity.getResources().getStringArray(R.array.xhalo_gender)[0]);
		} else if ("1".equals(basicInfo.gender)) {
			parent.activity.sexText.setText(parent.activity.getResources().getStringArray(R.array.xhalo_gender)[1]);
		} else {
			parent.activity.sexText.setText("");
		}
		parent.activity.birthdayText.setText(basicInfo.birthday);
		parent.activity.addressText.setText(basicInfo.city);
		parent.activity.hometownText.setText(basicInfo.homeTown);
		parent.activity.introEdit.setText(info.selfIntroduction);
	}

}
