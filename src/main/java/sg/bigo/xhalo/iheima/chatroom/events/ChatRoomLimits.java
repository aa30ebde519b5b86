/*
 * Declares no members; ChatRoomManager.init keeps one instance of it.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

public class ChatRoomLimits {
}
