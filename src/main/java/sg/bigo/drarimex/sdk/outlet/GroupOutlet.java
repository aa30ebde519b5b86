/*
 * Static entry points that forward group and chat-room requests to the IGroupManager that
 * YYGlobals returns, looking it up anew on every call. Each method does nothing further when the
 * lookup yields null, and catches RemoteException, so failures reach the caller only as a code,
 * false, null or silence. Int methods either report 0 once the remote call returns or pass the
 * manager's own int straight through. Listener methods wrap the caller's listener in an adapter,
 * forwarder or stub, sometimes through a CallbackHolder, and results arrive later through that
 * wrapper. Apart from a main-looper Handler made at class load the class keeps no state, so it
 * imposes no call order of its own.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomEventListener;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomEventListenerWrapper;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomListenerWrapper;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUserCountListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.drarimex.sdk.module.chatroom.RandomRoomCallbackWrapper;
import sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.drarimex.sdk.module.group.GetFamilyDetailInfoListener;
import sg.bigo.drarimex.sdk.module.group.GetFamilyRankingListListener;
import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.drarimex.sdk.module.group.GetGroupInfoOfParentListener;
import sg.bigo.drarimex.sdk.module.group.GetGroupNoticeListener;
import sg.bigo.drarimex.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.drarimex.sdk.module.group.GetUserRankingListListener;
import sg.bigo.drarimex.sdk.module.group.GroupEventListener;
import sg.bigo.drarimex.sdk.module.group.IGroupManager;
import sg.bigo.drarimex.sdk.module.group.RoomUserRankingListForwarder;
import sg.bigo.drarimex.sdk.module.group.RoomUserRankingListListener;
import sg.bigo.drarimex.sdk.module.group.TopRankingListForwarder;
import sg.bigo.drarimex.sdk.service.BooleanResultAdapter;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.IntResultListenerAdapter;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

// Result codes: 0 on success, 9 when the service is missing or the remote call failed.
public class GroupOutlet
{
    /**
     * A single static Handler tied to the main thread's Looper, shared by every caller and created
     * once per class load.
     */
    static Handler mainHandler;
    
    static
    {
        // Runs in the static initializer, so the handler exists before any method runs;
        // Looper.getMainLooper() returns the main looper from any thread, so loading the class off
        // the main thread still binds it there.
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Hands groupId to the manager's pauseGroup and reports 0 once that call returns normally; no
     * value from the manager is read, so 0 means only that the request was delivered.
     */
    public static int acceptGroupInvite(long groupId)
        throws YYServiceUnboundException
    {
        // getGroupManager may throw YYServiceUnboundException, which this method declares and lets
        // reach the caller; a plain null return instead falls through to the default 9.
        IGroupManager groupManager = YYGlobals.getGroupManager();
        // Starting at 9 lets the null-manager path and the failure path share one return; only a
        // remote call that returns normally moves the value to 0.
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.pauseGroup(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                // The exception is printed and swallowed, so the caller learns of the failure only
                // through the returned 9.
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * type and groupId go to removeRoomMember in the order received; 0 reflects only that the
     * binder call returned.
     */
    public static int bindGroupChannel(int type, long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.removeRoomMember(type, groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Forwards groupId to activateGroup; 0 after a normal return, 9 when the manager is absent or
     * the call throws.
     */
    public static int cancelGroup(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.activateGroup(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Takes no arguments and calls the manager's reset, reporting 0 or 9 in the same way as the
     * single-id methods.
     */
    public static int clearGroups()
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.reset();
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * The text reaches logEvent unchanged; no null or empty check is made here.
     */
    public static int setAudioEffect(String text)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.logEvent(text);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Calls getMemberCount for its effect only; the method reports whether the call returned (0)
     * or not (9), never a count.
     */
    public static int dismissGroup(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.getMemberCount(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Forwards groupId to dismissGroup with the usual 0 or 9 result.
     */
    public static int disableGroup(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.dismissGroup(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Void, so the caller gets no signal: a null manager and a failed resumeGroup call both end
     * silently, with only the printed stack trace showing the failure.
     */
    public static void declineGroupInvite(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.resumeGroup(groupId);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Forwards groupId to exitGroup; 0 once it returns, otherwise 9.
     */
    public static int enableGroup(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.exitGroup(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    public static int joinMediaGroup(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        // The zero-id test sits inside the null check, so the manager lookup decides first: with
        // no manager, groupId 0 still yields 9; with a manager, 0 yields 8 and any other id yields
        // 0 after getMemberLimit returns.
        if (groupManager != null)
        {
            // a zero id is rejected with code 8
            if (0L == groupId) {
                result = 8;
            }
            else
            {
                try
                {
                    groupManager.getMemberLimit(groupId);
                    result = 0;
                }
                catch (RemoteException e)
                {
                    // The catch leaves result alone, yet it is still 9 here because the assignment
                    // to 0 follows the remote call and is skipped when that call throws.
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * Returns the int from searchByNameAndIds as is, so any code the manager produces reaches the
     * caller; 9 is supplied only when the manager is missing or the call throws, and a manager
     * result of 9 looks the same.
     */
    public static int fetchGroupData(long groupId, String name, int[] uids)
        throws YYServiceUnboundException
    {
        int result = 9;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                result = groupManager.searchByNameAndIds(groupId, name, uids);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Wraps the caller's IIntResultListener in a new IntResultListenerAdapter for
     * bindNameListener; this method returns before any result, which arrives later through the
     * adapter.
     */
    public static void addPhoto(String name, IIntResultListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                // A new adapter is made on each call, so calling twice with one listener hands the
                // manager two separate wrappers.
                groupManager.bindNameListener(name, new IntResultListenerAdapter(listener));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Passes getMemberRole's int straight back; only a missing manager or a RemoteException turns
     * it into 9.
     */
    public static int getGroupCount(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null) {
            try
            {
                result = groupManager.getMemberRole(groupId);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Logs an info line under tag GroupLet, then calls leaveGroup; the return is the 0 or 9
     * status, not any data from the manager.
     */
    public static int getGroupIntro(long groupId)
        throws YYServiceUnboundException
    {
        // Logged before the lookup, so the line appears even when getGroupManager throws or
        // returns null.
        AppLog.i("GroupLet", "invoke,getGroupIntro");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.leaveGroup(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Returns getMemberStatus's int unchanged, or 9 on a missing manager or remote failure.
     */
    public static int getGroupRole(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                result = groupManager.getMemberStatus(groupId);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Returns getMemberFlag's int unchanged, or 9 on a missing manager or remote failure.
     */
    public static int getGroupState(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                result = groupManager.getMemberFlag(groupId);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * A non-member, a missing manager and a failed remote call all give false, so false alone does
     * not show that the id is not a member group.
     */
    public static boolean isGroupMember(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        boolean member = false;
        if (groupManager != null)
        {
            try
            {
                member = groupManager.isMember(groupId);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return member;
    }
    
    /**
     * Calls getGroupState for its effect only and reports 0 or 9 rather than any state value.
     */
    public static int leaveMediaGroup(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.getGroupState(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Registers a RoomUserRankingListForwarder around the listener through subscribeRoom with type
     * and groupId; the data reaches the listener through the forwarder, not through this void
     * method.
     */
    public static void fetchRankingList(int type, long groupId, RoomUserRankingListListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.subscribeRoom(type, groupId, new RoomUserRankingListForwarder(listener));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Same shape as fetchRankingList but routed through unsubscribeRoom, with the listener wrapped
     * in a TopRankingListForwarder.
     */
    public static void fetchMemberInfo(int type, long groupId, GetRoomUserRankingTopListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.unsubscribeRoom(type, groupId, new TopRankingListForwarder(listener));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * type, groupId and count reach applyRoomRequest in that order, with the listener inside a
     * ChatRoomEventListenerWrapper.
     */
    public static void requestRoomAction(int type, long groupId, int count, ChatRoomEventListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.applyRoomRequest(type, groupId, count, new ChatRoomEventListenerWrapper(listener));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The only CallbackHolder-based registration here whose stub also receives the raw listener
     * alongside the holder; the others give their stub just the holder.
     */
    public static void listenGroupAll(long groupId, GetGroupInfoOfParentListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                // The holder is built inside the try, after the null check, so nothing is wrapped
                // when no manager exists.
                CallbackHolder callbackHolder = new CallbackHolder(listener);
                groupManager.setGroupCallbackHandler(groupId, new GroupAppliedListenerStub(callbackHolder, listener));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * setPresenceCallback takes no group id, so this registration is not tied to any particular
     * group; the holder is the stub's only link to the listener.
     */
    public static void listenGroupChanges(GetFamilyRankingListListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                CallbackHolder callbackHolder = new CallbackHolder(listener);
                groupManager.setPresenceCallback(new FamilyRankingStub(callbackHolder));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * type and count are passed to setRoomOption with a UserRankingListenerStub built from the
     * holder.
     */
    public static void listenGroupCommands(int type, int count, GetUserRankingListListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                CallbackHolder callbackHolder = new CallbackHolder(listener);
                groupManager.setRoomOption(type, count, new UserRankingListenerStub(callbackHolder));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * groupId and a GroupListenerStub over the holder go to setGroupListener.
     */
    public static void queryGroupReputation(long groupId, GetFamilyDetailInfoListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                CallbackHolder callbackHolder = new CallbackHolder(listener);
                groupManager.setGroupListener(groupId, new GroupListenerStub(callbackHolder));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The uid array is handed to applyMemberChanges as given, with no copy or null check here.
     */
    public static void fetchGroupMembersInfo(long groupId, int[] uids, GetFamilyUsersRankingListListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                CallbackHolder callbackHolder = new CallbackHolder(listener);
                groupManager.applyMemberChanges(groupId, uids, new MembersRankingListenerStub(callbackHolder));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Three identifiers reach applyGroupAction in the order groupId, roomId, type, followed by a
     * GroupNoticeListenerStub.
     */
    public static void listenGroupRoom(long groupId, long roomId, int type, GetGroupNoticeListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                CallbackHolder callbackHolder = new CallbackHolder(listener);
                groupManager.applyGroupAction(groupId, roomId, type, new GroupNoticeListenerStub(callbackHolder));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Takes the same listener type as fetchGroupMembersInfo but registers it through
     * setGroupObserver, with a GroupRankingListenerStub and no uid list.
     */
    public static void listenGroupStatus(long groupId, GetFamilyUsersRankingListListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                CallbackHolder callbackHolder = new CallbackHolder(listener);
                groupManager.setGroupObserver(groupId, new GroupRankingListenerStub(callbackHolder));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Calls clearCache with no arguments and reports 0 or 9.
     */
    public static int logoutGroups()
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.clearCache();
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Both uid arrays go to updateMemberList in the order received, and the outcome is delivered
     * to the listener through an IntResultListenerAdapter.
     */
    public static void queryGroupDetails(long groupId, int[] firstUids, int[] secondUids, IIntResultListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.updateMemberList(groupId, firstUids, secondUids, new IntResultListenerAdapter(listener));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns fetchGroupsByIds's int directly; a null or empty id array is forwarded without a
     * check.
     */
    public static int queryGroups(long[] groupIds)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                result = groupManager.fetchGroupsByIds(groupIds);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * The id array and an AbstractGroupInfoListenerStub over the holder go to setLongIdsCallback.
     */
    public static void queryGroupsDetail(long[] groupIds, GetAbstractGroupInfoListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                CallbackHolder callbackHolder = new CallbackHolder(listener);
                groupManager.setLongIdsCallback(groupIds, new AbstractGroupInfoListenerStub(callbackHolder));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The int goes to setRoomCallback with the listener in a ChatRoomListenerWrapper;
     * getAlbumPhotos and queryUserProfile below both route through this method.
     */
    public static void fetchAlbum(int type, GetRdUserAlbumListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.setRoomCallback(type, new ChatRoomListenerWrapper(listener));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Wraps the listener directly in a GroupCallbackStub, with no CallbackHolder, and installs it
     * through setGroupEventCallback.
     */
    public static void registerGroupListener(GroupEventListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.setGroupEventCallback(new GroupCallbackStub(listener));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Calls getOwnerCount for its effect only; the result is the 0 or 9 status.
     */
    public static int removeGroup(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.getOwnerCount(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Forwards groupId and the uid array to fetchGroupInfos, reporting 0 or 9.
     */
    public static int removeGroupMembers(long groupId, int[] uids)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.fetchGroupInfos(groupId, uids);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Uses an early return for the null manager; the behaviour matches the nested null checks
     * elsewhere.
     */
    public static void requestChannelData(int type, long groupId, IIntResultListener listener)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null)
        {
            return;
        }
        try
        {
            groupManager.addRoomListener(type, groupId, new IntResultListenerAdapter(listener));
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * All four arguments reach the manager's sendGroupCommand in order, the byte flag unchanged.
     */
    public static int sendGroupCommand(long groupId, String text, byte flag, int value)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.sendGroupCommand(groupId, text, flag, value);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Takes the same four arguments as sendGroupCommand but sends them to updateMember.
     */
    public static int sendGroupCommandAsync(long groupId, String text, byte flag, int value)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.updateMember(groupId, text, flag, value);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Appends the fixed values 8 and 0L to the caller's arguments for createGroup and returns the
     * manager's int, or 9 on a missing manager or failure.
     */
    public static int sendGroupMessage(int type, String name, int[] uids, String extra)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                result = groupManager.createGroup(type, name, uids, extra, 8, 0L);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Differs from sendGroupMessage only in the trailing values: 16 and the caller's time, e.g.
     * time 1000 gives createGroup(type, name, uids, extra, 16, 1000).
     */
    public static int sendGroupMessageWithTime(int type, String name, int[] uids, String extra, long time)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                result = groupManager.createGroup(type, name, uids, extra, 16, time);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Void, so failures show only as printed traces; both strings and the flag reach
     * sendTextSignal in order.
     */
    public static void sendGroupBroadcast(String first, String second, byte flag)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.sendTextSignal(first, second, flag);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Logs before the lookup, then forwards groupId, type and value to setMemberNote.
     */
    public static int setChatRoomAttr(long groupId, int type, String value)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,modifyChatRoomAttr");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.setMemberNote(groupId, type, value);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Does not declare YYServiceUnboundException: an unbound service is caught and printed,
     * leaving the manager null, so the call quietly does nothing.
     */
    public static void setChatRoomActivityInvisible(long groupId, boolean invisible)
    {
        AppLog.i("GroupLet", "invoke,setIsChatRoomActivityInvisible");
        // Starts as null so that the null check below also covers the path where the lookup threw.
        IGroupManager groupManager = null;
        try
        {
            groupManager = YYGlobals.getGroupManager();
        }
        catch (YYServiceUnboundException e)
        {
            e.printStackTrace();
        }
        if (groupManager != null)
        {
            try
            {
                groupManager.setGroupFlag(groupId, invisible);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Forwards groupId and text to queryGroupName, reporting 0 or 9.
     */
    public static int setGroupAlias(long groupId, String text)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.queryGroupName(groupId, text);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * The three ints reach setMemberPermissions in the order first, second, third.
     */
    public static int setGroupAttribute(long groupId, int first, int second, int third)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.setMemberPermissions(groupId, first, second, third);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Calls getGroupLimit with groupId and value for its effect only, returning 0 or 9.
     */
    public static int setGroupFlag(long groupId, int value)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.getGroupLimit(groupId, value);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Logs, then passes groupId, intro, type and time to updateGroupInfo in that order.
     */
    public static int setGroupIntro(long groupId, String intro, int type, long time)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,setGroupIntro");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.updateGroupInfo(groupId, intro, type, time);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Calls getGroupLevel with groupId and value; the method reports 0 or 9, not a level.
     */
    public static int leaveMediaChannel(long groupId, int value)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.getGroupLevel(groupId, value);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * groupId, role and the uid array go to queryMemberIds in the same order they are received.
     */
    public static int setGroupMemberRoles(long groupId, int role, int[] uids)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.queryMemberIds(groupId, role, uids);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Calls findMemberIndex with groupId and value; the status returned is 0 or 9, not an index.
     */
    public static int joinMediaChannel(long groupId, int value)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.findMemberIndex(groupId, value);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Forwards groupId and name to searchByName, reporting 0 or 9.
     */
    public static int setGroupName(long groupId, String name)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.searchByName(groupId, name);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * The short option is passed unchanged as the third argument to the manager's setGroupOption.
     */
    public static int setGroupOption(long groupId, int type, short option, int[] uids)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.setGroupOption(groupId, type, option, uids);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Logs first, then hands the two shorts to setGroupPermission in the order received.
     */
    public static int setGroupPermission(long groupId, short first, short second)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,setGroupPermission");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.setGroupPermission(groupId, first, second);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Void with an early return; setMemberStatus failures are only printed.
     */
    public static void setGroupRank(long groupId, int value)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null)
        {
            return;
        }
        try
        {
            groupManager.setMemberStatus(groupId, value);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Forwards value to setMemberFlag, reporting 0 or 9.
     */
    public static int setGroupStatus(long groupId, int value)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.setMemberFlag(groupId, value);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Forwards value to unlockMember, reporting 0 or 9.
     */
    public static int setGroupType(long groupId, int value)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.unlockMember(groupId, value);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Forwards value to setMemberRole, reporting 0 or 9.
     */
    public static int setGroupVisibility(long groupId, int value)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.setMemberRole(groupId, value);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Also swallows YYServiceUnboundException, and returns null when the service is unbound, the
     * manager is missing or getInfoMap throws; otherwise the map comes back exactly as getInfoMap
     * returned it.
     */
    public static Map<Integer, Short> getNotInRoomDiceResults(long groupId)
    {
        Map<Integer, Short> results = null;
        AppLog.i("GroupLet", "invoke,getNotInRoomDiceResults");
        IGroupManager groupManager;
        try
        {
            groupManager = YYGlobals.getGroupManager();
        }
        catch (YYServiceUnboundException e)
        {
            e.printStackTrace();
            // The variable is declared without a value, so this assignment is needed for Java's
            // definite-assignment rule before the null check below.
            groupManager = null;
        }
        if (groupManager != null)
        {
            try
            {
                results = groupManager.getInfoMap(groupId);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return results;
    }
    
    /**
     * Installs a RandomRoomCallbackWrapper through setChatRoomHandler; 0 means the handler was
     * handed over, and the count itself reaches the listener later.
     */
    public static int getRandomRoomUserCount(GetRdRoomUserCountListener listener)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "getRandomRoomUserCount");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.setChatRoomHandler(new RandomRoomCallbackWrapper(listener));
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * The params map goes unchanged to registerMapCallback with the callback in a
     * BooleanResultAdapter; 0 only means the request was registered.
     */
    public static int joinRandomRoom(Map<Short, String> params, ServiceCallback callback)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,joinRandomRoom");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.registerMapCallback(params, new BooleanResultAdapter(callback));
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Registers a BooleanResultAdapter for groupId through registerGroupListener; 0 means the
     * registration call returned, and the outcome comes through the callback.
     */
    public static int leaveRandomRoom(long groupId, ServiceCallback callback)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,leaveRandomRoom");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.registerGroupListener(groupId, new BooleanResultAdapter(callback));
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Logs, then calls muteGroup with groupId, reporting 0 or 9.
     */
    public static int subscribeGroup(long groupId)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,getGroupPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.muteGroup(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * type, groupId, offset and count reach changeRoomMemberRole in that order.
     */
    public static int pullChatroomUsers(int type, long groupId, int offset, int count)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,pullChatroomUser");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.changeRoomMemberRole(type, groupId, offset, count);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Forwards groupId to closeGroup after logging, reporting 0 or 9.
     */
    public static int searchGroupById(long groupId)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.closeGroup(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Forwards groupId and name to updateGroupTitle after logging.
     */
    public static int searchGroupByName(long groupId, String name)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.updateGroupTitle(groupId, name);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * The four ints reach updateRoomStatus in the order type, ownerUid, groupId, count.
     */
    public static int searchGroupByOwner(int type, int ownerUid, long groupId, int count)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.updateRoomStatus(type, ownerUid, groupId, count);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Passes groupId and ownerId, both longs, to setGroupOwner in that order.
     */
    public static int searchGroupByOwnerId(long groupId, long ownerId)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.setGroupOwner(groupId, ownerId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * The int argument is forwarded to enableFeature after logging; 0 or 9 as usual.
     */
    public static int createGroup(int publicId)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.enableFeature(publicId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    /**
     * Registers a BooleanResultAdapter around the callback through registerRoomCallback; void, so
     * failures only print.
     */
    public static void deletePhoto(int type, ServiceCallback callback)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.registerRoomCallback(type, new BooleanResultAdapter(callback));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * type, key and the wrapped callback go to notifyRoomEvent in that order.
     */
    public static void updatePhoto(int type, String key, ServiceCallback callback)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.notifyRoomEvent(type, key, new BooleanResultAdapter(callback));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * groupId and the wrapped callback go to registerCallback; the result arrives only through the
     * callback.
     */
    public static void subscribeRoomEvents(long groupId, ServiceCallback callback)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            try
            {
                groupManager.registerCallback(groupId, new BooleanResultAdapter(callback));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Calls syncGroup; the catch leaves result at 9 because the assignment to 0 is skipped when
     * the call throws.
     */
    public static int getGroupPublicId(long groupId)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.syncGroup(groupId);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Logs, then sends the extension string to setGroupNotice with groupId.
     */
    public static int updateGroupExtension(long groupId, String extension)
        throws YYServiceUnboundException
    {
        AppLog.i("GroupLet", "invoke,updateExtension");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        int result = 9;
        if (groupManager != null)
        {
            try
            {
                groupManager.setGroupNotice(groupId, extension);
                result = 0;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        return result;
    }
    
    // Always reports 9, also after a successful call.
    public static int updateGroupMembers(int type, long groupId, List<Integer> firstList, List<Integer> secondList)
        throws YYServiceUnboundException
    {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager != null)
        {
            // The lists are unboxed into int arrays only once a manager exists; a null list throws
            // NullPointerException at size() and a null element at intValue(), neither caught
            // here. For example, firstList [3, 5] and an empty secondList give {3, 5} and a
            // zero-length array.
            int[] firstUids = new int[firstList.size()];
            int[] secondUids = new int[secondList.size()];
            for (int i = 0; i < firstUids.length; i++)
            {
                firstUids[i] = firstList.get(i).intValue();
            }
            for (int j = 0; j < secondUids.length; j++)
            {
                secondUids[j] = secondList.get(j).intValue();
            }
            try
            {
                groupManager.updateRoomMembers(type, groupId, firstUids, secondUids);
            }
            catch (RemoteException e)
            {
                // Logged as a warning through AppLog with the exception attached, instead of the
                // printStackTrace used elsewhere.
                AppLog.w("GroupLet", "remoteException: ", e);
            }
        }
        return 9;
    }

    /**
     * Adds a photo to the user's album by its path; the same request as addPhoto.
     */
    public static void addAlbumPhoto(String path, IIntResultListener listener)
        throws YYServiceUnboundException
    {
        // Delegates directly, so the null-manager and RemoteException handling and the propagated
        // YYServiceUnboundException are those of addPhoto.
        addPhoto(path, listener);
    }

    /**
     * Fetches a user's album photos; the same request as fetchAlbum.
     */
    public static void getAlbumPhotos(int uid, GetRdUserAlbumListener listener)
        throws YYServiceUnboundException
    {
        // uid becomes the int that fetchAlbum hands to setRoomCallback; an unbound service throws
        // from there.
        fetchAlbum(uid, listener);
    }

    /**
     * Fetches the album shown on a user's profile; the same request as fetchAlbum.
     */
    public static void queryUserProfile(int uid, GetRdUserAlbumListener listener)
        throws YYServiceUnboundException
    {
        // Identical in effect to getAlbumPhotos: the same uid and listener go through fetchAlbum
        // to setRoomCallback.
        fetchAlbum(uid, listener);
    }
}
