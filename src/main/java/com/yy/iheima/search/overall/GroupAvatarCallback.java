/*
 * Builds a combined member avatar for a group search row once its GroupInfo loads. It first checks
 * that the row still wants this group and that loading is currently allowed. It then asks
 * GroupAvatar to compose the member images and puts the resulting bitmap into the row's group
 * avatar view.
 */
package com.yy.iheima.search.overall;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.yymeet.R;

class GroupAvatarCallback implements ContactInfoManager.ContactInfoCallback<GroupInfo> {

    final SearchItemDataView view;
    final int position;

    GroupAvatarCallback(SearchItemDataView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onInfoLoaded(GroupInfo info, String key) {
        if (info == null || key == null) {
            return;
        }
        // Unlike ContactIconCallback, key is compared with the tag object itself, so only a String
        // tag equal to key passes. When loadState.canLoad() is false the result is dropped.
        if (!key.equals(view.avatarView.getTag(R.layout.layout_search_item_data)) || !view.loadState.canLoad()) {
            return;
        }
        // position is passed for both int arguments.
        GroupAvatar.showMemberAvatar(view.groupAvatarView, view.getContext(), info, position, position,
                new GroupAvatar.CombineCallback() {
                    @Override
                    public void onCombined(android.graphics.Bitmap bitmap) {
                        // The composed bitmap goes into groupAvatarView, not avatarView, which
                        // holds the tag checked above.
                        view.groupAvatarView.setImageBitmap(bitmap);
                    }
                });
    }
}
