/*
 * Forwards group, chat-room and random-room requests from app code to the IGroupManager binder
 * returned by ServiceStatus.getGroupManager(), with one static method per request. Each method
 * looks the manager up again, so the only shared state is the main-thread Handler field. Most
 * int-returning methods start from 9 and keep it when there is no manager or the binder call
 * throws RemoteException. Otherwise they return 0, or the manager's own int where one is read.
 * RemoteExceptions are printed or logged rather than rethrown. Listener and callback arguments are
 * wrapped in adapter objects before they go to the manager. Most methods let
 * YYServiceUnboundException reach the caller, while a few catch it and fall back to 0, null or
 * doing nothing.
 */
package com.yy.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.chatroom.ChatRoomIntCallback;
import com.yy.sdk.module.chatroom.DynamicRoomCallbackAdapter;
import com.yy.sdk.module.chatroom.FrozenInfoCallbackAdapter;
import com.yy.sdk.module.chatroom.GetRandomRoomNoticeListener;
import com.yy.sdk.module.chatroom.GetRdRoomFrozenInfoListener;
import com.yy.sdk.module.chatroom.GetRdRoomUInfoListener;
import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;
import com.yy.sdk.module.chatroom.GetRdUserAlbumListener;
import com.yy.sdk.module.chatroom.GetTopicRoomListener;
import com.yy.sdk.module.chatroom.NoticeCallbackAdapter;
import com.yy.sdk.module.chatroom.PullRdRoomTopicListener;
import com.yy.sdk.module.chatroom.RoomEventCallbackAdapter;
import com.yy.sdk.module.chatroom.RoomUserCountCallbackAdapter;
import com.yy.sdk.module.chatroom.RoomUserInfoCallbackAdapter;
import com.yy.sdk.module.chatroom.TopicListenerForwarder;
import com.yy.sdk.module.chatroom.TopicRoomCallbackAdapter;
import com.yy.sdk.module.group.GroupEventListener;
import com.yy.sdk.module.group.IGroupManager;
import com.yy.sdk.service.EventCallback;
import com.yy.sdk.service.EventCallbackAdapter;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.InviteCallbackStub;
import com.yy.sdk.service.ResultListenerAdapter;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.service.UserTopicCallbackAdapter;
import com.yy.sdk.util.BaseLogger;

import java.util.List;
import java.util.Map;

/**
 * All members are static, so callers use the class without creating an instance, and its single
 * field is shared by every caller in the process.
 */
