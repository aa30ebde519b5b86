/*
 * Receives the result of deleting a video on behalf of an MSPlayerItemView. On failure it shows a
 * short toast whose text ends with the result code. On success it broadcasts the
 * NOTIFY_KANKAN_VIDEO_DELETED action with the video id under key_video_id, then shows a success
 * toast.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.drarimex.sdk.module.callback.DataCallback;

class DeleteCallback implements DataCallback {
    final MSPlayerItemView view;
    final long videoId;

    DeleteCallback(MSPlayerItemView v, long videoId) {
        view = v;
        this.videoId = videoId;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        Toast.makeText(view.getContext(), "删除失败 " + resCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(long kType) throws RemoteException {
        // The kType argument is not used; receivers of the broadcast learn which video was removed
        // only through key_video_id.
        Intent intent = new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_VIDEO_DELETED");
        intent.putExtra("key_video_id", videoId);
        view.getContext().sendBroadcast(intent);
        Toast.makeText(view.getContext(), "删除成功 ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
