/*
 * Runs on the cache's main-looper handler and calls each registered listener with the fetched
 * batch.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.HashMap;
import java.util.Iterator;

class NotifyListenersTask implements Runnable {
    final ChatRoomMemberInfoCache cache;
    final HashMap infos;

    NotifyListenersTask(ChatRoomMemberInfoCache cache, HashMap infos) {
        this.cache = cache;
        this.infos = infos;
    }

    @Override
    public void run() {
        Iterator<ChatRoomMemberInfoCache.MemberInfoListener> it = this.cache.listeners.iterator();
        while (it.hasNext()) {
            // Every listener gets the same map instance, so a change made by one is seen by the
            // listeners after it.
            it.next().onMemberInfosLoaded(this.infos);
        }
    }
}
