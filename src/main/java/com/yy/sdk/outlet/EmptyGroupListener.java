package com.yy.sdk.outlet;

import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;

import java.util.List;

/**
 * No-op implementation of every GroupEventListener method, so a subclass overrides only the events
 * it needs.
 */
public class EmptyGroupListener implements GroupEventListener {
	/**
	 * Every method body is empty and has no side effects, so an instance can be registered where
	 * events are to be ignored.
	 */
	@Override
	public void onItemStatus(int itemId, long id, long status) {

	}

	@Override
	public void onUpdateResult(boolean success, int itemId) {
		
	}

	@Override
	public void onCancelResult(boolean success, int itemId) {

	}

	@Override
	public void onSubmitResult(boolean success, int itemId) {

	}

	@Override
	public void onItemResult(boolean success, int itemId, int groupId) {
		
	}

	@Override
	public void onRequestInfo(long id, int itemId, long requestId, String info) {
	
	}

	@Override
	public void onRelationResult(byte friendRelation, byte reportFlag, long status,
			int uid, long requestId) {

	}

	@Override
	public void onGroupResult(Group group, int resultCode) {
	
	}

	/**
	 * Leaving events such as this one unhandled is intended; a subclass that must react to group
	 * loading has to override it.
	 */
	@Override
	public void onGroupLoaded(Group group) {

	}

	@Override
	public void onMembersInvited(Group group, boolean isMine, int requesterUid,
			List<Integer> invitedUids, int channel) {

	}

	@Override
	public void onGroupTopicChanged(Group group, boolean isMineChangedSucceeded, int requesterUid, String topic) {
		
	}

	@Override
	public void onGroupAdded(Group group) {
		
	}

	@Override
	public void onGroupStateChanged(Group group, boolean isSelf) {
		
	}

	@Override
	public void onGroupRemoved(Group group) {
		
	}

	@Override
	public void onGroupCreatorInfo(Group group, boolean isSelf, int changerUid, int channel) {
		
	}

	@Override
	public void onGroupChangedByMember(Group group, boolean isSelf, int changerUid) {
		
	}

	@Override
	public void onMemberMasked(Group group, boolean isSelf, int maskedUid) {
		
	}

	@Override
	public void onGroupUpdated(Group group, boolean isSelf, int groupId) {
		
	}

	@Override
	public void onGroupStatusChanged(Group group, boolean isSelf, int resultCode) {

	}

	@Override
	public void onQueryResult(boolean success, int resultCode) {

	}

	@Override
	public void onDeleteResult(boolean success, int resultCode) {

	}

	@Override
	public void onMessageResult(boolean success, String message) {

	}

	@Override
	public void onStatsResult(boolean success, int resultCode, int first,
			int second, int third) {

	}

	@Override
	public void onSettingsResult(boolean success, int resultCode, int first,
			int second, int third, int fourth) {

	}

	@Override
	public void onUserInfoResult(boolean success, int resultCode, long dateline, int uid,
			String phone, String signature, int gender) {

	}

	@Override
	public void onGroupOperationResult(Group group, boolean isMine, int resultCode, int reason) {

	}

	@Override
	public void onUnreadCount(int unReadCount) {

	}

	@Override
	public void onApplyJoinRecords(boolean success, int resultCode,
			List<ApplyJoinGroupRecord> requestList) {
		
	}

	@Override
	public void onFriendResult(long friendUid, int resultCode) {
		
	}

	@Override
	public void onApplyInfoResult(boolean success, int resultCode, long requestId,
			int requestUid, String signature, String tips, int source,
			int status, int type, int count) {

	}

	/**
	 * Adding a method to GroupEventListener requires an empty override here too, or this class
	 * stops compiling.
	 */
	@Override
	public void onMemberResponses(Group group, boolean isSelf, int resultCode, int uid,
			int seq, int[] responses) {
	}

}
