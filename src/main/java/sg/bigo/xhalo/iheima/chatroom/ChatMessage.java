/*
 * Plain holder for one chat-room message; its timestamp defaults to the moment the object is
 * created.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.SpannableStringBuilder;

public class ChatMessage {
    public int uid;
    public long timestamp = System.currentTimeMillis();
    public SpannableStringBuilder content;
    public String nickname;
    public byte kind;
    public short senderUid;
}
