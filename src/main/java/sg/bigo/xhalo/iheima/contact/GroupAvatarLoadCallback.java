/*
 * Delivers group info for a share-list row. The group avatar loads only when data arrived and the
 * tag matches the one now stored on the holder's avatar view, so a recycled row showing another
 * group keeps its own image. Width and height both use the adapter's groupAvatarSize.
 */
package sg.bigo.xhalo.iheima.contact;

import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;

class GroupAvatarLoadCallback implements ContactInfoHelper.ResultCallback<GroupInfo> {
	final ShareContactActivity.ContactAdapter parentItem;
	final ShareContactActivity.ContactAdapter.ViewHolder holder;

	GroupAvatarLoadCallback(ShareContactActivity.ContactAdapter contactAdapter,
			ShareContactActivity.ContactAdapter.ViewHolder holder) {
		this.parentItem = contactAdapter;
		this.holder = holder;
	}

	@Override
	public void onResult(GroupInfo data, String tag) {
		if (data != null && tag != null
				&& tag.equals(holder.groupAvatar.getTag())) {
			AvatarLoader.loadGroupAvatar(holder.groupAvatar, parentItem.context,
					data, parentItem.groupAvatarSize, parentItem.groupAvatarSize, null);
		}
	}
}
