/*
 * Turns notices into ChatRoomEvent objects and queues them on the RandomChatRoomModel singleton;
 * the inherited listener list plays no part here.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chatroom.data.RandomChatRoomModel;
import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;

public class ChatRoomEventDispatcher extends ChatRoomListenerHub {
	public void dispatchEvent(final ChatRoomEvent event) {
		RandomChatRoomModel memberManager = RandomChatRoomModel.getInstance();
		// With no model instance the event is silently dropped.
		if(memberManager != null){
			memberManager.addRoomEvent(event);
		}
	}

	public void postNotice(final int priority, String msg) {
		ChatRoomEvent event = new ChatRoomEvent(priority);
		event.setNoticeMsg(msg);
		dispatchEvent(event);
	}
	
	public void postNoticeResource(int priority,int resourceId){
		// Resolves the string through the app context.
		postNotice(priority, AppContext.getInstance().getString(resourceId));
	}

}
