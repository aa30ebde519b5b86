/*
 * Gives each GroupEventListener callback an empty body, so a caller can subclass it and override
 * only the group, room and search events it needs, while all other events are dropped.
 */
package com.yy.sdk.outlet;

import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;

import java.util.List;

/**
 * Concrete rather than abstract, so an instance can also be registered as it is, receiving events
 * and ignoring every one.
 */
public class EmptyGroupListener implements GroupEventListener {
	/**
	 * Each body here returns at once without reading its arguments, so an override may call super
	 * freely, and null groups, lists or strings cause no error in this class.
	 */
	@Override
	public void onCreateRandomRoomGroupRes(int itemId, long id, long status) {

	}

	@Override
	public void onCancelSubscribeRes(boolean success, int itemId) {
		
	}

	@Override
	public void onGroupFlagResult(boolean success, int itemId) {

	}

	@Override
	public void onGroupOptionResult(boolean success, int itemId) {

	}

	@Override
	public void onGroupResultExt(boolean success, int itemId, int groupId) {
		
	}

	@Override
	public void onRandomRoomGroupInvited(long id, int itemId, long requestId, String info) {
	
	}

	@Override
	public void onJoinRandomRoomGroupRes(byte friendRelation, byte reportFlag, long status,
			int uid, long requestId) {

	}

	@Override
	public void onError(Group group, int resultCode) {
	
	}

	@Override
	public void onGroupUpdate(Group group) {

	}

	@Override
	public void onOpResult(Group group, boolean isMine, int requesterUid,
			List<Integer> invitedUids, int channel) {

	}

	@Override
	public void onGroupNameUpdated(Group group, boolean isMineChangedSucceeded, int requesterUid, String topic) {
		
	}

	@Override
	public void onStateChanged(Group group) {
		
	}

	@Override
	public void onGroupQuitRes(Group group, boolean isSelf) {
		
	}

	@Override
	public void onGroupRemoved(Group group) {
		
	}

	@Override
	public void onSubscribeRoomUserNum(Group group, boolean isSelf, int changerUid, int channel) {
		
	}

	@Override
	public void onLeaveGroupRes(Group group, boolean isSelf, int changerUid) {
		
	}

	@Override
	public void onInfoUpdated(Group group, boolean isSelf, int maskedUid) {
		
	}

	@Override
	public void onGroupUpdated(Group group, boolean isSelf, int groupId) {
		
	}

	@Override
	public void onGroupChanged(Group group, boolean isSelf, int resultCode) {

	}

	@Override
	public void onGroupResult(boolean success, int resultCode) {

	}

	@Override
	public void onGroupStatusResult(boolean success, int resultCode) {

	}

	@Override
	public void onGroupNoticeResult(boolean success, String message) {

	}

	@Override
	public void onGroupResultFour(boolean success, int resultCode, int first,
			int second, int third) {

	}

	@Override
	public void onSeatStatus(boolean success, int resultCode, int first,
			int second, int third, int fourth) {

	}

	@Override
	public void onSearchGroupResult(boolean success, int resultCode, long dateline, int uid,
			String phone, String signature, int gender) {

	}

	@Override
	public void onCreateResult(Group group, boolean isMine, int resultCode, int reason) {

	}

	@Override
	public void onRandomRoomGroupNotify(int unReadCount) {

	}

	@Override
	public void onJoinApplicationsChanged(boolean success, int resultCode,
			List<ApplyJoinGroupRecord> requestList) {
		
	}

	@Override
	public void onGroupRoomUserCount(long friendUid, int resultCode) {
		
	}

	@Override
	public void onGroupToggleFull(boolean success, int resultCode, long requestId,
			int requestUid, String signature, String tips, int source,
			int status, int type, int count) {

	}

	@Override
	public void onGroupMembersUpdated(Group group, boolean isSelf, int resultCode, int uid,
			int seq, int[] responses) {
	}

	/**
	 * Also empty, so media status changes are ignored unless a subclass overrides this.
	 */
	@Override
	public void onMediaStatusChanged(int status) {
	}

}
