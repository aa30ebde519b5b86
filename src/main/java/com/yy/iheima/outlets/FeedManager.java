package com.yy.iheima.outlets;

import com.yy.sdk.module.community.CommunityManager;
import com.yy.sdk.module.community.CommunityRequest;
import com.yy.sdk.module.community.CommunityUris;
import com.yy.sdk.module.community.CommunityWire;
import com.yy.sdk.module.sns.data.SnsCommentItem;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.sdk.module.sns.data.SnsMaskItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The community feed's requests: feeds, posts, comments, likes, forwards, masks and publishing.
 * Each is sent through the service's community manager; its callback hears the result or the
 * failure code on the main thread.
 */
public final class FeedManager {

    /** Hears one request's result. */
    public interface ResultCallback<T> extends CommunityManager.Callback<T> {
    }

    /** Hears the user's own masks and all masks the user can see. */
    public interface MaskListCallback {
        void onMaskList(List<SnsMaskItem> mine, List<SnsMaskItem> all);

        void onFailed(int reason);
    }

    private FeedManager() {
    }

    /** Sends a feed request and reads the body after the answer's head with body. */
    static <T> void send(int uri, CommunityRequest req, final CommunityManager.Decoder<T> body,
            CommunityManager.Callback<T> callback) throws YYServiceUnboundException {
        // The answer's head is read first, so every body decoder can start right at the body.
        // Decoders passed to send must not read the head themselves.
        CommunityManager.Decoder<T> decoder = new CommunityManager.Decoder<T>() {
            @Override
            public T decode(ByteBuffer in) throws InvalidProtocolData, CommunityManager.Refused {
                // This must run before body.decode; it moves the buffer past the head.
                CommunityWire.feedHead(in);
                return body.decode(in);
            }
        };
        // The answer uri is derived from the request uri by CommunityUris.answerOf, and every feed
        // request uses SEQ_SECOND.
        CommunityLink.manager().request(uri, CommunityUris.answerOf(uri), CommunityUris.SEQ_SECOND, req,
                decoder, callback);
    }

    /**
     * Shared by all feed-list requests; it keeps no state of its own.
     */
    private static final CommunityManager.Decoder<List<SnsFeedItem>> FEEDS =
            new CommunityManager.Decoder<List<SnsFeedItem>>() {
                @Override
                public List<SnsFeedItem> decode(ByteBuffer in) throws InvalidProtocolData {
                    return CommunityWire.feeds(in);
                }
            };

    static final CommunityManager.Decoder<SnsFeedItem> FEED = new CommunityManager.Decoder<SnsFeedItem>() {
        @Override
        public SnsFeedItem decode(ByteBuffer in) throws InvalidProtocolData {
            return CommunityWire.feed(in);
        }
    };

    /**
     * Reads one 8-byte long at the buffer's position, in the buffer's byte order.
     * ByteBuffer.getLong throws BufferUnderflowException when fewer than 8 bytes remain.
     */
    private static final CommunityManager.Decoder<Long> ID = new CommunityManager.Decoder<Long>() {
        @Override
        public Long decode(ByteBuffer in) {
            return in.getLong();
        }
    };

    /**
     * Reads one 4-byte int, the same way as ID reads its long.
     */
    private static final CommunityManager.Decoder<Integer> COUNT = new CommunityManager.Decoder<Integer>() {
        @Override
        public Integer decode(ByteBuffer in) {
            return in.getInt();
        }
    };

    /** A page of feeds of the content type (for uid when it is one user's), after cursor. */
    public static void fetchFeeds(int contentType, int uid, byte feedType, long cursor, int count,
            ResultCallback<List<SnsFeedItem>> callback) throws YYServiceUnboundException {
        // The order of the puts is the wire layout: contentType, uid, feedType, cursor, count.
        // Reordering them changes what the server reads.
        CommunityRequest req = CommunityLink.uidSeq().putInt(contentType).putInt(uid).putByte(feedType)
                .putLong(cursor).putInt(count);
        send(CommunityUris.FETCH_FEEDS, req, FEEDS, callback);
    }

