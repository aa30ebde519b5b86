package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.data.BindGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteMediaGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.KickUserResInfo;
import sg.bigo.drarimex.sdk.module.group.data.LeaveGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.NotifyKickedInfo;
import sg.bigo.drarimex.sdk.module.group.data.UserGroupInfo;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

public interface GroupEventListener extends IInterface {
    public static abstract class Stub extends Binder implements GroupEventListener {
        private static class Proxy2 implements GroupEventListener {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onGroupCreated(int resultCode, CreateGroupResInfo createGroupResInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(resultCode);
                    if (createGroupResInfo != null) {
                        obtain.writeInt(1);
                        createGroupResInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onInviteInfo(InviteGroupInfo inviteGroupInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (inviteGroupInfo != null) {
                        obtain.writeInt(1);
                        inviteGroupInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onInviteResult(int resultCode, InviteGroupResInfo inviteGroupResInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(resultCode);
                    if (inviteGroupResInfo != null) {
                        obtain.writeInt(1);
                        inviteGroupResInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(3, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberChangeV(int uid, long groupId, int eventType, long lFlag) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    obtain.writeLong(lFlag);
                    this.remote.transact(4, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLeaveInfo(LeaveGroupInfo leaveGroupInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (leaveGroupInfo != null) {
                        obtain.writeInt(1);
                        leaveGroupInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(5, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onKickResult(int resultCode, KickUserResInfo kickUserResInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(resultCode);
                    if (kickUserResInfo != null) {
                        obtain.writeInt(1);
                        kickUserResInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(6, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onKickedNotice(NotifyKickedInfo notifyKickedInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (notifyKickedInfo != null) {
                        obtain.writeInt(1);
                        notifyKickedInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(7, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberStringEvent(int uid, long groupId, String extra) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeString(extra);
                    this.remote.transact(8, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongStringsEvent(long value, int eventType, String valA, String valB, long lvalA, long lvalB) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(value);
                    obtain.writeInt(eventType);
                    obtain.writeString(valA);
                    obtain.writeString(valB);
                    obtain.writeLong(lvalA);
                    obtain.writeLong(lvalB);
                    this.remote.transact(9, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongsStringsEvent(int eventType, long[] values, String[] strs) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeLongArray(values);
                    obtain.writeStringArray(strs);
                    this.remote.transact(10, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onUserGroupsEvent(int eventType, UserGroupInfo[] groups) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeTypedArray(groups, 0);
                    this.remote.transact(11, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberStateInfo(int value, GroupMemberStateInfo state) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(value);
                    if (state != null) {
                        obtain.writeInt(1);
                        state.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(12, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberIntEvent(int uid, long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(13, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMediaInviteResult(int resultCode, InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(resultCode);
                    if (inviteMediaGroupInfo != null) {
                        obtain.writeInt(1);
                        inviteMediaGroupInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(14, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMediaInviteInfo(InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (inviteMediaGroupInfo != null) {
                        obtain.writeInt(1);
                        inviteMediaGroupInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(15, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberChangeW(int uid, long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(16, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongEvent(long value) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(value);
                    this.remote.transact(17, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupBound(int resultCode, BindGroupResInfo bindGroupResInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(resultCode);
                    if (bindGroupResInfo != null) {
                        obtain.writeInt(1);
                        bindGroupResInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(18, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberLongEvent(int uid, long lval) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(lval);
                    this.remote.transact(19, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberJoined(int uid, long groupId) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    this.remote.transact(20, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupRemoved(long groupId) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    this.remote.transact(21, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMediaServerEvent(int uid, long groupId, int eventType, PYYMediaServerInfo info) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    if (info != null) {
                        obtain.writeInt(1);
                        info.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(22, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMediaServerUpdated(int uid, long groupId, int eventType, PYYMediaServerInfo info) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    if (info != null) {
                        obtain.writeInt(1);
                        info.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(23, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupStateInfo(GroupStateInfo info) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (info != null) {
                        obtain.writeInt(1);
                        info.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(24, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberStatesArray(GroupMemberStateInfo[] stateList) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeTypedArray(stateList, 0);
                    this.remote.transact(25, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntEvent(long value, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(value);
                    obtain.writeInt(eventType);
                    this.remote.transact(26, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberArrayEvent(int uid, long groupId, int eventType, int valA, int[] values) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    obtain.writeInt(valA);
                    obtain.writeIntArray(values);
                    this.remote.transact(27, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberNameUpdated(int uid, long groupId, String name) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeString(name);
                    this.remote.transact(28, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberLeft(int uid, long groupId, int valA) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(valA);
                    this.remote.transact(29, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupSync(long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(30, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberLeft(int uid, long groupId) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    this.remote.transact(31, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberStateChanged(int uid, long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(32, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberChangeV(int uid, long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(33, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongThreeMapsEvent(long groupId, Map map1, Map map2, Map map3, long lvalA, int valB) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeMap(map1);
                    obtain.writeMap(map2);
                    obtain.writeMap(map3);
                    obtain.writeLong(lvalA);
                    obtain.writeInt(valB);
                    this.remote.transact(34, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongByteIntEvent(long groupId, byte eventType, int valA) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeByte(eventType);
                    obtain.writeInt(valA);
                    this.remote.transact(35, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onByteFlagsEvent(byte byteA, boolean isOnlyMySilence, byte byteB, boolean isAuditClosed, byte byteC) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeByte(byteA);
                    obtain.writeInt(isOnlyMySilence ? 1 : 0);
                    obtain.writeByte(byteB);
                    if (!isAuditClosed) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeByte(byteC);
                    this.remote.transact(36, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongByteEvent(long groupId, byte eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeByte(eventType);
                    this.remote.transact(37, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongByteMapEvent(long groupId, byte eventType, Map data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeByte(eventType);
                    obtain.writeMap(data);
                    this.remote.transact(38, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongByteArrayEvent(long groupId, byte eventType, int[] array) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeByte(eventType);
                    obtain.writeIntArray(array);
                    this.remote.transact(39, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongByteMapLongEvent(long groupId, byte eventType, Map data, long lval) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeByte(eventType);
                    obtain.writeMap(data);
                    obtain.writeLong(lval);
                    this.remote.transact(40, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongByteTripleEvent(long groupId, byte eventType, int valA, int valB, int valC) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeByte(eventType);
                    obtain.writeInt(valA);
                    obtain.writeInt(valB);
                    obtain.writeInt(valC);
                    this.remote.transact(41, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupByteUpdated(long groupId, byte eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeByte(eventType);
                    this.remote.transact(42, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupByteStateChanged(long groupId, byte valA) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeByte(valA);
                    this.remote.transact(43, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongTwoMapsEvent(long groupId, Map map1, Map map2, long lvalA, int valB) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeMap(map1);
                    obtain.writeMap(map2);
                    obtain.writeLong(lvalA);
                    obtain.writeInt(valB);
                    this.remote.transact(44, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupIntUpdated(long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(45, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongMapEvent(long groupId, Map data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeMap(data);
                    this.remote.transact(46, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupChangeW(long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(47, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupChangeV(long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(48, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntLongEvent(long groupId, int eventType, long time) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    obtain.writeLong(time);
                    this.remote.transact(49, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onCountChanged(int count) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(count);
                    this.remote.transact(50, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onCountUpdated(int count) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(count);
                    this.remote.transact(51, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMapListEvent(int eventType, byte byteVal, Map valMap, List valList) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeByte(byteVal);
                    obtain.writeMap(valMap);
                    obtain.writeList(valList);
                    this.remote.transact(52, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberListEvent(int uid, long groupId, int valA, List data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(valA);
                    obtain.writeList(data);
                    this.remote.transact(53, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntIntEvent(long groupId, int valA, int valB, int valC) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(valA);
                    obtain.writeInt(valB);
                    obtain.writeInt(valC);
                    this.remote.transact(54, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberListUpdated(int eventType, long groupId, int valA, List valList) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeLong(groupId);
                    obtain.writeInt(valA);
                    obtain.writeList(valList);
                    this.remote.transact(55, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongListEvent(long groupId, List data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeList(data);
                    this.remote.transact(56, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onByteListEvent(byte byteA, byte byteB, List data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeByte(byteA);
                    obtain.writeByte(byteB);
                    obtain.writeList(data);
                    this.remote.transact(57, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupMediaUpdated(long groupId, byte byteA, int valA, int valB, int valC) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeByte(byteA);
                    obtain.writeInt(valA);
                    obtain.writeInt(valB);
                    obtain.writeInt(valC);
                    this.remote.transact(58, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupMapUpdated(long groupId, Map data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeMap(data);
                    this.remote.transact(59, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onBytesEvent(int eventType, byte[] data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeByteArray(data);
                    this.remote.transact(60, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagEvent(int eventType, boolean flag) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    this.remote.transact(61, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onIntLongEvent(int uid, int eventType, long data, int extra) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeInt(eventType);
                    obtain.writeLong(data);
                    obtain.writeInt(extra);
                    this.remote.transact(62, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntStringPairEvent(long groupId, int eventType, String val1, int val2, String val3) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    obtain.writeString(val1);
                    obtain.writeInt(val2);
                    obtain.writeString(val3);
                    this.remote.transact(63, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberMapEvent(int uid, long groupId, int valA, String valStr, Map valMap) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(valA);
                    obtain.writeString(valStr);
                    obtain.writeMap(valMap);
                    this.remote.transact(64, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupEvent(long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(65, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntMapEvent(long groupId, int eventType, Map data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    obtain.writeMap(data);
                    this.remote.transact(66, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntIntEvent(long groupId, int eventType, int valA) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    obtain.writeInt(valA);
                    this.remote.transact(67, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongStringEvent(long groupId, String info) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeString(info);
                    this.remote.transact(68, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onIntPairEvent(int eventType, int valA) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeInt(valA);
                    this.remote.transact(69, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntMapByteEvent(long groupId, int eventType, Map data, byte byteVal) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    obtain.writeMap(data);
                    obtain.writeByte(byteVal);
                    this.remote.transact(70, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGiftNotice(GiveGiftNotification notify) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (notify != null) {
                        obtain.writeInt(1);
                        notify.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(71, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onListEvent(int eventType, List data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeList(data);
                    this.remote.transact(72, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntIntByteEvent(long groupId, int valA, int valB, byte byteVal) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(valA);
                    obtain.writeInt(valB);
                    obtain.writeByte(byteVal);
                    this.remote.transact(73, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupStateChanged(long groupId, int eventType) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    this.remote.transact(74, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntStringEvent(long groupId, int eventType, String info) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    obtain.writeString(info);
                    this.remote.transact(75, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onRoomListEvent(byte decision, List<RoomInfo> roomList) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeByte(decision);
                    obtain.writeTypedList(roomList);
                    this.remote.transact(76, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupListsEvent(int eventType, long groupId, List valA, List valB, List valC, boolean flag, boolean isShareable) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeLong(groupId);
                    obtain.writeList(valA);
                    obtain.writeList(valB);
                    obtain.writeList(valC);
                    obtain.writeInt(flag ? 1 : 0);
                    if (!isShareable) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    this.remote.transact(77, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagIntIntLong(boolean flag, int valA, int valB, long valC) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(valA);
                    obtain.writeInt(valB);
                    obtain.writeLong(valC);
                    this.remote.transact(78, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagIntLongStrings(boolean flag, int valA, long valB, int valC, String valS1, String valS2, int valD) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(valA);
                    obtain.writeLong(valB);
                    obtain.writeInt(valC);
                    obtain.writeString(valS1);
                    obtain.writeString(valS2);
                    obtain.writeInt(valD);
                    this.remote.transact(79, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagIntLongMap(boolean flag, int valA, long valB, Map valMap) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(valA);
                    obtain.writeLong(valB);
                    obtain.writeMap(valMap);
                    this.remote.transact(80, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagIntLongQuad(boolean flag, int valA, long valB, int valC, int valD, int valE, int valF) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(valA);
                    obtain.writeLong(valB);
                    obtain.writeInt(valC);
                    obtain.writeInt(valD);
                    obtain.writeInt(valE);
                    obtain.writeInt(valF);
                    this.remote.transact(81, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagIntLong(boolean flag, int valA, long valB) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(valA);
                    obtain.writeLong(valB);
                    this.remote.transact(82, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagIntLongString(boolean flag, int valA, long valB, int valC, int valD, String valS, int valE) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(valA);
                    obtain.writeLong(valB);
                    obtain.writeInt(valC);
                    obtain.writeInt(valD);
                    obtain.writeString(valS);
                    obtain.writeInt(valE);
                    this.remote.transact(83, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagApplyRecords(boolean flag, int valA, List<ApplyJoinGroupRecordV2> records) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(valA);
                    obtain.writeTypedList(records);
                    this.remote.transact(84, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupDetailEvent(int eventType, String groupNameA, int flagA, long uidA, String valS1, String valS2, int valA1, int valA2, String valS3, long uidB, int valB, long timeA) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeString(groupNameA);
                    obtain.writeInt(flagA);
                    obtain.writeLong(uidA);
                    obtain.writeString(valS1);
                    obtain.writeString(valS2);
                    obtain.writeInt(valA1);
                    obtain.writeInt(valA2);
                    obtain.writeString(valS3);
                    obtain.writeLong(uidB);
                    obtain.writeInt(valB);
                    obtain.writeLong(timeA);
                    this.remote.transact(85, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupSummaryEvent(int eventType, String groupName, int flag, long uid, String gSgName, String avt, long lval, int val, long time) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(eventType);
                    obtain.writeString(groupName);
                    obtain.writeInt(flag);
                    obtain.writeLong(uid);
                    obtain.writeString(gSgName);
                    obtain.writeString(avt);
                    obtain.writeLong(lval);
                    obtain.writeInt(val);
                    obtain.writeLong(time);
                    this.remote.transact(86, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagStringLong(boolean flag, String valStr, long lval) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeString(valStr);
                    obtain.writeLong(lval);
                    this.remote.transact(87, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagMemberUpdated(boolean flag, int uid, long groupId) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    this.remote.transact(88, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFlagIntLongStringsQuad(boolean flag, int uid, long groupId, int valA, String valStr1, String valStr2, int valB, int valC, int valD, int valE) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    if (!flag) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeInt(valA);
                    obtain.writeString(valStr1);
                    obtain.writeString(valStr2);
                    obtain.writeInt(valB);
                    obtain.writeInt(valC);
                    obtain.writeInt(valD);
                    obtain.writeInt(valE);
                    this.remote.transact(89, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onMemberTwoLongEvent(int uid, long groupId, long time) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeInt(uid);
                    obtain.writeLong(groupId);
                    obtain.writeLong(time);
                    this.remote.transact(90, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongIntLongStringEvent(long groupId, int eventType, long lval, String valStr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(eventType);
                    obtain.writeLong(lval);
                    obtain.writeString(valStr);
                    this.remote.transact(91, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onByteEvent(byte byteA, byte byteB, long lvalA, int valB, long lvalB) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeByte(byteA);
                    obtain.writeByte(byteB);
                    obtain.writeLong(lvalA);
                    obtain.writeInt(valB);
                    obtain.writeLong(lvalB);
                    this.remote.transact(92, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLongStringFlagEvent(long groupId, String valStr, boolean isWhisper, int intVal, long lval) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeString(valStr);
                    if (!isWhisper) {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    obtain.writeInt(intVal);
                    obtain.writeLong(lval);
                    this.remote.transact(93, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onGroupTripleUpdated(long groupId, int valA, int valB, int valC) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    obtain.writeLong(groupId);
                    obtain.writeInt(valA);
                    obtain.writeInt(valB);
                    obtain.writeInt(valC);
                    this.remote.transact(94, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
        }

        public static GroupEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
            if (iin == null || !(iin instanceof GroupEventListener)) {
                return new Proxy2(obj);
            }
            return (GroupEventListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupCreated(data.readInt(), data.readInt() != 0 ? CreateGroupResInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onInviteInfo(data.readInt() != 0 ? InviteGroupInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 3:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onInviteResult(data.readInt(), data.readInt() != 0 ? InviteGroupResInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 4:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberChangeV(data.readInt(), data.readLong(), data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 5:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLeaveInfo(data.readInt() != 0 ? LeaveGroupInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 6:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onKickResult(data.readInt(), data.readInt() != 0 ? KickUserResInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 7:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onKickedNotice(data.readInt() != 0 ? NotifyKickedInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 8:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberStringEvent(data.readInt(), data.readLong(), data.readString());
                    _result = true;
                    break;
                case 9:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongStringsEvent(data.readLong(), data.readInt(), data.readString(), data.readString(), data.readLong(), data.readLong());
                    _result = true;
                    break;
                case 10:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongsStringsEvent(data.readInt(), data.createLongArray(), data.createStringArray());
                    _result = true;
                    break;
                case 11:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onUserGroupsEvent(data.readInt(), data.createTypedArray(UserGroupInfo.CREATOR));
                    _result = true;
                    break;
                case 12:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberStateInfo(data.readInt(), data.readInt() != 0 ? GroupMemberStateInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 13:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberIntEvent(data.readInt(), data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 14:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMediaInviteResult(data.readInt(), data.readInt() != 0 ? InviteMediaGroupInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 15:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMediaInviteInfo(data.readInt() != 0 ? InviteMediaGroupInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 16:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberChangeW(data.readInt(), data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 17:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongEvent(data.readLong());
                    _result = true;
                    break;
                case 18:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupBound(data.readInt(), data.readInt() != 0 ? BindGroupResInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 19:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberLongEvent(data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 20:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberJoined(data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 21:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupRemoved(data.readLong());
                    _result = true;
                    break;
                case 22:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMediaServerEvent(data.readInt(), data.readLong(), data.readInt(), data.readInt() != 0 ? PYYMediaServerInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 23:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMediaServerUpdated(data.readInt(), data.readLong(), data.readInt(), data.readInt() != 0 ? PYYMediaServerInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 24:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupStateInfo(data.readInt() != 0 ? GroupStateInfo.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 25:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberStatesArray(data.createTypedArray(GroupMemberStateInfo.CREATOR));
                    _result = true;
                    break;
                case 26:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntEvent(data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 27:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberArrayEvent(data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.createIntArray());
                    _result = true;
                    break;
                case 28:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberNameUpdated(data.readInt(), data.readLong(), data.readString());
                    _result = true;
                    break;
                case 29:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberLeft(data.readInt(), data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 30:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupSync(data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 31:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberLeft(data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 32:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberStateChanged(data.readInt(), data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 33:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberChangeV(data.readInt(), data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 34:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongThreeMapsEvent(data.readLong(), data.readHashMap(getClass().getClassLoader()), data.readHashMap(getClass().getClassLoader()), data.readHashMap(getClass().getClassLoader()), data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 35:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongByteIntEvent(data.readLong(), data.readByte(), data.readInt());
                    _result = true;
                    break;
                case 36:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onByteFlagsEvent(data.readByte(), data.readInt() != 0, data.readByte(), data.readInt() != 0, data.readByte());
                    _result = true;
                    break;
                case 37:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongByteEvent(data.readLong(), data.readByte());
                    _result = true;
                    break;
                case 38:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongByteMapEvent(data.readLong(), data.readByte(), data.readHashMap(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 39:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongByteArrayEvent(data.readLong(), data.readByte(), data.createIntArray());
                    _result = true;
                    break;
                case 40:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongByteMapLongEvent(data.readLong(), data.readByte(), data.readHashMap(getClass().getClassLoader()), data.readLong());
                    _result = true;
                    break;
                case 41:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongByteTripleEvent(data.readLong(), data.readByte(), data.readInt(), data.readInt(), data.readInt());
                    _result = true;
                    break;
                case 42:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupByteUpdated(data.readLong(), data.readByte());
                    _result = true;
                    break;
                case 43:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupByteStateChanged(data.readLong(), data.readByte());
                    _result = true;
                    break;
                case 44:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongTwoMapsEvent(data.readLong(), data.readHashMap(getClass().getClassLoader()), data.readHashMap(getClass().getClassLoader()), data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 45:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupIntUpdated(data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 46:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongMapEvent(data.readLong(), data.readHashMap(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 47:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupChangeW(data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 48:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupChangeV(data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 49:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntLongEvent(data.readLong(), data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 50:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onCountChanged(data.readInt());
                    _result = true;
                    break;
                case 51:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onCountUpdated(data.readInt());
                    _result = true;
                    break;
                case 52:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMapListEvent(data.readInt(), data.readByte(), data.readHashMap(getClass().getClassLoader()), data.readArrayList(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 53:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberListEvent(data.readInt(), data.readLong(), data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 54:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntIntEvent(data.readLong(), data.readInt(), data.readInt(), data.readInt());
                    _result = true;
                    break;
                case 55:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberListUpdated(data.readInt(), data.readLong(), data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 56:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongListEvent(data.readLong(), data.readArrayList(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 57:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onByteListEvent(data.readByte(), data.readByte(), data.readArrayList(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 58:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupMediaUpdated(data.readLong(), data.readByte(), data.readInt(), data.readInt(), data.readInt());
                    _result = true;
                    break;
                case 59:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupMapUpdated(data.readLong(), data.readHashMap(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 60:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onBytesEvent(data.readInt(), data.createByteArray());
                    _result = true;
                    break;
                case 61:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagEvent(data.readInt(), data.readInt() != 0);
                    _result = true;
                    break;
                case 62:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onIntLongEvent(data.readInt(), data.readInt(), data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 63:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntStringPairEvent(data.readLong(), data.readInt(), data.readString(), data.readInt(), data.readString());
                    _result = true;
                    break;
                case 64:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberMapEvent(data.readInt(), data.readLong(), data.readInt(), data.readString(), data.readHashMap(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 65:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupEvent(data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 66:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntMapEvent(data.readLong(), data.readInt(), data.readHashMap(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 67:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntIntEvent(data.readLong(), data.readInt(), data.readInt());
                    _result = true;
                    break;
                case 68:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongStringEvent(data.readLong(), data.readString());
                    _result = true;
                    break;
                case 69:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onIntPairEvent(data.readInt(), data.readInt());
                    _result = true;
                    break;
                case 70:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntMapByteEvent(data.readLong(), data.readInt(), data.readHashMap(getClass().getClassLoader()), data.readByte());
                    _result = true;
                    break;
                case 71:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGiftNotice(data.readInt() != 0 ? GiveGiftNotification.CREATOR.createFromParcel(data) : null);
                    _result = true;
                    break;
                case 72:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onListEvent(data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 73:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntIntByteEvent(data.readLong(), data.readInt(), data.readInt(), data.readByte());
                    _result = true;
                    break;
                case 74:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupStateChanged(data.readLong(), data.readInt());
                    _result = true;
                    break;
                case 75:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntStringEvent(data.readLong(), data.readInt(), data.readString());
                    _result = true;
                    break;
                case 76:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onRoomListEvent(data.readByte(), data.createTypedArrayList(RoomInfo.CREATOR));
                    _result = true;
                    break;
                case 77:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupListsEvent(data.readInt(), data.readLong(), data.readArrayList(getClass().getClassLoader()), data.readArrayList(getClass().getClassLoader()), data.readArrayList(getClass().getClassLoader()), data.readInt() != 0, data.readInt() != 0);
                    _result = true;
                    break;
                case 78:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagIntIntLong(data.readInt() != 0, data.readInt(), data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 79:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagIntLongStrings(data.readInt() != 0, data.readInt(), data.readLong(), data.readInt(), data.readString(), data.readString(), data.readInt());
                    _result = true;
                    break;
                case 80:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagIntLongMap(data.readInt() != 0, data.readInt(), data.readLong(), data.readHashMap(getClass().getClassLoader()));
                    _result = true;
                    break;
                case 81:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagIntLongQuad(data.readInt() != 0, data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    _result = true;
                    break;
                case 82:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagIntLong(data.readInt() != 0, data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 83:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagIntLongString(data.readInt() != 0, data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.readString(), data.readInt());
                    _result = true;
                    break;
                case 84:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagApplyRecords(data.readInt() != 0, data.readInt(), data.createTypedArrayList(ApplyJoinGroupRecordV2.CREATOR));
                    _result = true;
                    break;
                case 85:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupDetailEvent(data.readInt(), data.readString(), data.readInt(), data.readLong(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readString(), data.readLong(), data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 86:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupSummaryEvent(data.readInt(), data.readString(), data.readInt(), data.readLong(), data.readString(), data.readString(), data.readLong(), data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 87:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagStringLong(data.readInt() != 0, data.readString(), data.readLong());
                    _result = true;
                    break;
                case 88:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagMemberUpdated(data.readInt() != 0, data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 89:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onFlagIntLongStringsQuad(data.readInt() != 0, data.readInt(), data.readLong(), data.readInt(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    _result = true;
                    break;
                case 90:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onMemberTwoLongEvent(data.readInt(), data.readLong(), data.readLong());
                    _result = true;
                    break;
                case 91:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongIntLongStringEvent(data.readLong(), data.readInt(), data.readLong(), data.readString());
                    _result = true;
                    break;
                case 92:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onByteEvent(data.readByte(), data.readByte(), data.readLong(), data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 93:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onLongStringFlagEvent(data.readLong(), data.readString(), data.readInt() != 0, data.readInt(), data.readLong());
                    _result = true;
                    break;
                case 94:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    onGroupTripleUpdated(data.readLong(), data.readInt(), data.readInt(), data.readInt());
                    _result = true;
                    break;
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.module.group.IGroupEventListener");
                    _result = true;
                    break;
                default:
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }
    }

    void onBytesEvent(int eventType, byte[] data) throws RemoteException;

    void onByteEvent(byte byteA, byte byteB, long lvalA, int valB, long lvalB) throws RemoteException;

    void onByteFlagsEvent(byte byteA, boolean isOnlyMySilence, byte byteB, boolean isAuditClosed, byte byteC) throws RemoteException;

    void onByteListEvent(byte byteA, byte byteB, List data) throws RemoteException;

    void onCountChanged(int count) throws RemoteException;

    void onCountUpdated(int count) throws RemoteException;

    void onFlagApplyRecords(boolean flag, int valA, List<ApplyJoinGroupRecordV2> records) throws RemoteException;

    void onFlagEvent(int eventType, boolean flag) throws RemoteException;

    void onFlagIntIntLong(boolean flag, int valA, int valB, long valC) throws RemoteException;

    void onFlagIntLong(boolean flag, int valA, long valB) throws RemoteException;

    void onFlagIntLongMap(boolean flag, int valA, long valB, Map valMap) throws RemoteException;

    void onFlagIntLongQuad(boolean flag, int valA, long valB, int valC, int valD, int valE, int valF) throws RemoteException;

    void onFlagIntLongString(boolean flag, int valA, long valB, int valC, int valD, String valS, int valE) throws RemoteException;

    void onFlagIntLongStrings(boolean flag, int valA, long valB, int valC, String valS1, String valS2, int valD) throws RemoteException;

    void onFlagIntLongStringsQuad(boolean flag, int uid, long groupId, int valA, String valStr1, String valStr2, int valB, int valC, int valD, int valE) throws RemoteException;

    void onFlagMemberUpdated(boolean flag, int uid, long groupId) throws RemoteException;

    void onFlagStringLong(boolean flag, String valStr, long lval) throws RemoteException;

    void onGiftNotice(GiveGiftNotification notify) throws RemoteException;

    void onGroupBound(int resultCode, BindGroupResInfo bindGroupResInfo) throws RemoteException;

    void onGroupByteStateChanged(long groupId, byte valA) throws RemoteException;

    void onGroupByteUpdated(long groupId, byte eventType) throws RemoteException;

    void onGroupChangeV(long groupId, int eventType) throws RemoteException;

    void onGroupChangeW(long groupId, int eventType) throws RemoteException;

    void onGroupCreated(int resultCode, CreateGroupResInfo createGroupResInfo) throws RemoteException;

    void onGroupDetailEvent(int eventType, String groupNameA, int flagA, long uidA, String valS1, String valS2, int valA1, int valA2, String valS3, long uidB, int valB, long timeA) throws RemoteException;

    void onGroupEvent(long groupId, int eventType) throws RemoteException;

    void onGroupIntUpdated(long groupId, int eventType) throws RemoteException;

    void onGroupListsEvent(int eventType, long groupId, List valA, List valB, List valC, boolean flag, boolean isShareable) throws RemoteException;

    void onGroupMapUpdated(long groupId, Map data) throws RemoteException;

    void onGroupMediaUpdated(long groupId, byte byteA, int valA, int valB, int valC) throws RemoteException;

    void onGroupRemoved(long groupId) throws RemoteException;

    void onGroupStateChanged(long groupId, int eventType) throws RemoteException;

    void onGroupStateInfo(GroupStateInfo info) throws RemoteException;

    void onGroupSummaryEvent(int eventType, String groupName, int flag, long uid, String gSgName, String avt, long lval, int val, long time) throws RemoteException;

    void onGroupSync(long groupId, int eventType) throws RemoteException;

    void onGroupTripleUpdated(long groupId, int valA, int valB, int valC) throws RemoteException;

    void onIntLongEvent(int uid, int eventType, long data, int extra) throws RemoteException;

    void onIntPairEvent(int eventType, int valA) throws RemoteException;

    void onInviteInfo(InviteGroupInfo inviteGroupInfo) throws RemoteException;

    void onInviteResult(int resultCode, InviteGroupResInfo inviteGroupResInfo) throws RemoteException;

    void onKickResult(int resultCode, KickUserResInfo kickUserResInfo) throws RemoteException;

    void onKickedNotice(NotifyKickedInfo notifyKickedInfo) throws RemoteException;

    void onLeaveInfo(LeaveGroupInfo leaveGroupInfo) throws RemoteException;

    void onListEvent(int eventType, List data) throws RemoteException;

    void onLongByteArrayEvent(long groupId, byte eventType, int[] array) throws RemoteException;

    void onLongByteEvent(long groupId, byte eventType) throws RemoteException;

    void onLongByteIntEvent(long groupId, byte eventType, int valA) throws RemoteException;

    void onLongByteMapEvent(long groupId, byte eventType, Map data) throws RemoteException;

    void onLongByteMapLongEvent(long groupId, byte eventType, Map data, long lval) throws RemoteException;

    void onLongByteTripleEvent(long groupId, byte eventType, int valA, int valB, int valC) throws RemoteException;

    void onLongEvent(long value) throws RemoteException;

    void onLongIntEvent(long value, int eventType) throws RemoteException;

    void onLongIntIntByteEvent(long groupId, int valA, int valB, byte byteVal) throws RemoteException;

    void onLongIntIntEvent(long groupId, int eventType, int valA) throws RemoteException;

    void onLongIntIntEvent(long groupId, int valA, int valB, int valC) throws RemoteException;

    void onLongIntLongEvent(long groupId, int eventType, long time) throws RemoteException;

    void onLongIntLongStringEvent(long groupId, int eventType, long lval, String valStr) throws RemoteException;

    void onLongIntMapByteEvent(long groupId, int eventType, Map data, byte byteVal) throws RemoteException;

    void onLongIntMapEvent(long groupId, int eventType, Map data) throws RemoteException;

    void onLongIntStringEvent(long groupId, int eventType, String info) throws RemoteException;

    void onLongIntStringPairEvent(long groupId, int eventType, String val1, int val2, String val3) throws RemoteException;

    void onLongListEvent(long groupId, List data) throws RemoteException;

    void onLongMapEvent(long groupId, Map data) throws RemoteException;

    void onLongStringEvent(long groupId, String info) throws RemoteException;

    void onLongStringFlagEvent(long groupId, String valStr, boolean isWhisper, int intVal, long lval) throws RemoteException;

    void onLongStringsEvent(long value, int eventType, String valA, String valB, long lvalA, long lvalB) throws RemoteException;

    void onLongThreeMapsEvent(long groupId, Map map1, Map map2, Map map3, long lvalA, int valB) throws RemoteException;

    void onLongTwoMapsEvent(long groupId, Map map1, Map map2, long lvalA, int valB) throws RemoteException;

    void onLongsStringsEvent(int eventType, long[] values, String[] strs) throws RemoteException;

    void onMapListEvent(int eventType, byte byteVal, Map valMap, List valList) throws RemoteException;

    void onMediaInviteInfo(InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException;

    void onMediaInviteResult(int resultCode, InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException;

    void onMediaServerEvent(int uid, long groupId, int eventType, PYYMediaServerInfo info) throws RemoteException;

    void onMediaServerUpdated(int uid, long groupId, int eventType, PYYMediaServerInfo info) throws RemoteException;

    void onMemberArrayEvent(int uid, long groupId, int eventType, int valA, int[] values) throws RemoteException;

    void onMemberChangeV(int uid, long groupId, int eventType, long lFlag) throws RemoteException;

    void onMemberChangeV(int uid, long groupId, int eventType) throws RemoteException;

    void onMemberChangeW(int uid, long groupId, int eventType) throws RemoteException;

    void onMemberIntEvent(int uid, long groupId, int eventType) throws RemoteException;

    void onMemberJoined(int uid, long groupId) throws RemoteException;

    void onMemberLeft(int uid, long groupId) throws RemoteException;

    void onMemberLeft(int uid, long groupId, int valA) throws RemoteException;

    void onMemberListEvent(int uid, long groupId, int valA, List data) throws RemoteException;

    void onMemberListUpdated(int eventType, long groupId, int valA, List valList) throws RemoteException;

    void onMemberLongEvent(int uid, long lval) throws RemoteException;

    void onMemberMapEvent(int uid, long groupId, int valA, String valStr, Map valMap) throws RemoteException;

    void onMemberNameUpdated(int uid, long groupId, String name) throws RemoteException;

    void onMemberStateChanged(int uid, long groupId, int eventType) throws RemoteException;

    void onMemberStateInfo(int value, GroupMemberStateInfo state) throws RemoteException;

    void onMemberStatesArray(GroupMemberStateInfo[] stateList) throws RemoteException;

    void onMemberStringEvent(int uid, long groupId, String extra) throws RemoteException;

    void onMemberTwoLongEvent(int uid, long groupId, long time) throws RemoteException;

    void onRoomListEvent(byte decision, List<RoomInfo> roomList) throws RemoteException;

    void onUserGroupsEvent(int eventType, UserGroupInfo[] groups) throws RemoteException;
}
