/*
 * Static entry points that forward chat-room requests to the group manager from YYGlobals,
 * wrapping each caller's listener in an adapter that the manager can call back later. Every method
 * follows one pattern: look up the manager, hand it the request and the wrapped listener, and
 * return true. When the manager is null or the remote call throws RemoteException, the method
 * posts code 9 to the listener through CallbackPoster and returns false. A true return therefore
 * only means the request was handed off. searchRooms catches YYServiceUnboundException; all the
 * other methods let it propagate to the caller.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.ArrayList;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.ActiveUserCallbackWrapper;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomCallbackWrapper;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.IGroupManager;
import sg.bigo.drarimex.sdk.module.group.SearchGroupListener;
import sg.bigo.drarimex.sdk.module.group.SearchResultForwarder;
import sg.bigo.drarimex.sdk.service.BooleanResultAdapter;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.IntResultListenerAdapter;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;

public class ChatRoomOutlets {

    /**
     * Log tag built from the simple class name and shared by every AppLog.error call below.
     */
    private static final String TAG = ChatRoomOutlets.class.getSimpleName();

    /** How many rooms one search asks for. */
    private static final int SEARCH_ROOM_COUNT = 20;

    /**
     * Registers the caller's room listener with the group manager through
     * ActiveUserCallbackWrapper. It returns true once setChatRoomListener completes. It returns
     * false after posting code 9 when the manager is null or the call fails. A
     * YYServiceUnboundException from YYGlobals reaches the caller without any code being posted.
     */
    public static boolean fetchRoomList(sg.bigo.drarimex.sdk.module.chatroom.GetMyRoomListener getmyroomlistener)
        throws YYServiceUnboundException
    {
        // Stays false on both failure branches; only a completed setChatRoomListener call sets it
        // to true.
        boolean ret = false;
        IGroupManager groupmanager = YYGlobals.getGroupManager();
        if(groupmanager == null)
        {
            AppLog.error(TAG, "mgr is null in getActiveUserInfo()");
            // The missing manager is reported through the listener as well as the return value, so
            // callers that ignore the boolean still learn of it.
            CallbackPoster.postRoomCode(getmyroomlistener, 9);
        } else
        {
            try
            {
                groupmanager.setChatRoomListener(new ActiveUserCallbackWrapper(getmyroomlistener));
                ret = true;
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
                CallbackPoster.postRoomCode(getmyroomlistener, 9);
            }

        }
        return ret;
    }

    /**
     * Passes the six room parameters unchanged to applyRoomConfig, with results returning through
     * RoomCallbackWrapper. It uses early returns instead of a result flag, but the outcomes match
     * fetchRoomList: true on hand-off, or false plus code 9 via postRoomListCode on a null manager
     * or a RemoteException.
     */
    public static boolean joinRoomWithParams(int roleType, int roomId, int topId, int subId, int uid, int rnd, GetRoomListListener getroomlistlistener)
            throws YYServiceUnboundException
    {
        IGroupManager groupmanager = YYGlobals.getGroupManager();
        if(groupmanager == null)
        {
            AppLog.error(TAG, "mgr is null in getActiveUserInfo()");
            CallbackPoster.postRoomListCode(getroomlistlistener, 9);
            return false;
        }
        try{
            groupmanager.applyRoomConfig(roleType, roomId, topId, subId, uid, rnd, new RoomCallbackWrapper(getroomlistlistener));
            return true;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            CallbackPoster.postRoomListCode(getroomlistlistener, 9);
            return false;
        }
    }

    /**
     * Hands the id array as given to setLongIdsCallback, with a RoomCallbackWrapper around the
     * listener; no null or empty check is made here. Failures post code 9 through
     * postRoomListCode, the same channel that joinRoomWithParams uses.
     */
    public static boolean fetchRoomInfos(long longids[], GetRoomListListener getroomlistlistener)
            throws YYServiceUnboundException
    {
        boolean ret = false;
        IGroupManager groupmanager = YYGlobals.getGroupManager();
        if(groupmanager == null)
        {
            AppLog.error(TAG, "mgr is null in getRoomInfos()");
            CallbackPoster.postRoomListCode(getroomlistlistener, 9);
        } else
        {
            try{
                groupmanager.setLongIdsCallback(longids, new RoomCallbackWrapper(getroomlistlistener));
                ret = true;
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
                CallbackPoster.postRoomListCode(getroomlistlistener, 9);
            }
        }
        return ret;
    }

    /**
     * Forwards position, roomId and message to sendRoomMessage; the int result reaches the caller
     * through IntResultListenerAdapter. A null manager or a RemoteException posts 9 through
     * postIntResult and returns false.
     */
    public static boolean inviteUserToRoom(int position, long roomId, String message, IIntResultListener iintresultlistener)
            throws YYServiceUnboundException
    {
        IGroupManager groupmanager = YYGlobals.getGroupManager();
        if(groupmanager == null)
        {
            AppLog.error(TAG, "mgr is null in inviteUserToRoom");
            CallbackPoster.postIntResult(iintresultlistener, 9);
            return false;
        }
        try{
            groupmanager.sendRoomMessage(position, roomId, message, new IntResultListenerAdapter(iintresultlistener));
            return true;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            CallbackPoster.postIntResult(iintresultlistener, 9);
            return false;
        }
    }

    /**
     * Hands the uid array, roomId and message to registerIdsCallback, with a BooleanResultAdapter
     * around the ServiceCallback. On failure the callback receives false together with code 9.
     */
    public static boolean inviteUsersToRoom(int uids[], long roomId, String message, ServiceCallback servicecallback)
            throws YYServiceUnboundException
    {
        IGroupManager groupmanager = YYGlobals.getGroupManager();
        if(groupmanager == null)
        {
            AppLog.error(TAG, "mgr is null in inviteUserToRoom");
            CallbackPoster.postServiceResult(servicecallback, false, 9);
            return false;
        }
        try{
            groupmanager.registerIdsCallback(uids, roomId, message, new BooleanResultAdapter(servicecallback));
            return true;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            CallbackPoster.postServiceResult(servicecallback, false, 9);
            return false;
        }
    }

    /**
     * Forwards name, timeLen, the two time strings and maxNum to publishGroup. Results and
     * failures reach the ServiceCallback the same way as in inviteUsersToRoom.
     */
    public static boolean inviteUserToRoomWithText(String name, long timeLen, String createTime, String updateTime, int maxNum, ServiceCallback servicecallback)
            throws YYServiceUnboundException
    {
        IGroupManager groupmanager = YYGlobals.getGroupManager();
        if(groupmanager == null)
        {
            AppLog.error(TAG, "mgr is null in inviteUserToRoom");
            CallbackPoster.postServiceResult(servicecallback, false, 9);
            return false;
        }
        try{
            groupmanager.publishGroup(name, timeLen, createTime, updateTime, maxNum, new BooleanResultAdapter(servicecallback));
            return true;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            CallbackPoster.postServiceResult(servicecallback, false, 9);
            return false;
        }
    }

    /**
     * Searches the chat rooms by a keyword; the rooms found reach the listener on the main thread.
     * An unbound service, a missing manager or a failed call reach it as code 9 with no rooms.
     */
    public static boolean searchRooms(String keyword, SearchGroupListener listener)
    {
        // Every failure is caught inside this block, so the method throws neither checked
        // exception. Control falls through to the single failure report at the end.
        try
        {
            IGroupManager groupmanager = YYGlobals.getGroupManager();
            if(groupmanager != null)
            {
                // The room count is fixed at SEARCH_ROOM_COUNT (20) and cannot be set by the
                // caller.
                groupmanager.searchRooms(keyword, SEARCH_ROOM_COUNT, new SearchResultForwarder(listener));
                return true;
            }
            AppLog.error(TAG, "mgr is null in searchRooms");
        }
        catch(YYServiceUnboundException e)
        {
            AppLog.error(TAG, "service unbound in searchRooms");
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        // Reached only when the manager is null or one of the two exceptions was caught. A fresh
        // empty list is passed rather than null.
        CallbackPoster.postGroupRooms(listener, (byte) 9, new ArrayList<RoomInfo>());
        return false;
    }

}
