/*
 * Plain mutable holder for a chat room's display fields; opacity starts fully opaque at 0xFF,
 * which is 255.
 */
package sg.bigo.xhalo.iheima.chatroom;

public class ChatRoomData {
	public String name;
	public String backgroundUrl;
	public String iconUrl;
	public String owner;
	public String tag;
	public String announcement;
	public int maxUsers;
	public long timestamp;
	public long createTime;
	public int type;
	public int opacity = 0xFF;
}
