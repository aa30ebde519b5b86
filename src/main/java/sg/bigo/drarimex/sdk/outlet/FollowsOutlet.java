/*
 * Static entry points that forward follow queries to the follows manager from YYGlobals. Each
 * method wraps the caller's listener in a CallbackHolder, wraps that holder in a stub matched to
 * the query, and hands the stub to the manager. The notifier runnables later read the listener
 * back out of the holder with get(). When the manager is null or the call throws RemoteException,
 * the methods only return or print, so the listener hears nothing from them.
 * YYServiceUnboundException from YYGlobals propagates to the caller.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.follows.FollowCountCallback;
import sg.bigo.drarimex.sdk.module.follows.FollowListCallback;
import sg.bigo.drarimex.sdk.module.follows.FollowsService;
import sg.bigo.drarimex.sdk.module.follows.GetRelationListener;
import sg.bigo.drarimex.sdk.module.follows.GetUserBriefRelationListener;
import sg.bigo.drarimex.sdk.module.follows.NewRelationListener;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

public class FollowsOutlet {

    // Results from the service are delivered to callers on the main thread.
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Requests one page of follows; pageNo and pageSize go to the manager unchanged. Results reach
     * newrelationlistener through OutletCallbackStub.
     */
    public static void queryFollowsByType(int pageNo, byte pageSize, NewRelationListener newrelationlistener)
            throws YYServiceUnboundException
    {
        FollowsService followsmanager = YYGlobals.getFollowsManager();
        if(followsmanager == null)
        {
            // Returns silently; unlike the chat-room outlets, no failure code is posted to the
            // listener.
            return;
        }

        try{
            CallbackHolder callbackholder = new CallbackHolder(newrelationlistener);
            followsmanager.queryFollowsByType(pageNo, pageSize, new OutletCallbackStub(callbackholder));
            return;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    /**
     * Count query whose answer is routed to followcountcallback through FollowsCallbackStub.
     */
    public static void queryFollowCount(FollowCountCallback followcountcallback)
            throws YYServiceUnboundException
    {
        FollowsService followsmanager = YYGlobals.getFollowsManager();
        if(followsmanager == null)
        {
            return;
        }

        try{
            CallbackHolder callbackholder = new CallbackHolder(followcountcallback);
            followsmanager.queryFollowCount(new FollowsCallbackStub(callbackholder));
            return;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    /**
     * Passes user, the two int arguments, count and the cursor list straight to the manager.
     * Results come back through FollowListCallbackStub, and FollowsIdNotifier is the runnable that
     * carries a code from that stub to this callback.
     */
    public static void queryFollowStatus(int user, int followers, int followees, byte count, List<String> cursor, FollowListCallback followlistcallback)
            throws YYServiceUnboundException
    {
        FollowsService followsmanager = YYGlobals.getFollowsManager();
        if(followsmanager == null)
        {
            return;
        }

        try{
            CallbackHolder callbackholder = new CallbackHolder(followlistcallback);
            followsmanager.queryFollowStatus(user, followers, followees, count, cursor, new FollowListCallbackStub(callbackholder));
            return;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    /**
     * The relation map and status code come back through RelationListenerStub on the main thread.
     */
    public static void queryFollowStatuses(int users[], GetRelationListener getrelationlistener)
            throws YYServiceUnboundException
    {
        FollowsService followsmanager = YYGlobals.getFollowsManager();
        if(followsmanager == null)
        {
            return;
        }

        try{
            // The holder sits between the stub and the listener. Notifiers such as
            // FollowsCodeNotifier and FollowsMapNotifier skip delivery when its get() returns
            // null.
            CallbackHolder callbackholder = new CallbackHolder(getrelationlistener);
            followsmanager.queryFollowStatuses(users, new RelationListenerStub(callbackholder));
            return;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    /**
     * Brief relations that come back are also written into the relation cache by
     * BriefRelationListenerStub.
     */
    public static void queryGroupFollows(int group, GetUserBriefRelationListener getuserbriefrelationlistener)
            throws YYServiceUnboundException
    {
        // Same pattern as queryFollowStatuses, with a single group id in place of the user array.
        // GroupCodeNotifier and GroupEventNotifier are the runnables that deliver to this
        // listener.
        FollowsService followsmanager = YYGlobals.getFollowsManager();
        if(followsmanager == null)
        {
            return;
        }

        try{
            CallbackHolder callbackholder = new CallbackHolder(getuserbriefrelationlistener);
            followsmanager.queryGroupFollows(group, new BriefRelationListenerStub(callbackholder));
            return;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }
}
