package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.callback.DataCallback;
import sg.bigo.drarimex.sdk.module.callback.ItemCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.GetPostAbstractInfoCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.SetNotifyStatusCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCountCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Runs when a request's deadline passes; it fails the request only if it is still pending.
 */
class RequestTimeoutTask implements Runnable {
    final VideoCommunityManagerImpl owner;
    final boolean reportOnTimeout;
    final int reqUri;
    final String requestName;
    final int seqId;

    RequestTimeoutTask(VideoCommunityManagerImpl owner, int seqId, String requestName, boolean reportOnTimeout, int reqUri) {
        this.owner = owner;
        this.seqId = seqId;
        this.requestName = requestName;
        this.reportOnTimeout = reportOnTimeout;
        this.reqUri = reqUri;
    }

    public void run() {
        Object pending;
        // Removing under the lock means only one of timeout and response can claim the entry, so
        // the callback fires at most once.
        synchronized (this.owner.pendingRequests) {
            pending = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        // A null result means the response already arrived and the timeout does nothing.
        if (pending instanceof PendingRequest) {
            Object callback = ((PendingRequest) pending).callback;
            // seqId is shown as unsigned: -1 prints as 4294967295.
            LevelLogUtil.warn("VideoCommunityManager", "request " + this.requestName + " timeout, seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                // Order matters: the first matching type wins, so a callback implementing several
                // interfaces gets only the earliest branch. All of them report error code 13.
                if (callback instanceof ServiceCallback) {
                    ((ServiceCallback) callback).onFailure(13);
                } else if (callback instanceof KKUserInfoListener) {
                    ((KKUserInfoListener) callback).onUserInfoError(13);
                } else if (callback instanceof FeedCallback) {
                    ((FeedCallback) callback).onFeedError(13);
                } else if (callback instanceof IGetRelatedUserInfoListener) {
                    ((IGetRelatedUserInfoListener) callback).onError(13);
                } else if (callback instanceof DataCallback) {
                    ((DataCallback) callback).onFailure(13);
                } else if (callback instanceof UserCallback) {
                    ((UserCallback) callback).onUserMapError(13);
                } else if (callback instanceof KKGetCommentsListener) {
                    ((KKGetCommentsListener) callback).onCommentsError(13);
                } else if (callback instanceof IGetRelationListener) {
                    ((IGetRelationListener) callback).onError(13);
                } else if (callback instanceof TopicCallback) {
                    ((TopicCallback) callback).onTopicError(13);
                } else if (callback instanceof LikeCallback) {
                    ((LikeCallback) callback).onVideoPostsError(13);
                } else if (callback instanceof SetNotifyStatusCallback) {
                    ((SetNotifyStatusCallback) callback).onStatusReset();
                } else if (callback instanceof UnreadNotifyCountCallback) {
                    ((UnreadNotifyCountCallback) callback).onUnreadCountCleared();
                } else if (callback instanceof GetPostAbstractInfoCallback) {
                    ((GetPostAbstractInfoCallback) callback).onRequestFailed(13);
                } else if (callback instanceof ItemCallback) {
                    ((ItemCallback) callback).onCommentFailed(13);
                } else if (callback instanceof KKUserBasicInfoListener) {
                    ((KKUserBasicInfoListener) callback).onBasicInfoError(13);
                } else if (callback instanceof KKGetShareUrlListener) {
                    ((KKGetShareUrlListener) callback).onShareUrlError(13);
                }
                // Reports the timeout to the server only when asked to and when the uri counts as
                // retryable.
                if (this.reportOnTimeout && VideoCommunityManagerImpl.isRetryable(this.reqUri)) {
                    LevelLogUtil.debug("VideoCommunityManager", "report time out reqUri: " + this.reqUri);
                    this.owner.connection.send(new SvcRequest(18, 1, this.reqUri));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
