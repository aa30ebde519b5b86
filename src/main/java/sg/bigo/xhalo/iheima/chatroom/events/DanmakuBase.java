/*
 * Declares an empty public class with no fields, methods or state.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

public class DanmakuBase {
}
