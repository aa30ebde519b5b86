/*
 * Service callback for a comment report. Success records the comment as reported for this viewer,
 * so reportComment later shows a notice instead of reporting again, and shows a toast. Failure
 * shows a toast with the error code.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class ReportCallback implements ServiceCallback {
    final CommentAdapter.CommentViewHolder  holder;


    ReportCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() throws RemoteException {
        KkPreferences.addImpeachComment(holder.adapter.context, holder.adapter.myUid, holder.comment.comment_id);
        Toast.makeText(holder.adapter.context, "举报成功，我们将尽快处理！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        Toast.makeText(holder.adapter.context, "举报失败 " + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
