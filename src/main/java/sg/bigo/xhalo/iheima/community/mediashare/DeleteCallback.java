/*
 * Service callback for deleting one comment through the adapter. On success it removes the row at
 * the holder's position from the adapter's list and broadcasts the deleted comment. It then
 * refreshes the list and notifies deleteListener. Failure only shows a toast.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;
import sg.bigo.drarimex.sdk.module.callback.DataCallback;

class DeleteCallback implements DataCallback {
    final CommentAdapter.CommentViewHolder holder;

    DeleteCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(long objId) throws RemoteException {
        Toast.makeText(holder.adapter.context, "删除成功", Toast.LENGTH_SHORT).show();
        // Removes by the position stored at bind time, which indexes the adapter's own list.
        holder.adapter.comments.remove(holder.position);
        MediaShareUtils.broadcastPostChanged(null, null, holder.comment, null, null);
        holder.adapter.notifyDataSetChanged();
        if (holder.adapter.deleteListener != null) {
            // The index passed is the one the comment held before removal.
            holder.adapter.deleteListener.onCommentDeleted(holder.comment.comment_id, holder.position);
        }
    }

    @Override
    public void onFailure(int resultCode) throws RemoteException {
        Toast.makeText(holder.adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
