/*
 * Group listener that forwards group events to the callback registered in its GroupInfoFetcher
 * under the event's group id. The lookup happens on each event, so one adapter serves whatever
 * callback is registered at that moment, and events for ids with no callback are dropped.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class GroupInfoCallbackAdapter extends EmptyGroupOutlet {

    final GroupInfoFetcher fetcher;

    GroupInfoCallbackAdapter(GroupInfoFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onJoined(Group g) {
        GroupInfoFetcher.GroupInfoCallback gic = fetcher.callbacks.get(g.getGroupId());
        if (gic != null) {
            // Joining is passed on only as the group's new state.
            gic.onGroupStateChanged(g.getState());
        }
    }

    public void onGroupMemberChanged(Group g, boolean loadFromServer, int uid) {
        GroupInfoFetcher.GroupInfoCallback gic = fetcher.callbacks.get(g.getGroupId());
        if (gic != null) {
            gic.onGroupMemberChanged(g, loadFromServer, uid);
        }
    }

    public void onGroupCountChanged(Group g, int seqId, int count) {
        GroupInfoFetcher.GroupInfoCallback gic = fetcher.callbacks.get(g.getGroupId());
        if (gic != null) {
            gic.onGroupCountChanged(seqId, count);
        }
    }

    @Override
    public void onGroupInfo(long groupId, String groupName) {
        // A group-info event for a registered id reaches the callback as onGroupRemoved; the group
        // name is not passed on.
        GroupInfoFetcher.GroupInfoCallback gic = fetcher.callbacks.get(groupId);
        if (gic != null) {
            gic.onGroupRemoved();
        }
    }
}
