/*
 * Copies the head icon URL and gender from user info loaded by UserInfoCache onto both of the
 * owner's avatar views.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;

class ItemUpdateListener implements UserInfoCache.Listener {
    final MSPlayerItemView owner;

    ItemUpdateListener(MSPlayerItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(int contactId, UserInfoCache.CachedUserInfo info) {
        owner.avatarVer.setAvatarUrlWithGender(info.headIconUrl, info.gender);
        owner.avatarHor.setAvatarUrlWithGender(info.headIconUrl, info.gender);
    }
}
