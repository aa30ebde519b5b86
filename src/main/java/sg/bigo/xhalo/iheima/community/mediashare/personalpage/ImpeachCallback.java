package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * The service's answer to a report of a user: the report is remembered, so the menu shows it as
 * done.
 */
class ImpeachCallback implements ServiceCallback {
    final VideoCommunityPersonalPageActivity activity;
    final int uid;

    ImpeachCallback(VideoCommunityPersonalPageActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The report is stored along with the current user's uid. On failure nothing is stored, so
        // the report can be made again.
        KkPreferences.addImpeachUid(activity, activity.getMyUid(), uid);
        Toast.makeText(activity, "举报成功，我们将尽快处理！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        Toast.makeText(activity, "举报失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
