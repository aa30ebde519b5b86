/*
 * Forwards each app-level video community request to the VideoCommunityManager obtained from
 * YYGlobals. Every method fetches the manager itself and keeps no state between calls. It then
 * wraps the caller's listener in a matching adapter or wrapper object and makes a single manager
 * call, so results arrive later through that wrapper rather than as return values. Errors go
 * through the CallbackPoster method that fits the listener type. getUnreadCount and
 * clearUnreadCount are the exceptions: they take no listener, swallow every failure and only log
 * it.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.callback.DataCallback;
import sg.bigo.drarimex.sdk.module.callback.DataCallbackWrapper;
import sg.bigo.drarimex.sdk.module.callback.ItemCallback;
import sg.bigo.drarimex.sdk.module.callback.ItemCallbackWrapper;
import sg.bigo.drarimex.sdk.module.videocommunity.CommentCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.FeedCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.FeedCallbackWrapper;
import sg.bigo.drarimex.sdk.module.videocommunity.KKGetLikesListener;
import sg.bigo.drarimex.sdk.module.videocommunity.KKGetShareUrlListener;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserBasicInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.LikeCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.ShareUrlWrapper;
import sg.bigo.drarimex.sdk.module.videocommunity.UserBasicInfoWrapper;
import sg.bigo.drarimex.sdk.module.videocommunity.UserCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.UserInfoWrapper;
import sg.bigo.drarimex.sdk.module.videocommunity.UserMapWrapper;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommentsWrapper;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommunityManager;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoLikesWrapper;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoPostsWrapper;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.RelatedUserInfoListenerAdapter;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.RelationListenerAdapter;
import sg.bigo.drarimex.sdk.service.BooleanResultAdapter;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Static entry points into the video community manager. Each one reports error code 9 through
 * CallbackPoster when the manager is null or the call throws RemoteException, so the caller's
 * callback hears back on either path. YYServiceUnboundException from YYGlobals is passed up to the
 * caller.
 */
public class VideoCommunityLet {
    public static void addFollow(int[] media, ServiceCallback callbackc)
            throws YYServiceUnboundException {
        // Looked up on every call, with no field caching it, so each entry point sees the current
        // binding; both a null result and the exception declared by this method are handled here.
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in addFollow");
            // The early return keeps the manager call below from running with a null manager.
            CallbackPoster.postServiceResult(callbackc, false, 9);
            return;
        }

