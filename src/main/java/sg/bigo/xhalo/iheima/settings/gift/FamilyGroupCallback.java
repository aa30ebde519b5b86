/*
 * Fills in a ranking row's family name once the group info lookup returns, and ignores results for
 * a family the recycled row no longer shows.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.view.View;

import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

class FamilyGroupCallback implements GroupInfoCache.GroupInfoCallback {
    final RankItemHolder holder;

    final RankingAdapter adapter;

    FamilyGroupCallback(RankingAdapter adapter, RankItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResult(long gid, SimpleGroupInfo info) {
        // 条目可能已被复用，只处理仍属于该家族的结果
        if (holder.familyGid == gid) {
            // A null result leaves the family name view untouched.
            if (info != null) {
                holder.familyNameView.setVisibility(View.VISIBLE);
                holder.familyNameView.setText(info.groupName);
            }
        }
    }
}
