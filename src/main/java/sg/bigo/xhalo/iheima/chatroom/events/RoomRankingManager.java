/*
 * Listens for room ranking changes from GroupCallManager and forwards them to at most one
 * callback. The notifier is created per manager, so register and unregister must be paired on the
 * same instance; removal is asynchronous.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;

public class RoomRankingManager {
	static final String TAG = RoomRankingManager.class.getSimpleName();
	/**
	 * Set through setRankingCallback. While it is null, RoomRankingUserCallback still dispatches
	 * its event but skips the direct call.
	 */
	RoomRankingCallback rankingCallback = null;
    
    public static interface RoomRankingCallback{
        public void onTopUserChanged(long roomId, int showType, int topUid, int vmCount);
    }
    public void setRankingCallback(RoomRankingCallback rankingCallback){
        this.rankingCallback = rankingCallback;
    }
    
    public ChatCallListenerAdapter rankingListener = new RoomRankingNotifier(this);
    
    public void registerRankingListener(){
    	GroupCallManager.getInstance(AppContext.getContext()).addRoomListener(rankingListener);
    }
    
    public void unregisterRankingListener(){
    	GroupCallManager.getInstance(AppContext.getContext()).removeRoomListenerAsync(rankingListener);
    }
    
}
