package com.yy.sdk.module.community;

import com.yy.sdk.module.sns.data.SnsCommentItem;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.sdk.module.sns.data.SnsMaskItem;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.sns.y.ForwardedPost;
import com.yy.sdk.protocol.sns.y.FeedPost;
import com.yy.sdk.protocol.sns.z.FeedLike;
import com.yy.sdk.protocol.videocommunity.SimpleVideoPost;
import com.yy.sdk.protocol.videocommunity.VideoComment;
import com.yy.sdk.protocol.videocommunity.VideoLike;
import com.yy.sdk.protocol.videocommunity.VideoPost;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the answers of the community requests: the result codes, and the posts, comments,
 * likes, masks, follow lists and profile columns they carry.
 */
public final class CommunityWire {

    /**
     * Every reader uses relative gets, so it consumes fields from the buffer's position in the
     * order the server wrote them. The buffer must already be little-endian, as CommunityManager
     * sets it. A body that ends early throws BufferUnderflowException.
     */
    private CommunityWire() {
    }

    /** Refuses the answer unless its code is 0. */
    public static void check(int code) throws CommunityManager.Refused {
        if (code != 0) {
            throw new CommunityManager.Refused(code);
        }
    }

    /** A feed answer's head: uid, seq and code; refused unless the code is 0. */
    public static void feedHead(ByteBuffer in) throws CommunityManager.Refused {
        // Skips uid and seq; only the code is checked.
        in.getInt();
        in.getInt();
        check(in.getInt());
    }

    // ---- video community ----

    /** seq, uid, res: the ack of a follow change. */
    public static int ack(ByteBuffer in) throws CommunityManager.Refused {
        in.getInt();
        in.getInt();
        // After check passes, the returned value is always 0.
        int res = in.getInt();
        check(res);
        return res;
    }

    /** seq, uid, res, total, option, the follow users. */
    public static List<FollowUser> followUsers(ByteBuffer in) throws InvalidProtocolData, CommunityManager.Refused {
        ack(in);
        // Skips total (int) and option (byte); the follow list comes after them.
        in.getInt();
        in.get();
        // A zero or negative count reads no users. The list is not sized from n, so a huge count
        // fails on underflow instead of allocating up front.
        int n = in.getInt();
        List<FollowUser> users = new ArrayList<FollowUser>();
        for (int i = 0; i < n; i++) {
            FollowUser u = new FollowUser();
            u.uid = in.getInt();
            u.followedTime = in.getInt();
            u.relation = in.get();
            u.version = in.getInt();
            // unMarshall fills the map that u.attrs already holds.
            ProtoCodec.unMarshall(in, u.attrs, String.class, String.class);
            users.add(u);
        }
        return users;
    }

    /** seq, uid, res, the relation of each asked uid. */
    public static Map<Integer, Byte> relations(ByteBuffer in) throws InvalidProtocolData, CommunityManager.Refused {
        ack(in);
        Map<Integer, Byte> map = new HashMap<Integer, Byte>();
        ProtoCodec.unMarshall(in, map, Integer.class, Byte.class);
        return map;
    }

    /** uid, app id, seq, ret, then each user's version and columns. */
    public static Map<Integer, Map<String, String>> userInfos(ByteBuffer in)
            throws InvalidProtocolData, CommunityManager.Refused {
        // Skips uid, app id and seq before the code.
        in.getInt();
        in.getInt();
        in.getInt();
        check(in.getInt());
        int n = in.getInt();
        Map<Integer, Map<String, String>> users = new HashMap<Integer, Map<String, String>>();
        for (int i = 0; i < n; i++) {
            int uid = in.getInt();
            // Skips each user's version.
            in.getInt();
            Map<String, String> columns = new HashMap<String, String>();
            ProtoCodec.unMarshall(in, columns, String.class, String.class);
            users.put(uid, columns);
        }
        return users;
    }

    /** A count, then each user's uid and columns. */
    public static Map<Integer, Map<String, String>> userColumns(ByteBuffer in) throws InvalidProtocolData {
        // No code field, so this reader never refuses.
        int n = in.getInt();
        Map<Integer, Map<String, String>> users = new HashMap<Integer, Map<String, String>>();
        for (int i = 0; i < n; i++) {
            int uid = in.getInt();
            Map<String, String> columns = new HashMap<String, String>();
            ProtoCodec.unMarshall(in, columns, String.class, String.class);
            users.put(uid, columns);
        }
        return users;
    }

    /** uid, seq, result of a profile update. */
    public static Integer updateResult(ByteBuffer in) throws CommunityManager.Refused {
        in.getInt();
        in.getInt();
        int res = in.getInt();
        check(res);
        return res;
    }

