package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.contacts.KKUserInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.KKUserInfoConverter;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;

/**
 * The profile of the page's owner in the video community: name, gender, birthday, places,
 * introduction and the follow, fan, video and like counts.
 */
class PersonalPageUserInfoCallback implements KKUserInfoListener {
    final VideoCommunityPersonalPageFragment fragment;

    PersonalPageUserInfoCallback(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfoReceived(int[] uids, KKUserInfo[] infos) throws RemoteException {
        // Only the first uid and the first info are used; empty arrays or a null first info leave
        // the page's fields unchanged.
        if (uids == null || infos == null || uids.length == 0 || infos.length == 0 || infos[0] == null) {
            return;
        }
        KKUserInfoStruct info = KKUserInfoConverter.buildUserInfoStruct(fragment.getSafeContext(), uids[0], infos[0]);
        Map<String, String> columns = infos[0].user_column_value;
        // The fragment's fields are set right here, without going through its UI handler, and
        // nothing in this method redraws the page.
        fragment.nickName = info.nickName;
        fragment.sex = info.gender;
        fragment.birthday = info.birthday;
        fragment.city = info.city;
        fragment.homeTown = info.homeTown;
        fragment.selfIntro = info.selfIntroduction;
        fragment.focusNums = count(columns, "focus_nums");
        fragment.fansNums = count(columns, "fans_nums");
        fragment.videoNums = count(columns, "video_nums");
        fragment.validVideoNums = count(columns, "valid_video_nums");
        fragment.likeNums = count(columns, "like_nums");
    }

    /**
     * A missing key gives 0, and spaces are trimmed, so " 12 " gives 12. Text that is not a whole
     * number, or that lies outside the int range, is logged and gives 0.
     */
    private static int count(Map<String, String> columns, String key) {
        String value = columns.get(key);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            LevelLogUtil.warn(VideoCommunityPersonalPageFragment.TAG, "bad " + key + ":" + value);
            return 0;
        }
    }

    @Override
    public void onUserInfoError(int errorCode) throws RemoteException {
        LevelLogUtil.warn(VideoCommunityPersonalPageFragment.TAG, "load profile failed:" + errorCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
