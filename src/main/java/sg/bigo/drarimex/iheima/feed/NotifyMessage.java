/*
 * Data holder for one notification message whose fields are set and read directly; toString joins
 * every field into one comma-separated line for logging.
 */
package sg.bigo.drarimex.iheima.feed;

public class NotifyMessage {
    //消息唯一ID
    public long msgId;
    //消息的类型
    public byte type;
    //消息的具体操作
    public byte opType;
    //消息指向的uid号
    public int uid;
    //消息产生的时间
    public long timestamp;
    //消息的携带的信息
    public String payload;
    //消息指向的uid的avatar
    public String avatar;
    //消息指向的uid的name
    public String name;
    //消息指向的postId
    public long postId;
    //post uid
    public int ownerId;

    @Override
    public String toString() {
        // The labels differ from the field names (mId for msgId, avater for avatar), and null
        // strings print as "null".
        return "mId:" + msgId +
                ", mType:" + type +
                ", mOpType: " + opType +
                ", mUid:" + uid +
                ", mTimestamp:" + timestamp +
                ", mPayload:" + payload +
                ", name:" + name +
                ", avater:" + avatar +
                ", postid :" + postId +
                ", ownerid:" + ownerId;
    }
}
