package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;

/**
 * Applies avatar, gender and nickname to a recommended-user row when the cache delivers them
 * later.
 */
class RecomAvatarLoadCallback implements UserInfoCache.Listener {
    final RecomUserAdapter adapter;
    final MSRecomItemInfo item;

    RecomAvatarLoadCallback(RecomUserAdapter adapter, MSRecomItemInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onLoaded(int uid, UserInfoCache.CachedUserInfo createFrom) {
        // Results for another uid, or with no user info, are ignored.
        if (item != null && item.getUid() == uid && createFrom != null) {
            adapter.holder.avatar.setAvatarUrlWithGender(createFrom.headIconUrl, createFrom.gender);
            adapter.holder.nameText.setText(createFrom.nickName);
        }
    }
}
