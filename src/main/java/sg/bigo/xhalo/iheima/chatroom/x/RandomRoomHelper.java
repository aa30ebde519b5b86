/*
 * Stores availability flags for the random room entry in private shared preferences. Each key ends
 * with the current online count from ConfigServiceProxy, so a flag saved at one count is not found
 * at another. For example, tag "a" at count 7 uses the key "a7".
 */
package sg.bigo.xhalo.iheima.chatroom.x;

import android.content.Context;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

public class RandomRoomHelper {
	public static int getOnlineCount(){
		// If the service is unbound, the count stays 0 and keys end in 0.
		int count = 0;
		try {
			count = ConfigServiceProxy.getOnlineCount();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public static boolean isEntryAvailable(){
		return AppContext.getContext().getSharedPreferences("xhalo_shared_pref_random_room", Context.MODE_PRIVATE)
				.getBoolean("entry_available_" + getOnlineCount(), false);
	}
	
	public static boolean isEntryAvailable(String tag){
		return AppContext.getContext().getSharedPreferences("xhalo_shared_pref_random_room", Context.MODE_PRIVATE)
				.getBoolean(tag + getOnlineCount(), false);
	}
	
	public static void setEntryAvailable(String tag, boolean available){
		AppContext.getContext().getSharedPreferences("xhalo_shared_pref_random_room", Context.MODE_PRIVATE)
		.edit().putBoolean(tag + getOnlineCount(), available).apply();
	}
}
