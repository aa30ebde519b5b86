/*
 * Turns a comments result that arrives as maps into the single list a CommentCallback expects. A
 * null or empty comment map yields an empty list. Otherwise the comments of the first entry keyed
 * by a Long and holding a VideoCommentList are forwarded, and the loop stops. The users and
 * reply-user maps go unread. Errors pass straight through with their code, and nothing happens
 * when the listener is null.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoCommentList;

// Video Community Video Comment Client Callback Class
class CommentsCallback implements KKGetCommentsListener {
    final CommentCallback listener;
    final VideoCommunityManagerImpl manager;

    CommentsCallback(VideoCommunityManagerImpl manager, CommentCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onCommentsReceived(byte reason, Map commentMap, Map users, Map replyUsers) throws RemoteException {
        if (this.listener != null) {
            if (commentMap == null || commentMap.size() == 0) {
                LevelLogUtil.debug("VideoCommunityManager", "onKKGetCommentsSucceed");
                this.listener.onVideoCommentsReceived(reason, new ArrayList());
                return;
            }
            // Which entry wins depends on the map's iteration order; if no entry matches, no
            // callback is made.
            for (Object key : commentMap.keySet()) {
                if (key instanceof Long) {
                    if (commentMap.get(key) instanceof VideoCommentList) {
                        VideoCommentList comments = (VideoCommentList) commentMap.get((Long) key);
                        LevelLogUtil.debug("VideoCommunityManager", "onKKGetCommentsSucceed");
                        this.listener.onVideoCommentsReceived(reason, comments.comments);
                        return;
                    }
                }
            }
        }
    }

    public void onCommentsError(int error) throws RemoteException {
        if (this.listener != null) {
            LevelLogUtil.debug("VideoCommunityManager", "onKKGetCommentsFailed");
            this.listener.onVideoCommentsError(error);
        }
    }

    public IBinder asBinder() {
        return null;
    }
}
