/*
 * Receives the result of reporting a video from an MSPlayerItemView. On failure it shows a toast
 * whose text ends with the result code. On success it reports the KankanImpeachVideo event through
 * HiidoSDK, shows a confirmation toast, and records the video id as reported in KkPreferences.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;

class ReportCallback implements sg.bigo.drarimex.sdk.service.ServiceCallback {
    final MSPlayerItemView view;
    final long videoId;

    ReportCallback(MSPlayerItemView v, long videoId) {
        view = v;
        this.videoId = videoId;
    }

    @Override
    public void onFailure(int resCode) throws android.os.RemoteException {
        Toast.makeText(view.getContext(), "举报失败 " + resCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() throws android.os.RemoteException {
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanImpeachVideo", null, null);
        Toast.makeText(view.getContext(), "举报成功，我们将尽快处理！", Toast.LENGTH_SHORT).show();
        // The record is keyed by both getMyUid() and videoId, so it is kept separately for each
        // user.
        KkPreferences.addImpeachPost(view.getContext(), view.getMyUid(), videoId);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