    public static void getPosts(long[] postIds, ResultCallback<List<SnsFeedItem>> callback)
            throws YYServiceUnboundException {
        // The post ids go as one list after the uidSeq fields.
        send(CommunityUris.GET_POSTS, CommunityLink.uidSeq().putLongs(postIds), FEEDS, callback);
    }

    /** The post's comments after cursor (newer ones when newer). */
    public static void fetchComments(long postId, long cursor, int count, boolean newer,
            ResultCallback<List<SnsCommentItem>> callback) throws YYServiceUnboundException {
        // The comment, like and forward pages share the request layout built by page.
        send(CommunityUris.FETCH_COMMENTS, page(postId, cursor, count, newer),
                new CommunityManager.Decoder<List<SnsCommentItem>>() {
                    @Override
                    public List<SnsCommentItem> decode(ByteBuffer in) throws InvalidProtocolData {
                        return CommunityWire.comments(in);
                    }
                }, callback);
    }

    public static void fetchLikes(long postId, long cursor, int count, boolean newer,
            ResultCallback<List<SnsLikeItem>> callback) throws YYServiceUnboundException {
        send(CommunityUris.FETCH_LIKES, page(postId, cursor, count, newer),
                new CommunityManager.Decoder<List<SnsLikeItem>>() {
                    @Override
                    public List<SnsLikeItem> decode(ByteBuffer in) throws InvalidProtocolData {
                        return CommunityWire.likes(in);
                    }
                }, callback);
    }

    /** The forwards of the post, as the forwarding posts. */
    public static void fetchForwards(long postId, long cursor, int count, boolean newer,
            ResultCallback<List<SnsPostItem>> callback) throws YYServiceUnboundException {
        send(CommunityUris.FETCH_FORWARDS, page(postId, cursor, count, newer),
                new CommunityManager.Decoder<List<SnsPostItem>>() {
                    @Override
                    public List<SnsPostItem> decode(ByteBuffer in) throws InvalidProtocolData {
                        // Forwards arrive as feeds; only each feed's mainPost is kept, in the
                        // server's order.
                        List<SnsPostItem> posts = new ArrayList<SnsPostItem>();
                        for (SnsFeedItem feed : CommunityWire.feeds(in)) {
                            posts.add(feed.mainPost);
                        }
                        return posts;
                    }
                }, callback);
    }

    /**
     * The layout is postId, cursor, count, then newer as one byte (1 or 0).
     */
    private static CommunityRequest page(long postId, long cursor, int count, boolean newer)
            throws YYServiceUnboundException {
        return CommunityLink.uidSeq().putLong(postId).putLong(cursor).putInt(count).putByte((byte) (newer ? 1 : 0));
    }

    /** Comments the post (type 0) or replies to the comment replyId; the new comment. */
    public static void sendComment(byte type, byte anonymous, String text, long postId, long replyId,
            ResultCallback<SnsCommentItem> callback) throws YYServiceUnboundException {
        // The layout is type, anonymous, text, postId, replyId. For a comment on the post itself,
        // replyId is still written.
        CommunityRequest req = CommunityLink.uidSeq().putByte(type).putByte(anonymous).putString(text)
                .putLong(postId).putLong(replyId);
        send(CommunityUris.SEND_COMMENT, req, new CommunityManager.Decoder<SnsCommentItem>() {
            @Override
            public SnsCommentItem decode(ByteBuffer in) throws InvalidProtocolData {
                return CommunityWire.comment(in);
            }
        }, callback);
    }

    /** The id of the deleted comment. */
    public static void deleteComment(long postId, long commentId, ResultCallback<Long> callback)
            throws YYServiceUnboundException {
        send(CommunityUris.DELETE_COMMENT, CommunityLink.uidSeq().putLong(postId).putLong(commentId), ID, callback);
    }

