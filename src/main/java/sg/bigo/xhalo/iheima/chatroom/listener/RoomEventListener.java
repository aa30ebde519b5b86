/*
 * Marker listener that adds nothing to the base event; SpeakerRouteManager's hub is typed by it.
 */
package sg.bigo.xhalo.iheima.chatroom.listener;

public interface RoomEventListener extends RoomBaseListener {
}