    /** uid, seq, an id (comment, like or post), code byte. */
    public static Long idThenCode(ByteBuffer in) throws CommunityManager.Refused {
        in.getInt();
        in.getInt();
        long id = in.getLong();
        // The code is a single byte here. Widened to int, a byte above 127 turns negative; 0xFF
        // gives -1.
        check(in.get());
        return id;
    }

    /** uid, seq, the new like id, the post id, code byte. */
    public static Long likeResult(ByteBuffer in) throws CommunityManager.Refused {
        in.getInt();
        in.getInt();
        long likeId = in.getLong();
        // Skips the id of the post the like belongs to.
        in.getLong();
        check(in.get());
        return likeId;
    }

    /** seq, status, code, total, the short posts. */
    public static List<SimpleVideoPost> videoFeed(ByteBuffer in) throws InvalidProtocolData, CommunityManager.Refused {
        // seq (int), status (byte), then the code (byte). The total that follows is skipped; the
        // list's length comes from unMarshall.
        in.getInt();
        in.get();
        check(in.get());
        in.getInt();
        List<SimpleVideoPost> posts = new ArrayList<SimpleVideoPost>();
        ProtoCodec.unMarshall(in, posts, SimpleVideoPost.class);
        return posts;
    }

    /** The comments and likes of posts, with the getter's relation to their authors. */
    public static final class PostObjects {
        public byte objType;
        public Map<Long, List<VideoComment>> comments = new HashMap<Long, List<VideoComment>>();
        public Map<Long, List<VideoLike>> likes = new HashMap<Long, List<VideoLike>>();
        public Map<Integer, Byte> relations = new HashMap<Integer, Byte>();
    }

    /** uid, seq, type, the comments by post, the likes by post, the relations. */
    public static PostObjects postObjects(ByteBuffer in) throws InvalidProtocolData {
        // No code field, so this reader never refuses.
        PostObjects o = new PostObjects();
        in.getInt();
        in.getInt();
        o.objType = in.get();
        // Two maps follow, comments first and then likes, each as a count and then a post id plus
        // a list per entry. A post id repeated within one map keeps only its last list.
        int n = in.getInt();
        for (int i = 0; i < n; i++) {
            long postId = in.getLong();
            List<VideoComment> list = new ArrayList<VideoComment>();
            ProtoCodec.unMarshall(in, list, VideoComment.class);
            o.comments.put(postId, list);
        }
        n = in.getInt();
        for (int i = 0; i < n; i++) {
            long postId = in.getLong();
            List<VideoLike> list = new ArrayList<VideoLike>();
            ProtoCodec.unMarshall(in, list, VideoLike.class);
            o.likes.put(postId, list);
        }
        ProtoCodec.unMarshall(in, o.relations, Integer.class, Byte.class);
        return o;
    }

    /** seq, uid, result, the label names by id. */
    public static Map<Integer, String> labels(ByteBuffer in) throws InvalidProtocolData, CommunityManager.Refused {
        ack(in);
        Map<Integer, String> map = new HashMap<Integer, String>();
        ProtoCodec.unMarshall(in, map, Integer.class, String.class);
        return map;
    }

    /** uid, seq, tab, the posts. */
    public static List<VideoPost> batchPosts(ByteBuffer in) throws InvalidProtocolData {
        // Skips uid, seq and the tab byte.
        in.getInt();
        in.getInt();
        in.get();
        List<VideoPost> posts = new ArrayList<VideoPost>();
        ProtoCodec.unMarshall(in, posts, VideoPost.class);
        return posts;
    }

    /** uid, seq, the posts. */
    public static List<VideoPost> postsById(ByteBuffer in) throws InvalidProtocolData {
        in.getInt();
        in.getInt();
        List<VideoPost> posts = new ArrayList<VideoPost>();
        ProtoCodec.unMarshall(in, posts, VideoPost.class);
        return posts;
    }

    // ---- feed ----

    /** A count then that many feed posts. */
    public static List<SnsFeedItem> feeds(ByteBuffer in) throws InvalidProtocolData {
        int n = in.getInt();
        List<SnsFeedItem> feeds = new ArrayList<SnsFeedItem>();
        for (int i = 0; i < n; i++) {
            feeds.add(feed(in));
        }
        return feeds;
    }

    public static SnsFeedItem feed(ByteBuffer in) throws InvalidProtocolData {
        SnsFeedItem item = new SnsFeedItem();
        item.readFromProto(post(in));
        return item;
    }

