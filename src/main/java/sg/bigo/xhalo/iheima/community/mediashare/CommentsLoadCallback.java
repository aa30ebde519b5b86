/*
 * Handles one page of comments from the comment service. It clears the list on a refresh, appends
 * the page, records the last comment id, sets hasMore from whether the page was short, and picks a
 * view state. On error it shows the error state instead. It also resets loadingComment and ends a
 * pull-to-refresh that was in progress, so these flags are shared with the activity's loading
 * code.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.CommentCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;

class CommentsLoadCallback implements CommentCallback {
    
    final boolean isRefresh;
    final int pageSize;
    final MediaShareDetailAllCommentsActivity activity;
    
    CommentsLoadCallback(MediaShareDetailAllCommentsActivity activity, boolean refresh, int pageSize) {
        this.activity = activity;
        this.isRefresh = refresh;
        this.pageSize = pageSize;
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onVideoCommentsReceived(byte posNo, List<VideoComment> comments) throws RemoteException {
        // Once the page is closing or destroyed, the result is dropped without touching the list
        // or adapter, and loadingComment is set to true rather than reset.
        if (activity.isActivityDestroyed() || activity.isFinishing()) {
            // 页面已退出，不处理加载结果
            activity.loadingComment = true;
            return;
        }
        // A refresh replaces the list, so old entries are cleared before the new page is added; a
        // non-refresh load keeps them and appends.
        if (isRefresh) {
            activity.dataList.clear();
        }
        LevelLogUtil.debug("MediaShareDetailAllCommentsActivity", "loadComment done size:"+comments.size());
        // An empty page leaves lastCommentId at its previous value.
        if (comments.size() > 0) {
            //记录最后一条评论的id
            activity.lastCommentId = comments.get(comments.size() - 1).comment_id;
        }
        // hasMore is true when the page is shorter than pageSize: with a pageSize of 20, a page of
        // 7 gives true and a page of 20 gives false.
        activity.hasMore = comments.size() < pageSize;
        
        activity.dataList.addAll(comments);
        activity.adapter.setComments(activity.dataList);
        activity.adapter.notifyDataSetChanged();
        // With hasMore set and an empty list, state 3 is shown, and on the first page only the
        // input gets focus and the keyboard opens. A non-empty list shows state 0, and a full page
        // shows state 1.
        if (activity.hasMore) {
            if (activity.dataList.size() == 0) {
                activity.showState(3);
                if (activity.firstPage) {
                    activity.firstPage = false;
                    activity.commentInput.requestFocus();
                    activity.showKeyboard();
                }
            } else {
                activity.showState(0);
            }
        } else {
            activity.showState(1);
        }
        activity.loadingComment = false;
        // Ends the pull-to-refresh indicator only if a refresh was started, then clears the flag.
        if (activity.refreshing) {
            activity.refreshListView.onRefreshComplete();
            activity.refreshing = false;
        }
    }

    @Override
    public void onVideoCommentsError(int reason) throws RemoteException {
        // loadError records the failure; the list and adapter keep whatever they held.
        activity.showState(4);
        activity.loadError = true;
        activity.loadingComment = false;
    }
}
