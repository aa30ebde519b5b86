/*
 * Receives the answer to a family group lookup started in the adapter's getView, and shows the
 * group name in that row's family-name label.
 */
package sg.bigo.xhalo.iheima.follows.view;

import android.view.View;

import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

/* package */class FamilyNameCallback implements GroupInfoCache.GroupInfoCallback {
    final FollowListAdapter adapter;
    final FollowListAdapter.ViewHolder holder;

    FamilyNameCallback(FollowListAdapter adapter, FollowListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Rows are recycled, so the holder may show another contact by the time the answer arrives.
     * The gid check drops answers for a contact the row no longer shows.
     */
    @Override
    public void onResult(long gid, SimpleGroupInfo groupInfo) {
        // check groupId for previous request and new request wont override
        // item here
        if (holder.struct != null && holder.struct.contactStatus != null
                && holder.struct.contactStatus.familyGid == gid) {
            LevelLogUtil.debug("FollowListAdapter",
                    "getSimpleGroupInfoByGid# onGetGroupStruct retrun. groupName:"
                            + (groupInfo == null ? "null" : groupInfo.groupName));
            // A null result or an empty name leaves the label as reset() left it, which is hidden.
            if (groupInfo != null && !StringUtils.isEmpty(groupInfo.groupName)) {
                holder.familyName.setVisibility(View.VISIBLE);
                holder.familyName.setText(groupInfo.groupName);
            }
        }
    }
}
