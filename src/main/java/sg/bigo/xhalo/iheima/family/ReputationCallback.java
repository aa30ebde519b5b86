/*
 * Turns a family detail reply into a ranking entry for one group and counts it as a finished load
 * step of the fragment.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.group.GetFamilyDetailInfoListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;

class ReputationCallback extends GetFamilyDetailInfoListener.Stub {
    final ItemsFragmentCallback owner;
    final long groupId;

    ReputationCallback(ItemsFragmentCallback owner, long groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public void onFamilyDetailReceived(Map details) throws RemoteException {
        try {
            FamilyRankingInfo ranking = new FamilyRankingInfo();
            ranking.gid = groupId;
            // The reputation value arrives as a string; a missing or non-numeric value is caught,
            // no ranking is stored, but the step still counts.
            ranking.rankingValue = Integer.parseInt((String) details.get("reputation_value"));
            owner.fragment.rankMap.put(groupId, ranking);
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.fragment.loadCount++;
        owner.fragment.notifyIfLoaded();
    }

    @Override
    public void onError(int errorId, String err) throws RemoteException {
        // An error counts twice: once here and once inside onLoaded, so loadCount rises by two.
        owner.fragment.loadCount++;
        owner.fragment.onLoaded(null, null);
    }
}