public class GroupLet {
    /**
     * Created once when the class loads and bound to the main thread's Looper, so a Runnable
     * posted through it runs on the UI thread no matter which thread posts it.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Hands back the int from the manager's queryRoomMembers unchanged, so the result is whatever
     * the manager computes rather than a fixed 0. Only the no-manager and RemoteException paths
     * give the 9 fallback.
     */
    public static int createGroup(int roomId, String key, int[] ids) throws YYServiceUnboundException {
        // 9 is kept when getGroupManager returns null or the binder call throws RemoteException. A
        // YYServiceUnboundException from getGroupManager is not caught here and goes straight to
        // the caller.
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                res = groupManager.queryRoomMembers(roomId, key, ids);
            } catch (RemoteException e) {
                // The exception is printed and swallowed, so the caller sees only the 9 still held
                // in res.
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Returns the manager's result as-is. Like createGroup, it yields 9 when there is no
     * manager or the binder call fails.
     */
    public static int inviteGroupMembers(long roomId, String key, int[] ids) throws YYServiceUnboundException {
        // Replaced only if queryRoomByKey returns normally, so the answer is either the manager's
        // value or the 9 fallback.
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                res = groupManager.queryRoomByKey(roomId, key, ids);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The value returned by getRoomCount is dropped. The 0 result reports only that the binder
     * call came back without a RemoteException, and 9 covers a missing manager or a failed call.
     */
    public static int leaveGroup(long groupId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getRoomCount(groupId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Sends the id through getGroupVersion and ignores what it returns, giving 0 when that call
     * does not throw and 9 otherwise.
     */
    public static int dismissGroup(long groupId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getGroupVersion(groupId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * memberIds goes to queryMemberIds exactly as given, with no null or empty check on this side.
     * Any value the manager returns is ignored, and the outcome follows the 0-or-9 rule.
     */
    public static int kickGroupMembers(long groupId, int[] memberIds) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.queryMemberIds(groupId, memberIds);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * name is forwarded to queryMemberByName unchanged. The result is 0 after a normal return and
     * 9 with no manager or on RemoteException.
     */
    public static int setGroupName(long groupId, String name) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.queryMemberByName(groupId, name);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The zero test sits inside the manager null check, which fixes the order of outcomes. With no
     * manager, the result is 9 for any id, including 0. With a manager and id 0, it is 8 and no
     * binder call is made. Otherwise it is 0, or 9 if getGroupOwner throws.
     */
    public static int joinMediaGroup(long groupId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            // a zero group id is rejected with code 8
            if (groupId == 0L) {
                res = 8;
            } else {
                try {
                    groupManager.getGroupOwner(groupId);
                    res = 0;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * getGroupType is called only for its effect and its return value is dropped. No zero-id check
     * is made here, so an id of 0 is forwarded like any other.
     */
    public static int leaveMediaGroup(long groupId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getGroupType(groupId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * groupId and flag go to checkRoomPermission. The result becomes 0 as soon as that call
     * returns, whatever it returns.
     */
    public static int joinMediaChannel(long groupId, int flag) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.checkRoomPermission(groupId, flag);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * mode travels as the second argument of getMemberLevel. The returned value is not read, so
     * the method reports only 0 for delivered or 9 for no manager or a failed call.
     */
    public static int reportMediaConnected(long groupId, int mode) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getMemberLevel(groupId, mode);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * limit is handed to getMemberFlag as its second argument. The outcome is 0 or 9 under the
     * same rule as the neighbouring forwards.
     */
    public static int leaveMediaChannel(long groupId, int limit) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getMemberFlag(groupId, limit);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * role and memberIds are passed in that order to queryMembersByRole, and the array is not
     * copied or checked here. The result code ignores the manager's return value.
     */
    public static int kickMediaGroupMembers(long groupId, int role, int[] memberIds) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.queryMembersByRole(groupId, role, memberIds);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The only binder call made is openGroup with the given id, and its result is discarded in
     * favour of the 0-or-9 code.
     */
    public static int clearGroupData(long groupId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.openGroup(groupId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Like createGroup, this returns the manager's int from queryGroupsByIds directly. A null or
     * empty groupIds array is passed through untouched.
     */
    public static int fetchGroupsInfo(long[] groupIds) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                res = groupManager.queryGroupsByIds(groupIds);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The caller receives getGroupRole's value when the manager is reachable. The 9 fallback is
     * used only for a missing manager or a RemoteException.
     */
    public static int fetchGroupInfo(long groupId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                res = groupManager.getGroupRole(groupId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * false stands for three cases: the manager answered no, there was no manager, or the binder
     * call threw. Only a true result comes from a successful positive answer.
     */
    public static boolean isGroupMember(long groupId) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        boolean res = false;
        if (groupManager != null) {
            try {
                res = groupManager.isGroupMember(groupId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * A new GroupCallbackDispatcher wraps mEventListener on every call, so each registration hands
     * the manager a distinct object. Nothing is returned and a RemoteException is only printed.
     */
    public static void registerGroupListener(GroupEventListener mEventListener) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerGroupListener(new GroupCallbackDispatcher(mEventListener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The short flag and the memberIds array reach the manager's setGroupOptions in the same order
     * and unchanged. The result is 0 or 9.
     */
    public static int setGroupOptions(long groupId, int mode, short flag, int[] memberIds) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setGroupOptions(groupId, mode, flag, memberIds);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * des is passed as the second argument of getMemberName, whose return value is dropped. The
     * method answers 0 after a normal call and 9 otherwise.
     */
    public static int setGroupDescription(long groupId, String des) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getMemberName(groupId, des);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The single string is forwarded to createChatRoom. The method reports 0 or 9 only and returns
     * no room data.
     */
    public static int joinGroupByCode(String name) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.createChatRoom(name);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Arguments reach sendGroupNotice in the same order: id, string, byte, int. The four-argument
     * joinChatRoom delegates here, so a change to this method changes both.
     */
    public static int createRoomGroup(long groupId, String type, byte flag, int timestamp) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.sendGroupNotice(groupId, type, flag, timestamp);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /** Logs into the chat room roomId; the same login request as createRoomGroup. */
    public static int joinChatRoom(long roomId, String name, byte cost, int type) throws YYServiceUnboundException {
        // The arguments map by position: name takes the place of type, cost of flag and type of
        // timestamp. The returned code is exactly createRoomGroup's 0 or 9.
        return createRoomGroup(roomId, name, cost, type);
    }

    /**
     * Makes the same binder call as dismissGroup, getGroupVersion with the group id, and uses the
     * same 0-or-9 outcome rule.
     */
    public static int acceptGroupInvite(long groupId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getGroupVersion(groupId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Forwards the id to quitGroup. The result is 0 when the call returns and 9 with no manager or
     * on RemoteException.
     */
    public static int rejectGroupInvite(long groupId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.quitGroup(groupId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * value goes to setGroupLevel as the second argument. Nothing from the manager is read back,
     * so only 0 or 9 comes out.
     */
    public static int setGroupMemberRole(long groupId, int value) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setGroupLevel(groupId, value);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * flag is passed to setGroupFlag unchanged, and the outcome is 0 once the binder call returns
     * without throwing.
     */
    public static int setGroupMuted(long groupId, int flag) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setGroupFlag(groupId, flag);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static int modifyRoomAttr(long roomId, int mode, String key) throws YYServiceUnboundException {
        // The debug line is written before the manager lookup, so it appears even when the call
        // then returns 9 or throws YYServiceUnboundException.
        BaseLogger.debug("GroupLet", "invoke,modifyChatRoomAttr");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setMemberNote(roomId, mode, key);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * All four values go to setMemberFlags in the order received. The method reports 0 for a
     * normal return and 9 otherwise.
     */
    public static int userMicOperate(long groupId, int mode, int flag, int timestamp) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setMemberFlags(groupId, mode, flag, timestamp);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * mode is the second argument to setGroupRole. As with the other setters, any return from the
     * manager is ignored.
     */
    public static int updateGroupFlag(long groupId, int mode) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setGroupRole(groupId, mode);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The request carries no id, so which group it affects is left to the manager. The result is 0
     * or 9 only.
     */
    public static int leaveCurrentGroup() throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.leaveCurrentGroupCall();
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Calls disconnectAll with no arguments. The result is 0 if that call returns normally and 9
     * if there is no manager or it throws.
     */
    public static int resetGroupState() throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.disconnectAll();
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Arguments are handed to sendGroupMessage in the same order: id, content, byte flag, int
     * timestamp. The outcome is 0 or 9.
     */
    public static int updateGroupOptions(long groupId, String content, byte flag, int timestamp) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.sendGroupMessage(groupId, content, flag, timestamp);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Returns nothing, so the caller cannot learn whether a manager existed or whether
     * sendTextCommand threw. Apart from a printed trace, both cases end silently.
     */
    public static void sendGroupMessage(String content, String text, byte type) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.sendTextCommand(content, text, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the manager's getMemberCount value as is. For example, a manager answer of 4 yields
     * 4, while no manager yields 9.
     */
    public static int getMemberCount(long roomId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                res = groupManager.getMemberCount(roomId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The value comes from getGroupStatus, not from a separate count call, and is returned
     * unchanged. The 9 fallback covers only a missing manager or a RemoteException.
     */
    public static int getRoomMemberCount(long roomId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                res = groupManager.getGroupStatus(roomId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * This uses early returns instead of one exit, but the outcomes match the other forwards. It
     * returns 9 with no manager, 0 after pullChatroomUsers returns, and 9 from result after a
     * RemoteException.
     */
    public static int pullChatroomUsers(int roomType, long roomId, int rdAnonymity, int maxSeq) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,pullChatroomUser");
        int result = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager == null) {
            return result;
        }
        try {
            groupManager.pullChatroomUsers(roomType, roomId, rdAnonymity, maxSeq);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Overloads the four-argument joinChatRoom, and Java chooses between them by parameter types:
     * (int, long) here against (long, String, byte, int). This version calls setRoomOwner and
     * reports 0 or 9.
     */
    public static int joinChatRoom(int roomType, long roomId) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setRoomOwner(roomType, roomId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The lists are copied into primitive arrays only after a manager is found, because the binder
     * method takes int[]. For example, list1 [7, 12] becomes {7, 12} and an empty list2 becomes a
     * zero-length array. A null list or a null element throws NullPointerException before the
     * binder call.
     */
    public static int setRoomMemberRanks(int mode, long groupId, List<Integer> list1, List<Integer> list2) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            int[] arrayOfInt1 = new int[list1.size()];
            int[] arrayOfInt2 = new int[list2.size()];
            // Each get(i) is auto-unboxed into the array slot, so element order is kept index for
            // index.
            for (int i = 0; i < arrayOfInt1.length; i++) {
                arrayOfInt1[i] = list1.get(i);
            }
            for (int i = 0; i < arrayOfInt2.length; i++) {
                arrayOfInt2[i] = list2.get(i);
            }
            try {
                groupManager.updateRoomMembers(mode, groupId, arrayOfInt1, arrayOfInt2);
                return 0;
            } catch (RemoteException e) {
                // Unlike the other methods, a RemoteException here is logged through BaseLogger.info
                // rather than printed.
                BaseLogger.info("GroupLet", "remoteException: ", e);
            }
        }
        // Reached both when the manager is null and after a logged RemoteException, so both cases
        // give 9.
        return 9;
    }

    /**
     * All four values go to setRoomLock in order, including the boolean binary flag. The result is
     * 0 or 9.
     */
    public static int sendRoomMessage(int roomType, long roomId, boolean binary, String content) throws YYServiceUnboundException {
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setRoomLock(roomType, roomId, binary, content);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static int setGroupIntro(long groupId, String desc) throws YYServiceUnboundException {
        // Logs before the lookup, then forwards desc to setGroupAlias. The 0-or-9 result says
        // nothing about what the manager did with the text.
        BaseLogger.debug("GroupLet", "invoke,setGroupIntro");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setGroupAlias(groupId, desc);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Returns only 0 or 9 and no group data. The binder call it makes is dissolveGroup with the
     * given id, and its outcome is not read.
     */
    public static int getGroupIntro(long groupId) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,getGroupIntro");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.dissolveGroup(groupId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Both shorts reach setGroupPermission in the order received. The returned code is 0 after a
     * normal call and 9 otherwise.
     */
    public static int setGroupPermission(long groupId, short permission, short value) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,setGroupPermission");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setGroupPermission(groupId, permission, value);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * This is the one search here that takes an int id rather than a long. It forwards it to
     * searchGroupById and returns 0 or 9.
     */
    public static int searchGroupById(int groupId) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,searchGroupByPublicId");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.searchGroupById(groupId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Writes the same debug text as searchGroupById, then forwards all four values to
     * searchGroupByKey in the same order.
     */
    public static int searchGroupByKey(int keyType, int key, long mask, int key2) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,searchGroupByPublicId");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.searchGroupByKey(keyType, key, mask, key2);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The binder call is setGroupNotice with groupId and tag. The result tells only whether that
     * call was made without a RemoteException.
     */
    public static int searchGroupByTag(long groupId, String tag) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,searchGroupByPublicId");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setGroupNotice(groupId, tag);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Calls syncGroupInfo and returns 0 or 9 only, so any group detail must come back through some
     * other channel.
     */
    public static int getGroupDetail(long groupId) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,searchGroupByPublicId");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.syncGroupInfo(groupId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * groupId and value go to linkGroups, and its result is not read. The outcome is 0 or 9.
     */
    public static int transferGroupOwner(long groupId, long value) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,searchGroupByPublicId");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.linkGroups(groupId, value);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * callback3 is wrapped in a new ResultListenerAdapter and extraData is passed as given. The
     * returned 0 says only that sendRoomExtras did not throw.
     */
    public static int joinRandomRoom(int roomType, int maxCount, Map<Short, String> extraData, ServiceCallback3 callback3) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,joinRandomRoom");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.sendRoomExtras(roomType, maxCount, extraData, new ResultListenerAdapter(callback3));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * list and a new RoomUserInfoCallbackAdapter around the listener go to syncUserList. The int
     * result covers only delivery of the request.
     */
    public static int getRandomRoomUserInfo(long roomId, List<Integer> list, GetRdRoomUInfoListener mGetRdRoomUInfoListener) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,getRandomRoomUserInfo");
        int result = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.syncUserList(roomId, list, new RoomUserInfoCallbackAdapter(mGetRdRoomUInfoListener));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The room id and a fresh ResultListenerAdapter are handed to registerGroupDataCallback. The
     * code returned is 0 or 9.
     */
    public static int exitRandomRoom(long roomId, ServiceCallback3 callback3) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,exitRandomRoom");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerGroupDataCallback(roomId, new ResultListenerAdapter(callback3));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * name travels with the room id to registerGroupNamedCallback, together with callback3 in a
     * new ResultListenerAdapter.
     */
    public static int updateRandomRoomName(long roomId, String name, ServiceCallback3 callback3) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,updateRandomRoomName");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerGroupNamedCallback(roomId, name, new ResultListenerAdapter(callback3));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * uid and callback3, inside a ResultListenerAdapter, are passed to submitMemberCallback.
     * lockMicSeat also comes through here, so a change to this method affects both.
     */
    public static int kickRandomRoomUser(long roomId, int uid, ServiceCallback3 callback3) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,kickRandomRoomUser");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.submitMemberCallback(roomId, uid, new ResultListenerAdapter(callback3));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Unlike the ServiceCallback3 methods, this one takes a plain ServiceCallback and wraps it in
     * an InviteCallbackStub for registerGroupCallback.
     */
    public static int getRandomRoomOwner(long roomId, ServiceCallback callback) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,getRandomRoomOwner");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerGroupCallback(roomId, new InviteCallbackStub(callback));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * maxCount and a new RoomUserCountCallbackAdapter go to registerRoomListener. The return value
     * reports only whether that call was made.
     */
    public static int getTopicUserCount(int maxCount, GetRdRoomUserCountListener mGetRdRoomUserCountListener) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "getTopicUserCount");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerRoomListener(maxCount, new RoomUserCountCallbackAdapter(mGetRdRoomUserCountListener));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The only argument is the listener, which is wrapped in a FrozenInfoCallbackAdapter and
     * passed to registerRoomNotifier.
     */
    public static int getRdRoomFrozenInfo(GetRdRoomFrozenInfoListener frozenListener) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,getRdRoomFrozenInfo");
        int result = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerRoomNotifier(new FrozenInfoCallbackAdapter(frozenListener));
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Catches YYServiceUnboundException as well, so this method never throws a checked exception.
     * It returns getConnectState's value, and 0 also covers an unbound service, a null manager or
     * a RemoteException.
     */
    public static int getRandomRoomFrozenTime() {
        BaseLogger.debug("GroupLet", "invoke,getRandomRoomFrozenTime");
        try {
            IGroupManager groupManager = ServiceStatus.getGroupManager();
            if (groupManager != null) {
                return groupManager.getConnectState();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setRandomRoomFrozenTime(int time) {
        // The value is logged before anything else, then passed to setConnectMode. Both exception
        // types are swallowed, and the method is void, so the caller sees no failure.
        BaseLogger.debug("GroupLet", "invoke,setRandomRoomFrozenTime " + time);
        try {
            IGroupManager groupManager = ServiceStatus.getGroupManager();
            if (groupManager != null) {
                groupManager.setConnectMode(time);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static int pullRandomRoomRecmTopic(int mode, PullRdRoomTopicListener mPullRdRoomTopicListener) throws YYServiceUnboundException {
        // Logs at info level rather than debug. mPullRdRoomTopicListener is wrapped in a
        // TopicListenerForwarder before registerTaskCallback receives it together with mode.
        BaseLogger.info("GroupLet", "invoke,pullRandomRoomRecmTopic");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerTaskCallback(mode, new TopicListenerForwarder(mPullRdRoomTopicListener));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * topic and callback3, wrapped in a ResultListenerAdapter, go to submitNamedData. The method
     * returns 0 or 9.
     */
    public static int updateUserRandomRoomTopic(String topic, ServiceCallback3 updateUserRandomRoomTopic) throws YYServiceUnboundException {
        BaseLogger.info("GroupLet", "invoke,updateUserRandomRoomTopic");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.submitNamedData(topic, new ResultListenerAdapter(updateUserRandomRoomTopic));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The IStatusCallback is wrapped in a UserTopicCallbackAdapter for registerStatusListener. No
     * topic value comes back through the int result.
     */
    public static int getUserRandomRoomTopic(IStatusCallback iStatusCallback) throws YYServiceUnboundException {
        BaseLogger.info("GroupLet", "invoke,getUserRandomRoomTopic");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerStatusListener(new UserTopicCallbackAdapter(iStatusCallback));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * noticeListener is wrapped in a new NoticeCallbackAdapter before getRandomRoomNotice is
     * called. The int reports only 0 or 9.
     */
    public static int getRandomRoomNotice(GetRandomRoomNoticeListener noticeListener) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke, getRandomRoomNotice");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getRandomRoomNotice(new NoticeCallbackAdapter(noticeListener));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Uses the same adapter type as getRandomRoomNotice but also passes topicIndex, and it goes to
     * getTopicRoomTips instead.
     */
    public static int getTopicRoomTips(int topicIndex, GetRandomRoomNoticeListener noticeListener) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke, getTopicRoomTips");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getTopicRoomTips(topicIndex, new NoticeCallbackAdapter(noticeListener));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * chatRoomIntCallback is wrapped in a DynamicRoomCallbackAdapter and registered through
     * registerRoomEventCallback.
     */
    public static int getDynamicRoom(ChatRoomIntCallback chatRoomIntCallback) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke, getDynamicRoom");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerRoomEventCallback(new DynamicRoomCallbackAdapter(chatRoomIntCallback));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * topicIndex, sceneIndex and the wrapped listener go to loginRoom in that order. The result is
     * 0 or 9.
     */
    public static int getTopicRoom(int topicIndex, int sceneIndex, GetTopicRoomListener topicRoomListener) throws YYServiceUnboundException {
        BaseLogger.debug("GroupLet", "invoke,getTopicRoom");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.loginRoom(topicIndex, sceneIndex, new TopicRoomCallbackAdapter(topicRoomListener));
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The binder call is setGroupName with groupId and name, and the 0-or-9 code ignores the
     * manager's answer.
     */
    public static int createRandomRoomGroup(long groupId, String name) throws YYServiceUnboundException {
        BaseLogger.info("GroupLet", "invoke,createRandomRoomGroup");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.setGroupName(groupId, name);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Logs the same info text as createRandomRoomGroup, then sends the id, timestamp, faceIds
     * array and accounts string to updateGroupTags.
     */
    public static int createRandomRoomGroupWithMembers(long groupId, long timestamp, int[] faceIds, String accounts) throws YYServiceUnboundException {
        BaseLogger.info("GroupLet", "invoke,createRandomRoomGroup");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.updateGroupTags(groupId, timestamp, faceIds, accounts);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Also logs createRandomRoomGroup's text. Its four values go to updateGroupMember, with a
     * single faceId and a byte type.
     */
    public static int createRandomRoomGroupWithOptions(long groupId, long timestamp, int faceId, byte type) throws YYServiceUnboundException {
        BaseLogger.info("GroupLet", "invoke,createRandomRoomGroup");
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.updateGroupMember(groupId, timestamp, faceId, type);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The lookup sits in its own try, so YYServiceUnboundException leaves groupManager null and
     * the binder call is skipped. Being void, the method lets no failure reach the caller.
     */
    public static void setRandomRoomInvisible(long groupId, boolean value) {
        BaseLogger.info("GroupLet", "invoke,setIsRandomChatRoomActivityInvisible");
        // Starts as null so the variable is definitely assigned after the catch and the null test
        // covers the unbound case.
        IGroupManager groupManager = null;
        try {
            groupManager = ServiceStatus.getGroupManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (groupManager != null) {
            try {
                groupManager.setGroupMute(groupId, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the manager's list from getRandomChatEvents. It returns null when the service is
     * unbound, no manager exists or the call throws, so callers have to check for null before
     * iterating.
     */
    public static List<RandomChatRoomEvent> getNotInRoomEvents(long chatId) {
        BaseLogger.info("GroupLet", "invoke,getNotInRoomActivityEvent");
        IGroupManager groupManager = null;
        try {
            groupManager = ServiceStatus.getGroupManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (groupManager != null) {
            try {
                return groupManager.getRandomChatEvents(chatId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Yields getGroupExtras' map or null in the same three failure cases as getNotInRoomEvents. No
     * exception reaches the caller.
     */
    public static Map<Integer, Short> getNotInRoomDiceResults(long groupId) {
        BaseLogger.info("GroupLet", "invoke,getNotInRoomDiceResults");
        IGroupManager groupManager = null;
        try {
            groupManager = ServiceStatus.getGroupManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (groupManager != null) {
            try {
                return groupManager.getGroupExtras(groupId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Wraps callback in a newly built InviteCallbackStub and passes it to the manager's
     * unregisterCallback. No result is returned, and a RemoteException is only printed.
     */
    public static void registerRandomRoomCallback(ServiceCallback callback) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.unregisterCallback(new InviteCallbackStub(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ccid and both arrays are forwarded as given, with the callback wrapped in an
     * InviteCallbackStub for submitGroupBatch. Nothing is returned.
     */
    public static void sendGroupCallStaticInfo(long ccid, int[] uids, int[] mcastAddr, ServiceCallback callback) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.submitGroupBatch(ccid, uids, mcastAddr, new InviteCallbackStub(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * flags and a RoomEventCallbackAdapter around the listener go to registerMemberListener. Being
     * void, the method reports no outcome to the caller.
     */
    public static void getUserAlbum(int flags, GetRdUserAlbumListener roomEventListener) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerMemberListener(flags, new RoomEventCallbackAdapter(roomEventListener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * keyId and an InviteCallbackStub wrapping callback are passed to submitNamedResult. A missing
     * manager or a RemoteException ends silently.
     */
    public static void addAlbumPhoto(String keyId, ServiceCallback callback) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.submitNamedResult(keyId, new InviteCallbackStub(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Removes the random-room album photo at the given album index; the callback tells the outcome. */
    public static void deleteAlbumPhoto(int index, ServiceCallback3 callback3) throws YYServiceUnboundException {
        // The index and a ResultListenerAdapter go to registerDataCallback. An unbound service
        // throws, while a null manager returns quietly.
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerDataCallback(index, new ResultListenerAdapter(callback3));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Puts the photo at url in place of the random-room album photo at the given index. */
    public static void replaceAlbumPhoto(int index, String url, ServiceCallback3 callback3) throws YYServiceUnboundException {
        // index, url and the wrapped callback go to registerNamedDataCallback in that order. The
        // method gives the caller no return code.
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.registerNamedDataCallback(index, url, new ResultListenerAdapter(callback3));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This four-argument overload shares only its name with the one-argument
     * registerGroupListener. It builds a ResultListenerAdapter and calls submitMemberData instead
     * of wrapping a dispatcher.
     */
    public static void registerGroupListener(long groupId, int mode, int flag, ServiceCallback3 callback3) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.submitMemberData(groupId, mode, flag, new ResultListenerAdapter(callback3));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * groupId, mode and mEventCallback, wrapped in an EventCallbackAdapter, go to
     * submitAckCallback. Nothing is returned.
     */
    public static void registerEventListener(long groupId, int mode, EventCallback mEventCallback) throws YYServiceUnboundException {
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.submitAckCallback(groupId, mode, new EventCallbackAdapter(mEventCallback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Sets the media permission mask of the room; 0 means the request was delivered. */
    public static int updateRoomMask(long roomId, int roomMask) throws YYServiceUnboundException {
        // The binder call made is getMemberRole with roomId and roomMask, and its return value is
        // dropped in favour of 0 or 9.
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getMemberRole(roomId, roomMask);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /** Leaves the chat room; 0 means the request was delivered. */
    public static int logoutChatRoom(long roomId) throws YYServiceUnboundException {
        // Forwards the room id to getGroupOwnerNoop. The result is 0 after a normal return and 9
        // otherwise.
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.getGroupOwnerNoop(roomId);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /** Kicks the current user's peers out of the group call of gid; 0 means delivered. */
    public static int kickUser(long gid) throws YYServiceUnboundException {
        // gid goes to kickMember, and any value it returns is ignored. The result is 0 or 9.
        int res = 9;
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                groupManager.kickMember(gid);
                res = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /** Takes the user of the mic seat out of the random room; the callback hears the answer. */
    public static void lockMicSeat(long roomId, int micSeatId, ServiceCallback3 callback3) throws YYServiceUnboundException {
        // micSeatId is passed in the uid position, and kickRandomRoomUser's 0-or-9 result is
        // discarded. The debug line logged is kickRandomRoomUser's.
        kickRandomRoomUser(roomId, micSeatId, callback3);
    }
}
