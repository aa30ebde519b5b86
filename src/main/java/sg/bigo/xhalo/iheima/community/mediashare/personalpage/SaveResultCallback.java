package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.Intent;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.xhalo.iheima.AppContext;

/**
 * Answer to the profile update. The editor has closed by then; on success the personal page is
 * told that the name may have changed, so it reads the profile again.
 */
class SaveResultCallback extends ServiceCallback.Stub {
    static final String ACTION_NICK_NAME_CHANGE = "sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_NICK_NAME_CHANGE";

    final VideoCommunityPersonalPageEditActivity activity;

    SaveResultCallback(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info(VideoCommunityPersonalPageEditActivity.TAG, "profile saved");
        // nicknameChanged is read when the answer arrives, and other profile edits send no
        // broadcast.
        if (activity.nicknameChanged) {
            AppContext.getAppContext().sendBroadcast(new Intent(ACTION_NICK_NAME_CHANGE));
        }
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        LevelLogUtil.warn(VideoCommunityPersonalPageEditActivity.TAG, "profile save failed: " + errCode);
    }
}
