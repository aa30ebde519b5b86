/*
 * Bridges binder callbacks from the video community manager to the caller's listeners on the main
 * thread. Each public method looks up the manager, wraps the caller's listener in a stub of the
 * same interface, and passes that stub to one manager request. When the remote side calls the
 * stub, it posts a task to a main-looper Handler, and that task calls the real listener and then
 * nulls the wrapper's reference. A wrapper whose reference is null posts nothing more.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommunityManager;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.GetPostAbstractInfoCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.SetNotifyStatusCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.KKPostAbstractInfo;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

public class VideoCommunityNotifier {
    /**
     * Requests a list for id from the manager; if the manager is null nothing is requested and the
     * listener is never called. A RemoteException from the request is printed and swallowed.
     */
    public static void subscribeComments(long id, SetNotifyStatusCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr != null) {
            try {
                mgr.fetchCommunityList(id, new CommentCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern, but requests a page for id and result; replies arrive as cleared or
     * content-changed events on a content-change wrapper.
     */
    public static void subscribeContentChanges(long id, int result, UnreadNotifyCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr != null) {
            try {
                mgr.fetchCommunityPage(id, result, new ContentChangeCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests by result alone and shares the content-change wrapper type with the method above.
     */
    public static void subscribeStatusChanges(int result, UnreadNotifyCallback callback)
            throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr != null) {
            try {
                mgr.fetchCommunity(result, new ContentChangeCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the id array to the manager unchanged; the reply is either a failure code or abstract
     * infos.
     */
    public static void subscribePostInfos(long[] ids,
            GetPostAbstractInfoCallback callback) throws YYServiceUnboundException {
        VideoCommunityManager mgr = YYGlobals.getVideoCommunityManager();
        if (mgr != null) {
            try {
                mgr.fetchMembers(ids, new PostCallbackWrapper(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stub handed to the remote side; callback holds the caller's listener and also serves as the
     * active flag, since the tasks null it after delivering.
     */
    static class CommentCallbackWrapper extends SetNotifyStatusCallback.Stub {
        SetNotifyStatusCallback callback;

        private CommentCallbackWrapper(SetNotifyStatusCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStatusReset() throws RemoteException {
            if (callback != null) {
                // A Handler on the main looper is made per event, so the listener runs on the main
                // thread rather than on the thread delivering this call.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new FinishTask(this));
            }
        }

        @Override
        public void onStatusChanged(int result, long id, boolean readyet) throws RemoteException {
            if (callback != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                // The arguments are stored in the task because the listener is called only later,
                // after this method returns.
                handler.post(new CommentTask(this, result, id, readyet));
            }
        }
    };

    /**
     * Stub shared by content and status subscriptions, forwarding cleared and content-changed
     * events the same way.
     */
    static class ContentChangeCallbackWrapper extends UnreadNotifyCallback.Stub {
        UnreadNotifyCallback callback;

        private ContentChangeCallbackWrapper(UnreadNotifyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onNotifyCleared() throws RemoteException {
            if (callback != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ClearTask(this));
            }
        }

        @Override
        public void onContentChanged(int result, long uid, int counts, int unreads,
                boolean tag, PCS_KKContentChangeEvent[] datas) throws RemoteException {
            if (callback != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ContentChangeTask(this, result, uid, counts, unreads, tag,
                        datas));
            }
        }
    };

    /**
     * Stub for post-info replies; a failure and a success each post one task, and each task
     * detaches the listener after delivering.
     */
    static class PostCallbackWrapper extends GetPostAbstractInfoCallback.Stub {
        GetPostAbstractInfoCallback callback;

        private PostCallbackWrapper(GetPostAbstractInfoCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRequestFailed(int result) throws RemoteException {
            if (callback != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new PostResultTask(this, result));
            }
        }

        @Override
        public void onAbstractInfoReceived(long[] id, KKPostAbstractInfo[] info)
                throws RemoteException {
            if (callback != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new PostInfoTask(this, id, info));
            }
        }
    }
}