    /** Likes the post (or its comment commentId); the new like. */
    public static void addLike(byte type, byte anonymous, byte flag, long postId, long commentId,
            ResultCallback<SnsLikeItem> callback) throws YYServiceUnboundException {
        // The layout is type, anonymous, flag, postId, commentId.
        CommunityRequest req = CommunityLink.uidSeq().putByte(type).putByte(anonymous).putByte(flag)
                .putLong(postId).putLong(commentId);
        send(CommunityUris.ADD_LIKE, req, new CommunityManager.Decoder<SnsLikeItem>() {
            @Override
            public SnsLikeItem decode(ByteBuffer in) throws InvalidProtocolData {
                return CommunityWire.like(in);
            }
        }, callback);
    }

    /** Takes back the like likeId; the id removed. */
    public static void removeLike(byte type, long likeId, ResultCallback<Long> callback)
            throws YYServiceUnboundException {
        send(CommunityUris.REMOVE_LIKE, CommunityLink.uidSeq().putByte(type).putLong(likeId), ID, callback);
    }

    /** Publishes a post (or a forward of targetId); the post as the feed shows it. */
    public static void publishPost(byte type, byte anonymous, byte allowForward, String text, long sourceId,
            long targetId, List<String> picUrls, String extField, ResultCallback<SnsFeedItem> callback)
            throws YYServiceUnboundException {
        // picUrls go as a list of strings between targetId and extField; extField is always the
        // last field.
        CommunityRequest req = CommunityLink.uidSeq().putByte(type).putByte(anonymous).putByte(allowForward)
                .putString(text).putLong(sourceId).putLong(targetId).putList(picUrls, String.class)
                .putString(extField);
        send(CommunityUris.PUBLISH_POST, req, FEED, callback);
    }

    /** The user's masks and all masks, of the mask type. */
    public static void getMaskList(byte type, final MaskListCallback callback) throws YYServiceUnboundException {
        send(CommunityUris.GET_MASK_LIST, CommunityLink.uidSeq().putByte(type),
                new CommunityManager.Decoder<List<List<SnsMaskItem>>>() {
                    @Override
                    public List<List<SnsMaskItem>> decode(ByteBuffer in) throws InvalidProtocolData {
                        // The answer holds two mask lists back to back: the user's own first, then
                        // all. The read order must match the indexes used in onResult.
                        List<List<SnsMaskItem>> lists = new ArrayList<List<SnsMaskItem>>();
                        lists.add(CommunityWire.masks(in));
                        lists.add(CommunityWire.masks(in));
                        return lists;
                    }
                }, new ResultCallback<List<List<SnsMaskItem>>>() {
                    @Override
                    public void onResult(List<List<SnsMaskItem>> lists) {
                        // Index 0 holds the user's own masks and index 1 holds all, as the decoder
                        // added them.
                        callback.onMaskList(lists.get(0), lists.get(1));
                    }

                    @Override
                    public void onFailed(int reason) {
                        callback.onFailed(reason);
                    }
                });
    }

    /** Follows (relation 0) or drops (1) the mask uid; the server's result. */
    public static void updateMaskRelation(int uid, byte relation, String remark, byte type,
            ResultCallback<Integer> callback) throws YYServiceUnboundException {
        CommunityRequest req = CommunityLink.uidSeq().putInt(uid).putByte(relation).putString(remark).putByte(type);
        // The server's result comes back as one int through COUNT.
        send(CommunityUris.UPDATE_MASK_RELATION, req, COUNT, callback);
    }

    /** How many anonymous posts the user may still publish today. */
    public static void getAnonymousRemain(ResultCallback<Integer> callback) throws YYServiceUnboundException {
        // The request carries only the uidSeq fields.
        send(CommunityUris.GET_ANONYMOUS_REMAIN, CommunityLink.uidSeq(), COUNT, callback);
    }
}
