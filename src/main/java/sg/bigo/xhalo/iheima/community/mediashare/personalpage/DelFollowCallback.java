package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The service's answer to "stop following": the page no longer counts the user as followed, and
 * the other screens are told.
 */
class DelFollowCallback implements ServiceCallback {
    final VideoCommunityPersonalPageActivity activity;
    final int uid;

    DelFollowCallback(VideoCommunityPersonalPageActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The flag is cleared only while the page holds a fragment; the broadcast goes out either
        // way.
        if (activity.fragment != null) {
            activity.fragment.following = false;
        }
        Intent intent = new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_DELETE_FOLLOW");
        // Receivers read the unfollowed uid from the "uid" extra.
        intent.putExtra("uid", uid);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        // On failure the following flag is left as it was.
        Toast.makeText(activity, "取消关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
