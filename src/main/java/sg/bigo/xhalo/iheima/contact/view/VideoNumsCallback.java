package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;

/**
 * The video counters of the profile's user: the number of valid videos is shown on the video
 * entry, and the hint shows when there are none.
 */
class VideoNumsCallback implements KKUserInfoListener {
    final ContactFragment fragment;

    VideoNumsCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfoReceived(int[] uids, KKUserInfo[] userInfoList) throws RemoteException {
        // Only the first entry counts. An empty or null answer, a null first entry, or a closing
        // fragment leaves both views as they were.
        if (fragment.isFinishedOrFinishing() || userInfoList == null || userInfoList.length == 0
                || userInfoList[0] == null) {
            return;
        }
        String valid = userInfoList[0].user_column_value.get("valid_video_nums");
        int count = 0;
        // A missing value counts as 0. An unparsable one is logged and also counts as 0, so " 12 "
        // shows 12 while "abc" shows the hint.
        try {
            count = valid == null ? 0 : Integer.parseInt(valid.trim());
        } catch (NumberFormatException e) {
            LevelLogUtil.warn(ContactFragment.TAG, "bad valid_video_nums:" + valid);
        }
        // The count shows when there are videos; otherwise the entry's hint shows instead.
        if (count > 0) {
            fragment.kankanVideoNumText.setText(String.valueOf(count));
            fragment.kankanVideoNumText.setVisibility(View.VISIBLE);
            fragment.kankanTipsText.setVisibility(View.GONE);
        } else {
            fragment.kankanVideoNumText.setVisibility(View.GONE);
            fragment.kankanTipsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserInfoError(int errorCode) throws RemoteException {
        LevelLogUtil.warn(ContactFragment.TAG, "get video nums failed:" + errorCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
