/*
 * Delayed batch fetch posted by the member info cache. Under LOCK it copies pendingUids into an
 * array and clears the set, so uids requested during the pull go into the next batch. The pull
 * itself runs outside the lock.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.Iterator;

import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class MemberInfoFetchTask implements Runnable {
    final ChatRoomMemberInfoCache cache;

    MemberInfoFetchTask(ChatRoomMemberInfoCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        int[] queryUids;
        synchronized (ChatRoomMemberInfoCache.LOCK) {
            int size = cache.pendingUids.size();
            // An empty set returns without any pull, so no callback and no listener notification
            // follow.
            if (size == 0) {
                return;
            } else {
                int i = 0;
                queryUids = new int[size];
                Iterator<Integer> iterator = cache.pendingUids.iterator();
                while (iterator.hasNext()) {
                    queryUids[i] = iterator.next();
                    i++;
                }
                cache.pendingUids.clear();
            }
        }
        try {
            UserInfoPuller.getInstance(cache.context).pullUsersWithFields(
                    queryUids, cache.queryFields, new ContactInfoFetchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