        try {
            // The BooleanResultAdapter relays the service's boolean result to the ServiceCallback.
            mgr.fetchMedia(media, new BooleanResultAdapter(callbackc));
        } catch (RemoteException e) {
            e.printStackTrace();
            // Reached only when the remote call itself fails. It posts the same false result and
            // code as the null-manager branch, so the caller handles both failures alike.
            CallbackPoster.postServiceResult(callbackc, false, 9);
        }
    }

    public static void delFollow(int[] media, ServiceCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in delFollow");
            CallbackPoster.postServiceResult(callback, false, 9);
            return;
        }

        try {
            // Same shape as addFollow, with queryStatus as the remote call; the boolean reply
            // reaches callback through a new BooleanResultAdapter.
            mgr.queryStatus(media, new BooleanResultAdapter(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postServiceResult(callback, false, 9);
        }
    }

    /**
     * An error here goes out through postAdvertCode, not the relation or service result poster.
     */
    public static void getFollowUserInfo(int begin, int size, int likeoption, int labelId,
            byte sort, List<String> extra, IGetRelatedUserInfoListener callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in getFollowUserInfo");
            CallbackPoster.postAdvertCode(callback, 9);
            return;
        }

        try {
            // All six request arguments go to syncFollows unchanged, and the listener is wrapped
            // in a RelatedUserInfoListenerAdapter for the reply.
            mgr.syncFollows(begin, size, likeoption, labelId, sort, extra,
                    new RelatedUserInfoListenerAdapter(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postAdvertCode(callback, 9);
        }
    }

    public static void getFollowRelation(int[] uids, IGetRelationListener callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in getFollowRelation");
            // Relation lookups post through postRelationError, so the listener gets the same code
            // for a null manager and for a failed remote call.
            CallbackPoster.postRelationError(callback, 9);
            return;
        }

        try {
            mgr.fetchFollowList(uids, new RelationListenerAdapter(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postRelationError(callback, 9);
        }
    }

    public static void getKKUserInfo(int[] uids, List<String> exs, KKUserInfoListener callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        // Unlike the other methods, this does not return after posting the error, so the input
        // checks below still run with a null manager.
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in getKKUserInfo");
            CallbackPoster.postErrorResult(callback, 9);
        }

        // Null or empty uids, or null exs, return silently and the callback gets no result on this
        // path.
        if (uids == null || uids.length <= 0 || exs == null) {
            return;
        }
        // The label list is copied to an array in the list's own order.
        String[] labels = exs.toArray(new String[exs.size()]);

        // Checked again because the earlier null branch did not return.
        if (mgr != null) {
            try {
                mgr.fetchTags(uids, labels, new UserInfoWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                // Trace: a null manager with valid input posts code 9 in the first branch and
                // skips this block. A null manager with empty uids also posts once, because that
                // branch runs before the input check.
                CallbackPoster.postErrorResult(callback, 9);
            }
        }
    }

    public static void updateKKUserInfo(HashMap<String, String> data, ServiceCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in updateKKUserInfo");
            CallbackPoster.postServiceResult(callback, false, 9);
            return;
        }
        // The map is split into two parallel arrays: key and value at the same index belong
        // together. Order follows the HashMap's iteration order, not insertion order. A null map
        // throws NullPointerException here.
        String[] exkeys = new String[data.size()];
        // Example: a map {a=1, b=2} that iterates b first gives exkeys [b, a] and exvalues [2, 1];
        // an empty map sends two zero-length arrays.
        String[] exvalues = new String[data.size()];

        // idx advances once per entry, so it ends equal to data.size() and every slot of both
        // arrays is filled.
        int idx = 0;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            exkeys[idx] = entry.getKey();
            exvalues[idx] = entry.getValue();
            idx++;
        }

        try {
            // subscribe receives the two parallel arrays, and its boolean reply comes back through
            // BooleanResultAdapter as in addFollow.
            mgr.subscribe(exkeys, exvalues, new BooleanResultAdapter(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postServiceResult(callback, false, 9);
        }
    }

    public static void getKKUserBasicInfo(int[] uids, KKUserBasicInfoListener callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in getKKUserBasicInfo");
            // Unlike getKKUserInfo, uids is not checked here, so a null or empty array is passed
            // straight to the manager.
            CallbackPoster.postBasicInfoCode(callback, 9);
            return;
        }
        try {
            mgr.fetchUserBasicInfo(uids, new UserBasicInfoWrapper(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postBasicInfoCode(callback, 9);
        }
    }

    /**
     * The raw List of pics is passed to the manager unchanged.
     */
    public static void publishComment(byte type, String content, long id1, long id2, List pics, ItemCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in KKPublishComment");
            // From here on, methods use if/else instead of an early return. The effect is the
            // same: one error posting on each failed path and no manager call.
            CallbackPoster.postItemError(callback, 9);
        } else {
            try {
                // type, content, both ids and pics go to submitEntry as given, and the item result
                // returns through ItemCallbackWrapper.
                mgr.submitEntry(type, content, id1, id2, pics,
                        new ItemCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postItemError(callback, 9);
            }
        }
    }

    public static void publishLike(byte type, byte opt, long id, DataCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in KKPublishLike");
            // publishLike, deleteObj, playNotify and publishPost all post through postDataError
            // with the same code. A caller sharing one DataCallback cannot tell from the code
            // alone which request failed.
            CallbackPoster.postDataError(callback, 9);
        } else {
            try {
                mgr.setFlags(type, opt, id, new DataCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postDataError(callback, 9);
            }
        }
    }

    public static void deleteObj(byte type, long id1, long id2, DataCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in KKDelObj");
            CallbackPoster.postDataError(callback, 9);
        } else {
            try {
                // deleteObj goes through updateRange with the byte type and two ids, using the
                // same DataCallbackWrapper reply path as publishLike.
                mgr.updateRange(type, id1, id2, new DataCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postDataError(callback, 9);
            }
        }
    }

    public static void playNotify(long id, DataCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in KKPlayNotify");
            CallbackPoster.postDataError(callback, 9);
        } else {
            try {
                // Only the id is sent; the reply arrives through a DataCallbackWrapper like the
                // other DataCallback methods.
                mgr.fetchData(id, new DataCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postDataError(callback, 9);
            }
        }
    }

    public static void deleteObjByType(byte type, int subtype, int linkid, byte opt,
            int label, FeedCallback callback) throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            // The log tag text repeats the one in deleteObj, so a log line alone does not show
            // which of the two methods found a null manager.
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in KKDelObj");
            CallbackPoster.postFeedError(callback, 9);
        } else {
            try {
                // The five filter arguments go to setOptions. The result arrives through
                // FeedCallbackWrapper, and local failures through postFeedError.
                mgr.setOptions(type, subtype, linkid, opt, label,
                        new FeedCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postFeedError(callback, 9);
            }
        }

    }

    public static void publishPost(byte type, String content, String summary, int tphotoid,
            int like, String[] vurl, String link, List el, List pl,
            DataCallback callback) throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in publishPost");
            CallbackPoster.postDataError(callback, 9);
        } else {
            try {
                // Every argument, including the vurl array and the raw lists el and pl, is
                // forwarded as given; no null or empty checks run first.
                mgr.publishPost(type, content, summary, tphotoid, like, vurl, link, el, pl,
                        new DataCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postDataError(callback, 9);
            }
        }
    }

    public static void getLabel(UserCallback callback) throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in getLabel");
            CallbackPoster.postUserError(callback, 9);
        } else {
            try {
                // No request arguments are sent; the reply comes through UserMapWrapper and local
                // failures through postUserError.
                mgr.requestUser(new UserMapWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postUserError(callback, 9);
            }
        }

    }

    public static void getCommentsByVideoPostId(int subtype, long postid, long updatetime,
            CommentCallback callback) throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in KKGetCommentsByVideoPostId");
            CallbackPoster.postCommentError(callback, 9);
        } else {
            try {
                // subtype, postid and updatetime pass to sendCommentEvent unchanged, and comments
                // return through VideoCommentsWrapper.
                mgr.sendCommentEvent(subtype, postid, updatetime,
                        new VideoCommentsWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postCommentError(callback, 9);
            }
        }
    }

    public static void getLikesByVideoPostId(int type, long postid, long updatetime,
            KKGetLikesListener callback) throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in KKGetLikesByVideoPostId");
            CallbackPoster.postLikesError(callback, 9);
        } else {
            try {
                // The type, post id and update time go to sendPostEvent, and likes return through
                // VideoLikesWrapper.
                mgr.sendPostEvent(type, postid, updatetime, new VideoLikesWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postLikesError(callback, 9);
            }
        }
    }

    public static void getBatchKKVideoPost(int boutique, byte sort, int labelId, long like,
            LikeCallback callback) throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            // Both getBatchKKVideoPost overloads share this log text and postLikeError, so a
            // failure does not reveal which overload ran.
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in getBatchKKVideoPost");
            CallbackPoster.postLikeError(callback, 9);
        } else {
            try {
                mgr.sendLike(boutique, sort, labelId, like, new VideoPostsWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postLikeError(callback, 9);
            }
        }
    }

    /**
     * Overload that sends a list of ids instead of the filter arguments.
     */
    public static void getBatchKKVideoPost(List<Long> sort, LikeCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in getBatchKKVideoPost");
            CallbackPoster.postLikeError(callback, 9);
        } else {
            try {
                // The id list goes to sendLikes as given; a null or empty list is not checked
                // here.
                mgr.sendLikes(sort, new VideoPostsWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postLikeError(callback, 9);
            }
        }
    }

    /**
     * Returns 0 when the service is unbound, the manager is null or the remote call fails, so 0
     * cannot be told apart from an error. Unlike the methods above, this does not throw
     * YYServiceUnboundException.
     */
    public static int getUnreadCount() {
        // Starting at null lets a caught unbound exception fall through to the null branch below,
        // which logs and leaves count at 0.
        VideoCommunityManager mgr = null;
        int count = 0;
        try {
            mgr = YYGlobals.getVideoCommunityManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in getUnreadCommuintyMessageCount");
        } else {
            try {
                // Example: if getCount throws RemoteException, count keeps its starting 0, and
                // that is what the caller receives.
                count = mgr.getCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Unbound service, null manager and remote failure are all logged and then ignored.
     */
    public static void clearUnreadCount() {
        VideoCommunityManager mgr = null;
        try {
            mgr = YYGlobals.getVideoCommunityManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            // The message names the unread count getter, with the same text as in getUnreadCount,
            // so the two methods cannot be told apart in the log.
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in getUnreadCommuintyMessageCount");
        } else {
            try {
                // release takes no callback, and this method returns nothing, so the caller has no
                // way to learn whether it succeeded.
                mgr.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void getShareUrl(long id, KKGetShareUrlListener callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr == null) {
            LevelLogUtil.warn("VideoCommunityLet", "mgr is null in KKGetShareUrl");
            CallbackPoster.postShareUrlError(callback, 9);
        } else {
            try {
                // The share URL is requested through fetchReports with the post id, and the reply
                // reaches the listener via ShareUrlWrapper.
                mgr.fetchReports(id, new ShareUrlWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postShareUrlError(callback, 9);
            }
        }
    }
    
}
