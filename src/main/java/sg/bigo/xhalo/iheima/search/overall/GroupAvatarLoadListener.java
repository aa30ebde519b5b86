/*
 * Loads a group's avatar into a search row when the group info lookup returns, provided the row's
 * tag still matches the lookup key and the list adapter reports idle.
 */
package sg.bigo.xhalo.iheima.search.overall;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;

class GroupAvatarLoadListener implements ContactInfoHelper.ResultCallback<GroupInfo> {
    
    final SearchItemDataView itemView;
    final int iconSize;
    
    GroupAvatarLoadListener(SearchItemDataView itemView, int iconSize) {
        super();
        this.itemView = itemView;
        this.iconSize = iconSize;
    }
    
    @Override
    public void onResult(GroupInfo obj, String key) {
        // String.valueOf turns a missing tag into the text "null", so a null tag matches only a
        // key with that text.
        if (obj != null && key != null && key.equals(String.valueOf(itemView.avatarView.getTag(SearchItemDataView.layoutRes)))) {
            if (itemView.listAdapter.isIdle()) {
                // Loads a square iconSize by iconSize image; when the adapter is not idle the
                // result is dropped.
                AvatarLoader.loadGroupAvatar(itemView.groupAvatarView, itemView.getContext(), obj, iconSize, iconSize, null);
            }
        }
    }
}
