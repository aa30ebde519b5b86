/*
 * Plain mutable holder pairing a user id with a name.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

public class UserEntry {
    public String name;
    public int uid;

    public UserEntry(int uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}