    /**
     * The reads follow the server's field order. Moving one read shifts every later field.
     */
    static FeedPost post(ByteBuffer in) throws InvalidProtocolData {
        FeedPost p = new FeedPost();
        p.id = in.getLong();
        p.uid = in.getInt();
        p.postTimeSeconds = in.getInt();
        p.name = ProtoCodec.unMarshallShortString(in);
        p.isOfficialPoster = in.get();
        p.isAnonymous = in.get();
        p.isAllowForward = in.get();
        p.postType = in.get();
        p.text = ProtoCodec.unMarshallShortString(in);
        ProtoCodec.unMarshall(in, p.urls, String.class);
        ProtoCodec.unMarshall(in, p.mediaDetails, Short.class, String.class);
        ProtoCodec.unMarshall(in, p.intExtras, Short.class, Integer.class);
        int n = in.getInt();
        for (int i = 0; i < n; i++) {
            // A forwarded post carries no official flag and reads urls before postType, unlike the
            // outer post.
            ForwardedPost o = new ForwardedPost();
            o.id = in.getLong();
            o.uid = in.getInt();
            o.postTimeSeconds = in.getInt();
            o.name = ProtoCodec.unMarshallShortString(in);
            o.isAnonymous = in.get();
            o.isAllowForward = in.get();
            o.text = ProtoCodec.unMarshallShortString(in);
            ProtoCodec.unMarshall(in, o.urls, String.class);
            o.postType = in.get();
            ProtoCodec.unMarshall(in, o.mediaDetails, Short.class, String.class);
            ProtoCodec.unMarshall(in, o.intExtras, Short.class, Integer.class);
            p.forwardedPosts.add(o);
        }
        // These totals are separate fields, read apart from the comment and like lists that
        // follow.
        p.forwardCount = in.getInt();
        p.likeCount = in.getInt();
        p.commentCount = in.getInt();
        n = in.getInt();
        for (int i = 0; i < n; i++) {
            p.comments.add(rawComment(in));
        }
        n = in.getInt();
        for (int i = 0; i < n; i++) {
            p.likes.add(rawLike(in));
        }
        // The getter's own like id closes the post.
        p.likeIdByGetter = in.getLong();
        p.auxFlag = in.get();
        return p;
    }

    static com.yy.sdk.protocol.sns.z.FeedComment rawComment(ByteBuffer in) throws InvalidProtocolData {
        com.yy.sdk.protocol.sns.z.FeedComment c = new com.yy.sdk.protocol.sns.z.FeedComment();
        c.id = in.getLong();
        c.postId = in.getLong();
        c.uid = in.getInt();
        c.text = ProtoCodec.unMarshallShortString(in);
        c.timeSeconds = in.getInt();
        c.likeIdByGetter = in.getLong();
        c.likeCount = in.getInt();
        c.name = ProtoCodec.unMarshallShortString(in);
        // isReply is a whole int here, not a byte.
        c.isReply = in.getInt();
        ProtoCodec.unMarshall(in, c.stringExtras, Short.class, String.class);
        ProtoCodec.unMarshall(in, c.intExtras, Short.class, Integer.class);
        return c;
    }

    static FeedLike rawLike(ByteBuffer in) throws InvalidProtocolData {
        FeedLike l = new FeedLike();
        l.id = in.getLong();
        l.postId = in.getLong();
        l.commentId = in.getLong();
        l.uid = in.getInt();
        l.timeSeconds = in.getInt();
        l.name = ProtoCodec.unMarshallShortString(in);
        return l;
    }

    public static SnsCommentItem comment(ByteBuffer in) throws InvalidProtocolData {
        SnsCommentItem item = new SnsCommentItem();
        item.readFromProto(rawComment(in));
        return item;
    }

    /**
     * A zero or negative count yields an empty list.
     */
    public static List<SnsCommentItem> comments(ByteBuffer in) throws InvalidProtocolData {
        int n = in.getInt();
        List<SnsCommentItem> list = new ArrayList<SnsCommentItem>();
        for (int i = 0; i < n; i++) {
            list.add(comment(in));
        }
        return list;
    }

    public static SnsLikeItem like(ByteBuffer in) throws InvalidProtocolData {
        SnsLikeItem item = new SnsLikeItem();
        item.readFromProto(rawLike(in));
        return item;
    }

    public static List<SnsLikeItem> likes(ByteBuffer in) throws InvalidProtocolData {
        int n = in.getInt();
        List<SnsLikeItem> list = new ArrayList<SnsLikeItem>();
        for (int i = 0; i < n; i++) {
            list.add(like(in));
        }
        return list;
    }

    /** A count then that many masks: uid, name, avatar, gender, remark. */
    public static List<SnsMaskItem> masks(ByteBuffer in) throws InvalidProtocolData {
        // Each mask is a uid and four short strings, in this order.
        int n = in.getInt();
        List<SnsMaskItem> list = new ArrayList<SnsMaskItem>();
        for (int i = 0; i < n; i++) {
            SnsMaskItem m = new SnsMaskItem();
            m.maskUid = in.getInt();
            m.maskName = ProtoCodec.unMarshallShortString(in);
            m.avatarUrl = ProtoCodec.unMarshallShortString(in);
            m.gender = ProtoCodec.unMarshallShortString(in);
            m.remark = ProtoCodec.unMarshallShortString(in);
            list.add(m);
        }
        return list;
    }
}
