/*
 * Listens for join outcomes on behalf of ContactCacheManager. Each handler detaches and clears the
 * owner's pending join group before passing the result to handleJoinResult. The apply-join reply
 * also records joined sub-group ids and calls finishJoin.
 */
package sg.bigo.xhalo.iheima.family;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.SubGroupStruct;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;

class SubGroupJoinCallback extends EmptyGroupOutlet {
	final ContactCacheManager owner;
	SubGroupJoinCallback(ContactCacheManager cache) {
		super();
		owner = cache;
	}
	
	public void onGetGroupIntroRes(Group group, boolean isSuc, int resCode, int groupAttr) {
		LevelLogUtil.debug(ContactCacheManager.TAG, "onGetGroupIntroRes isSuc:" + isSuc + ", resCode:" + resCode + ", groupAttr:" + groupAttr);
		if (owner.pendingJoin != null) {
			owner.pendingJoin.removeListener(owner.joinTag);
			owner.pendingJoin = null;
		}
		
		if (isSuc) {
			try {
				GroupOutlet.getGroupState(group.getGroupId());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		
		owner.handleJoinResult(false, isSuc, resCode, groupAttr, false, group.getGroupId());
	}
	
	@Override
	//加group和加subgroup都用这个
	public void onApplyJoinGroupResult(boolean isSuc, int resCode) {
		LevelLogUtil.debug(ContactCacheManager.TAG, "onApplyJoinGroupResult isSuc " + isSuc + " resCode " + resCode);
		// Does nothing when no join is pending, so a second reply for the same join is ignored.
		if (owner.pendingJoin != null && owner.pendingJoin != null) {
			owner.pendingJoin.removeListener(owner.joinTag);
			long fullGid = owner.pendingJoin.getGroupId();
			// The value from ChatUtils.getLowUnsignedInt is matched against each sub-group's sid
			// to find its groupAttr, which stays 0 when none matches.
			int lowGid = ChatUtils.getLowUnsignedInt(owner.pendingJoin.getGroupId());
			owner.pendingJoin = null;
			
			int groupAttr = 0;
			if (owner.subGroups != null) {
				for (SubGroupStruct g : owner.subGroups) {
					if (g.getSid() == lowGid) {
						groupAttr = g.groupAttr;
						//寻找对应的sub group.
						break;
					}
				}
			}
			
			// Result code 453 is treated like success: the sid is marked with state 2 and added to
			// the joined set.
			if (isSuc || resCode == 453) {
				owner.sidStates.put(lowGid, 2);
				owner.joinedSids.add(lowGid);
			} 
			
			owner.handleJoinResult(false, isSuc, resCode, groupAttr, true, fullGid);
			owner.finishJoin();
		}
	}
	
}
