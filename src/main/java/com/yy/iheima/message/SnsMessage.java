package com.yy.iheima.message;

/**
 * One notice of the media-share community's message list (a like, a comment, a new follower...),
 * as the community's message loader hands it to the list: the post it is about and who sent it.
 */
public class SnsMessage {
    /** The notice's id on the server (kk_sns_msgs.msg_id). */
    public long msgId;
    /** When the notice was made. */
    public long timestamp;
    /** The notice's content as the server sent it (JSON). */
    public String payload;
    /** Whether the user has seen it (MsgLoader.STATUS_UNREAD when not). */
    public int status;
    /** The sender's name and avatar url as stored with the notice. */
    public String nickName;
    /**
     * Both are as stored with the notice and may differ from the sender's current name and avatar.
     */
    public String avatar;
    /** The kind of notice; 3 (a new follower) leads to the sender's page rather than to a post. */
    public int msgType;
    /** The post the notice is about, 0 when none. */
    public long postId;
    /** Who caused the notice. */
    public int uid;
}
