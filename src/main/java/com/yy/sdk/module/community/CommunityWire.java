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
        in.getInt();
        in.getInt();
        check(in.getInt());
    }

    // ---- video community ----

    /** seq, uid, res: the ack of a follow change. */
    public static int ack(ByteBuffer in) throws CommunityManager.Refused {
        in.getInt();
        in.getInt();
        int res = in.getInt();
        check(res);
        return res;
    }

    /** seq, uid, res, total, option, the follow users. */
    public static List<FollowUser> followUsers(ByteBuffer in) throws InvalidProtocolData, CommunityManager.Refused {
        ack(in);
        in.getInt();
        in.get();
        int n = in.getInt();
        List<FollowUser> users = new ArrayList<FollowUser>();
        for (int i = 0; i < n; i++) {
            FollowUser u = new FollowUser();
            u.uid = in.getInt();
            u.followedTime = in.getInt();
            u.relation = in.get();
            u.version = in.getInt();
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
        in.getInt();
        in.getInt();
        in.getInt();
        check(in.getInt());
        int n = in.getInt();
        Map<Integer, Map<String, String>> users = new HashMap<Integer, Map<String, String>>();
        for (int i = 0; i < n; i++) {
            int uid = in.getInt();
            in.getInt();
            Map<String, String> columns = new HashMap<String, String>();
            ProtoCodec.unMarshall(in, columns, String.class, String.class);
            users.put(uid, columns);
        }
        return users;
    }

    /** A count, then each user's uid and columns. */
    public static Map<Integer, Map<String, String>> userColumns(ByteBuffer in) throws InvalidProtocolData {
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
        check(in.get());
        return id;
    }

    /** uid, seq, the new like id, the post id, code byte. */
    public static Long likeResult(ByteBuffer in) throws CommunityManager.Refused {
        in.getInt();
        in.getInt();
        long likeId = in.getLong();
        in.getLong();
        check(in.get());
        return likeId;
    }

    /** seq, status, code, total, the short posts. */
    public static List<SimpleVideoPost> videoFeed(ByteBuffer in) throws InvalidProtocolData, CommunityManager.Refused {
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
        PostObjects o = new PostObjects();
        in.getInt();
        in.getInt();
        o.objType = in.get();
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

    static FeedPost post(ByteBuffer in) throws InvalidProtocolData {
        FeedPost p = new FeedPost();
        p.z = in.getLong();
        p.y = in.getInt();
        p.v = in.getInt();
        p.w = ProtoCodec.unMarshallShortString(in);
        p.x = in.get();
        p.a = in.get();
        p.b = in.get();
        p.u = in.get();
        p.f = ProtoCodec.unMarshallShortString(in);
        ProtoCodec.unMarshall(in, p.g, String.class);
        ProtoCodec.unMarshall(in, p.m, Short.class, String.class);
        ProtoCodec.unMarshall(in, p.n, Short.class, Integer.class);
        int n = in.getInt();
        for (int i = 0; i < n; i++) {
            ForwardedPost o = new ForwardedPost();
            o.z = in.getLong();
            o.y = in.getInt();
            o.w = in.getInt();
            o.x = ProtoCodec.unMarshallShortString(in);
            o.u = in.get();
            o.a = in.get();
            o.b = ProtoCodec.unMarshallShortString(in);
            ProtoCodec.unMarshall(in, o.c, String.class);
            o.v = in.get();
            ProtoCodec.unMarshall(in, o.d, Short.class, String.class);
            ProtoCodec.unMarshall(in, o.e, Short.class, Integer.class);
            p.l.add(o);
        }
        p.c = in.getInt();
        p.d = in.getInt();
        p.e = in.getInt();
        n = in.getInt();
        for (int i = 0; i < n; i++) {
            p.h.add(rawComment(in));
        }
        n = in.getInt();
        for (int i = 0; i < n; i++) {
            p.k.add(rawLike(in));
        }
        p.i = in.getLong();
        p.j = in.get();
        return p;
    }

    static com.yy.sdk.protocol.sns.z.FeedComment rawComment(ByteBuffer in) throws InvalidProtocolData {
        com.yy.sdk.protocol.sns.z.FeedComment c = new com.yy.sdk.protocol.sns.z.FeedComment();
        c.z = in.getLong();
        c.y = in.getLong();
        c.w = in.getInt();
        c.u = ProtoCodec.unMarshallShortString(in);
        c.v = in.getInt();
        c.a = in.getLong();
        c.b = in.getInt();
        c.c = ProtoCodec.unMarshallShortString(in);
        c.x = in.getInt();
        ProtoCodec.unMarshall(in, c.d, Short.class, String.class);
        ProtoCodec.unMarshall(in, c.e, Short.class, Integer.class);
        return c;
    }

    static FeedLike rawLike(ByteBuffer in) throws InvalidProtocolData {
        FeedLike l = new FeedLike();
        l.z = in.getLong();
        l.y = in.getLong();
        l.x = in.getLong();
        l.w = in.getInt();
        l.v = in.getInt();
        l.u = ProtoCodec.unMarshallShortString(in);
        return l;
    }

    public static SnsCommentItem comment(ByteBuffer in) throws InvalidProtocolData {
        SnsCommentItem item = new SnsCommentItem();
        item.readFromProto(rawComment(in));
        return item;
    }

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
