package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.iheima.community.mediashare.personalpage.IUserFollowCallback;
import com.yy.iheima.community.mediashare.personalpage.IUserInfoCallback;
import com.yy.iheima.community.mediashare.personalpage.IVideoCommunityCallback;
import com.yy.iheima.contacts.FollowContactInfoStruct;
import com.yy.iheima.contacts.KKUserInfoStruct;
import com.yy.sdk.module.community.CommunityManager;
import com.yy.sdk.module.community.CommunityRequest;
import com.yy.sdk.module.community.CommunityUris;
import com.yy.sdk.module.community.CommunityWire;
import com.yy.sdk.module.community.FollowUser;
import com.yy.sdk.module.videocommunity.VideoCommunityDefs;
import com.yy.sdk.module.videocommunity.data.VideoCommentItem;
import com.yy.sdk.protocol.videocommunity.VideoComment;
import com.yy.sdk.protocol.videocommunity.VideoLike;
import com.yy.sdk.protocol.videocommunity.VideoPost;
import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video community's requests: posts, likes, comments, follows, profiles and publishing. Each
 * is sent through the service's community manager; the callback hears the result, or the failure
 * code, on the main thread.
 */
public final class VideoCommunityApi {
    private static final String TAG = "yymeet-community";

    /** Hears one request's result. */
    public interface ResultCallback<T> extends CommunityManager.Callback<T> {
    }

    /** Hears the posts asked by id: result 0 with the posts, or the failure code. */
    public interface GetVideoPostCallback {
        void onGetVideoPost(int result, List<VideoPost> posts);
    }

    /** Hears the comment sent: result 0 with the comment, or 1 with the failure code. */
    public interface CommentGetCallback {
        void onCommentResult(int result, int errorCode, VideoCommentItem item);
    }

    /** Hears a page of comments: result 0 with the comments, or 1 with the failure code. */
    public interface CommentGetListCallback {
        void onUpdateData(int result, int errorCode, List<Object> data);
    }

    private VideoCommunityApi() {
    }

    /**
     * Each caller pairs seqOffset with where its request puts the sequence: SEQ_FIRST after
     * seqUid() or a leading seq(), SEQ_SECOND after uidSeq(), SEQ_THIRD after myUid and appId.
     */
    static <T> void send(int reqUri, int resUri, int seqOffset, CommunityRequest req,
            CommunityManager.Decoder<T> decoder, CommunityManager.Callback<T> callback)
            throws YYServiceUnboundException {
        CommunityLink.manager().request(reqUri, resUri, seqOffset, req, decoder, callback);
    }

    // ---- posts ----

    /** The post's current counts and state. */
    public static void fetchPostInfo(long postId, final ResultCallback<VideoPost> callback)
            throws YYServiceUnboundException {
        List<Long> ids = new ArrayList<Long>();
        ids.add(postId);
        postsById(ids, new CommunityManager.Callback<List<VideoPost>>() {
            @Override
            public void onResult(List<VideoPost> posts) {
                // An empty answer reaches the callback as null, so callers must handle a null
                // post.
                callback.onResult(posts.isEmpty() ? null : posts.get(0));
            }

            @Override
            public void onFailed(int reason) {
                callback.onFailed(reason);
            }
        });
    }

    public static void getVideoPostById(List<Long> ids, final GetVideoPostCallback callback)
            throws YYServiceUnboundException {
        postsById(ids, new CommunityManager.Callback<List<VideoPost>>() {
            @Override
            public void onResult(List<VideoPost> posts) {
                callback.onGetVideoPost(0, posts);
            }

            @Override
            public void onFailed(int reason) {
                // On failure, the reason travels in the result slot and posts is null. Only 0
                // means success.
                callback.onGetVideoPost(reason, null);
            }
        });
    }

    static void postsById(List<Long> ids, CommunityManager.Callback<List<VideoPost>> callback)
            throws YYServiceUnboundException {
        // The message is the own uid, the sequence, then the ids.
        send(CommunityUris.POSTS_BY_ID_REQ, CommunityUris.POSTS_BY_ID_RES, CommunityUris.SEQ_SECOND,
                CommunityLink.uidSeq().putList(ids, Long.class),
                new CommunityManager.Decoder<List<VideoPost>>() {
                    @Override
                    public List<VideoPost> decode(ByteBuffer in) throws com.yy.sdk.proto.InvalidProtocolData {
                        return CommunityWire.postsById(in);
                    }
                }, callback);
    }

    /** The user's posts (tab 0) or liked posts (tab 1), after the post cursor. */
    public static void getVideoList(int uid, int tab, int count, long cursor, ResultCallback<List<VideoPost>> callback)
            throws YYServiceUnboundException {
        // The message is uid, sequence, tab (cut to one byte), count, then the cursor.
        CommunityRequest req = new CommunityRequest().putInt(uid).seq().putByte((byte) tab).putInt(count)
                .putLong(cursor);
        send(CommunityUris.BATCH_VIDEO_REQ, CommunityUris.BATCH_VIDEO_RES, CommunityUris.SEQ_SECOND, req,
                new CommunityManager.Decoder<List<VideoPost>>() {
                    @Override
                    public List<VideoPost> decode(ByteBuffer in) throws com.yy.sdk.proto.InvalidProtocolData {
                        return CommunityWire.batchPosts(in);
                    }
                }, callback);
    }

    /** Publishes a video: urls[0] the video, the rest its pictures; the new post id. */
    public static void publishPost(String content, String[] urls, String optionData, List<Integer> labels,
            List<Integer> atUids, ResultCallback<Long> callback) throws YYServiceUnboundException {
        List<String> pictures = new ArrayList<String>();
        // This starts at 1 because urls[0] is the video. Null entries are skipped. A null or empty
        // urls sends a null video and no pictures.
        for (int i = 1; urls != null && i < urls.length; i++) {
            if (urls[i] != null) {
                pictures.add(urls[i]);
            }
        }
        CommunityRequest req = CommunityLink.uidSeq().putByte((byte) 0).putString(content)
                .putString(urls == null || urls.length == 0 ? null : urls[0]).putInt(0).putInt(0)
                .putString(optionData).putList(pictures, String.class).putList(labels, Integer.class)
                .putList(atUids, Integer.class);
        send(CommunityUris.PUBLISH_VIDEO_REQ, CommunityUris.PUBLISH_VIDEO_RES, CommunityUris.SEQ_SECOND, req,
                ID_THEN_CODE, callback);
    }

    /** Deletes the post (type 0), a comment (1) or a like (2) of postId; the server's code. */
    public static void delete(byte type, long objId, long postId, ResultCallback<Integer> callback)
            throws YYServiceUnboundException {
        // The message carries postId before objId, the reverse of the parameter order.
        CommunityRequest req = CommunityLink.uidSeq().putByte(type).putLong(postId).putLong(objId);
        send(CommunityUris.DELETE_OBJ_REQ, CommunityUris.DELETE_OBJ_RES, CommunityUris.SEQ_SECOND, req,
                new CommunityManager.Decoder<Integer>() {
                    @Override
                    public Integer decode(ByteBuffer in) throws CommunityManager.Refused {
                        // The id read here is discarded. Success always reports 0, while a refusal
                        // surfaces as Refused from idThenCode.
                        CommunityWire.idThenCode(in);
                        return 0;
                    }
                }, callback);
    }

    /**
     * Likes the post (the liked object and the post it belongs to are both the post); the new
     * like's id. The message carries no place for value.
     */
    public static void like(byte type, byte value, long postId, ResultCallback<Long> callback)
            throws YYServiceUnboundException {
        // postId is sent twice, once as the liked object and once as its post.
        CommunityRequest req = CommunityLink.uidSeq().putByte(type).putLong(postId).putLong(postId);
        send(CommunityUris.POST_OBJECT_REQ, CommunityUris.POST_OBJECT_RES, CommunityUris.SEQ_SECOND, req,
                new CommunityManager.Decoder<Long>() {
                    @Override
                    public Long decode(ByteBuffer in) throws CommunityManager.Refused {
                        return CommunityWire.likeResult(in);
                    }
                }, callback);
    }

    /** Reports the post of posterUid; the server's code. */
    public static void reportPost(long postId, int posterUid, ResultCallback<Integer> callback)
            throws YYServiceUnboundException {
        // This goes through FeedManager with a single URI. The answer's body is never read, and
        // success always reports 0.
        FeedManager.send(CommunityUris.REPORT_POST, CommunityLink.uidSeq().putLong(postId).putInt(posterUid),
                new CommunityManager.Decoder<Integer>() {
                    @Override
                    public Integer decode(ByteBuffer in) {
                        return 0;
                    }
                }, callback);
    }

    // ---- likes and comments ----

    /** The post's likes after cursor. */
    public static void fetchLikes(int count, final long postId, long cursor, ResultCallback<List<VideoLike>> callback)
            throws YYServiceUnboundException {
        // Type 1 asks for likes; getComments uses 0 for comments.
        postObjects((byte) 1, count, postId, cursor, new Mapper<List<VideoLike>>(callback) {
            @Override
            List<VideoLike> map(CommunityWire.PostObjects o) {
                List<VideoLike> likes = o.likes.get(postId);
                // A post missing from the answer gives an empty list, never null.
                return likes == null ? new ArrayList<VideoLike>() : likes;
            }
        });
    }

    /** A page of the post's comments after lastId, as comment items. */
    public static void getComments(int count, final long postId, long lastId, final CommentGetListCallback callback)
            throws YYServiceUnboundException {
        postObjects((byte) 0, count, postId, lastId, new CommunityManager.Callback<CommunityWire.PostObjects>() {
            @Override
            public void onResult(CommunityWire.PostObjects o) {
                List<Object> items = new ArrayList<Object>();
                List<VideoComment> comments = o.comments.get(postId);
                // A post missing from the answer yields an empty page, still with result 0.
                for (int i = 0; comments != null && i < comments.size(); i++) {
                    VideoCommentItem item = new VideoCommentItem();
                    item.changeFromVideoComment(comments.get(i));
                    items.add(item);
                }
                callback.onUpdateData(0, 0, items);
            }

            @Override
            public void onFailed(int reason) {
                callback.onUpdateData(1, reason, null);
            }
        });
    }

    static void postObjects(byte type, int count, long postId, long cursor,
            CommunityManager.Callback<CommunityWire.PostObjects> callback) throws YYServiceUnboundException {
        // The map holds a single entry, postId to cursor. The answer is keyed the same way, which
        // is why callers look up postId.
        Map<Long, Long> posts = new HashMap<Long, Long>();
        posts.put(postId, cursor);
        CommunityRequest req = CommunityLink.uidSeq().putByte(type).putInt(count).putMap(posts, Long.class, Long.class);
        send(CommunityUris.GET_OBJ_BY_POST_REQ, CommunityUris.GET_OBJ_BY_POST_RES, CommunityUris.SEQ_SECOND, req,
                new CommunityManager.Decoder<CommunityWire.PostObjects>() {
                    @Override
                    public CommunityWire.PostObjects decode(ByteBuffer in) throws com.yy.sdk.proto.InvalidProtocolData {
                        return CommunityWire.postObjects(in);
                    }
                }, callback);
    }

    /** Comments the post (type 0) or replies to commentId; the comment as sent, under its new id. */
    public static void postComment(byte type, final String text, final long postId, final long commentId,
            final List<Integer> atUids, final CommentGetCallback callback) throws YYServiceUnboundException {
        // The uid is read when the comment is sent, not when the answer arrives.
        final int myUid = CommunityLink.myUid();
        CommunityRequest req = CommunityLink.uidSeq().putByte(type).putString(text).putLong(postId)
                .putLong(commentId).putList(atUids, Integer.class);
        send(CommunityUris.PUBLISH_COMMENT_REQ, CommunityUris.PUBLISH_COMMENT_RES, CommunityUris.SEQ_SECOND, req,
                ID_THEN_CODE, new CommunityManager.Callback<Long>() {
                    @Override
                    public void onResult(Long id) {
                        VideoCommentItem item = new VideoCommentItem();
                        item.comment_id = id;
                        item.post_id = postId;
                        item.commented_id = commentId;
                        item.uid = myUid;
                        // The time is in seconds and taken on the device when the answer arrives,
                        // e.g. 1500000000999 ms becomes 1500000000.
                        item.comment_time = System.currentTimeMillis() / 1000;
                        item.com_msg = text;
                        if (atUids != null) {
                            // The @-uids are copied into the item, so later edits to the caller's
                            // list do not reach it.
                            item.atUids.addAll(atUids);
                        }
                        callback.onCommentResult(0, 0, item);
                    }

                    @Override
                    public void onFailed(int reason) {
                        callback.onCommentResult(1, reason, null);
                    }
                });
    }

    // ---- follows ----

    /** Follows the users; the server's code. */
    public static void addFollow(int[] uids, ResultCallback<Integer> callback) throws YYServiceUnboundException {
        // The message is the sequence, the own uid, then the uids.
        send(CommunityUris.ADD_FOLLOW_REQ, CommunityUris.ADD_FOLLOW_RES, CommunityUris.SEQ_FIRST,
                CommunityLink.seqUid().putInts(uids), ACK, callback);
    }

    public static void followUser(int[] uids, ResultCallback<Integer> callback) throws YYServiceUnboundException {
        addFollow(uids, callback);
    }

    /** Stops following the users; the server's code. */
    public static void delFollow(int[] uids, ResultCallback<Integer> callback) throws YYServiceUnboundException {
        send(CommunityUris.DEL_FOLLOW_REQ, CommunityUris.DEL_FOLLOW_RES, CommunityUris.SEQ_FIRST,
                CommunityLink.seqUid().putInt(0).putInts(uids), ACK, callback);
    }

    /** The user's relation to each uid (0 followed, 1 both ways). */
    public static void checkFollow(int[] uids, ResultCallback<Map<Integer, Byte>> callback)
            throws YYServiceUnboundException {
        send(CommunityUris.GET_RELATION_REQ, CommunityUris.GET_RELATION_RES, CommunityUris.SEQ_FIRST,
                CommunityLink.seqUid().putInts(uids), new CommunityManager.Decoder<Map<Integer, Byte>>() {
                    @Override
                    public Map<Integer, Byte> decode(ByteBuffer in)
                            throws com.yy.sdk.proto.InvalidProtocolData, CommunityManager.Refused {
                        return CommunityWire.relations(in);
                    }
                }, callback);
    }

    public static void getFollowState(int[] uids, ResultCallback<Map<Integer, Byte>> callback)
            throws YYServiceUnboundException {
        checkFollow(uids, callback);
    }

    /** The relations as JSON ({"uid": relation}) for a binder callback; err 0 on success. */
    public static void fetchFollowStatus(int[] uids, final IUserFollowCallback callback)
            throws YYServiceUnboundException {
        checkFollow(uids, new ResultCallback<Map<Integer, Byte>>() {
            @Override
            public void onResult(Map<Integer, Byte> relations) {
                JSONObject json = new JSONObject();
                try {
                    for (Map.Entry<Integer, Byte> e : relations.entrySet()) {
                        // Keys are the uids read as unsigned, e.g. -1 becomes "4294967295" and
                        // -2147483648 becomes "2147483648".
                        json.put(String.valueOf(e.getKey() & 0xFFFFFFFFL), e.getValue().intValue());
                    }
                    callback.onResult(0, json.toString());
                } catch (JSONException | RemoteException e) {
                    BaseLogger.warn(TAG, "fetchFollowStatus: " + e);
                }
            }

            @Override
            public void onFailed(int reason) {
                try {
                    // On failure the binder hears the reason with null JSON.
                    callback.onResult(reason, null);
                } catch (RemoteException e) {
                    BaseLogger.warn(TAG, "fetchFollowStatus: " + e);
                }
            }
        });
    }

    /**
     * The follows (listType 0) or fans (1) of uid followed before the time cursor (the last
     * follow time, in seconds; 0 for the newest), with their profiles.
     */
    public static void getFollowUsers(int uid, byte listType, long cursor, int count,
            ResultCallback<List<FollowContactInfoStruct>> callback) throws YYServiceUnboundException {
        // The offset is always 0 here. The cursor is narrowed to int, so only its low 32 bits are
        // sent.
        getRelationList(uid, 0, (int) cursor, count, listType, VideoCommunityDefs.USER_INFO_KEYS, callback);
    }

    /** A page of uid's relation list of the type, from offset, after the time cursor. */
    public static void getRelationList(int uid, int offset, int cursor, int count, byte type, List<String> fields,
            ResultCallback<List<FollowContactInfoStruct>> callback) throws YYServiceUnboundException {
        // The message is the sequence first, then uid, offset, cursor, count, type and fields.
        CommunityRequest req = new CommunityRequest().seq().putInt(uid).putInt(offset).putInt(cursor).putInt(count)
                .putByte(type).putList(fields, String.class);
        send(CommunityUris.GET_FOLLOW_USER_REQ, CommunityUris.GET_FOLLOW_USER_RES, CommunityUris.SEQ_FIRST, req,
                new CommunityManager.Decoder<List<FollowContactInfoStruct>>() {
                    @Override
                    public List<FollowContactInfoStruct> decode(ByteBuffer in)
                            throws com.yy.sdk.proto.InvalidProtocolData, CommunityManager.Refused {
                        List<FollowContactInfoStruct> list = new ArrayList<FollowContactInfoStruct>();
                        for (FollowUser u : CommunityWire.followUsers(in)) {
                            list.add(toContact(u));
                        }
                        return list;
                    }
                }, callback);
    }

    /** The follow user with the profile columns it came with. */
    static FollowContactInfoStruct toContact(FollowUser u) {
        KKUserInfoStruct info = new KKUserInfoStruct();
        info.uid = u.uid;
        // These are the profile column names: data1 holds the head icon, and data2 holds a JSON
        // object with the gender.
        info.nickName = u.attrs.get("nick_name");
        info.headIconUrl = u.attrs.get("data1");
        info.selfIntroduction = u.attrs.get("self_introduction");
        String basic = u.attrs.get("data2");
        if (basic != null && basic.length() > 0) {
            try {
                // A missing gender stays null.
                info.gender = new JSONObject(basic).optString("gender", null);
            } catch (JSONException e) {
                // Bad JSON only loses the gender; the rest of the contact is still returned.
                BaseLogger.warn(TAG, "bad basic info of " + u.uid);
            }
        }
        FollowContactInfoStruct c = new FollowContactInfoStruct(info);
        c.relationType = u.relation;
        c.followTimestamp = u.followedTime;
        return c;
    }

    // ---- profiles ----

    /** The asked profile columns of each user. */
    public static void getUserProfile(int[] uids, List<String> fields,
            ResultCallback<Map<Integer, Map<String, String>>> callback) throws YYServiceUnboundException {
        // The message is the own uid, then appId, then the sequence, which is why SEQ_THIRD is
        // used.
        CommunityRequest req = new CommunityRequest().putInt(CommunityLink.myUid()).putInt(CommunityLink.appId())
                .seq().putInts(uids).putList(fields, String.class);
        send(CommunityUris.GET_USER_INFO_REQ, CommunityUris.GET_USER_INFO_RES, CommunityUris.SEQ_THIRD, req,
                USER_INFOS, callback);
    }

    public static void getUserSettings(int[] uids, List<String> keys,
            ResultCallback<Map<Integer, Map<String, String>>> callback) throws YYServiceUnboundException {
        getUserProfile(uids, keys, callback);
    }

    /** The columns as JSON keyed by the unsigned uid, for a binder callback; res 200 on success. */
    public static void fetchUserInfo(int[] uids, List<String> fields, final IUserInfoCallback callback)
            throws YYServiceUnboundException {
        getUserProfile(uids, fields, new ResultCallback<Map<Integer, Map<String, String>>>() {
            @Override
            public void onResult(Map<Integer, Map<String, String>> users) {
                JSONObject json = new JSONObject();
                try {
                    for (Map.Entry<Integer, Map<String, String>> e : users.entrySet()) {
                        json.put(String.valueOf(e.getKey() & 0xFFFFFFFFL), new JSONObject(e.getValue()));
                    }
                    // Success is reported here as 200, unlike the 0 used by the other binder
                    // callbacks.
                    callback.onResult(200, 0, json.toString());
                } catch (JSONException | RemoteException e) {
                    BaseLogger.warn(TAG, "fetchUserInfo: " + e);
                }
            }

            @Override
            public void onFailed(int reason) {
                try {
                    // On failure the binder hears the reason, 0, and null JSON.
                    callback.onResult(reason, 0, null);
                } catch (RemoteException e) {
                    BaseLogger.warn(TAG, "fetchUserInfo: " + e);
                }
            }
        });
    }

    /** Stores the user's own profile columns; the server's code. */
    public static void updatePersonalInfo(Map<String, String> columns, ResultCallback<Integer> callback)
            throws YYServiceUnboundException {
        // appId comes before myUid here, the reverse of getUserProfile's order.
        CommunityRequest req = new CommunityRequest().putInt(CommunityLink.appId()).putInt(CommunityLink.myUid())
                .seq().putMap(columns, String.class, String.class);
        send(CommunityUris.UPDATE_USER_INFO_REQ, CommunityUris.UPDATE_USER_INFO_RES, CommunityUris.SEQ_SECOND, req,
                new CommunityManager.Decoder<Integer>() {
                    @Override
                    public Integer decode(ByteBuffer in) throws CommunityManager.Refused {
                        return CommunityWire.updateResult(in);
                    }
                }, callback);
    }

    public static void updateUserSettings(Map<String, String> settings, ResultCallback<Integer> callback)
            throws YYServiceUnboundException {
        updatePersonalInfo(settings, callback);
    }

    /** Stores the columns; the binder callback hears 0 or the failure code. */
    public static void updateUserInfo(Map<String, String> columns, final IVideoCommunityCallback callback)
            throws YYServiceUnboundException {
        updatePersonalInfo(columns, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // The server's code is ignored. Any answer that decodes is reported as 0.
                tell(0);
            }

            @Override
            public void onFailed(int reason) {
                tell(reason);
            }

            // Success and failure share this path; a binder failure is only logged.
            void tell(int err) {
                try {
                    callback.onResult(err);
                } catch (RemoteException e) {
                    BaseLogger.warn(TAG, "updateUserInfo: " + e);
                }
            }
        });
    }

    // ---- decoders ----

    static final CommunityManager.Decoder<Integer> ACK = new CommunityManager.Decoder<Integer>() {
        // The decoders keep no state, so one instance serves every request.
        @Override
        public Integer decode(ByteBuffer in) throws CommunityManager.Refused {
            return CommunityWire.ack(in);
        }
    };

    /**
     * This yields the new object's id, used as the post id by publishPost and as the comment id by
     * postComment.
     */
    static final CommunityManager.Decoder<Long> ID_THEN_CODE = new CommunityManager.Decoder<Long>() {
        @Override
        public Long decode(ByteBuffer in) throws CommunityManager.Refused {
            return CommunityWire.idThenCode(in);
        }
    };

    static final CommunityManager.Decoder<Map<Integer, Map<String, String>>> USER_INFOS =
            new CommunityManager.Decoder<Map<Integer, Map<String, String>>>() {
                @Override
                public Map<Integer, Map<String, String>> decode(ByteBuffer in)
                        throws com.yy.sdk.proto.InvalidProtocolData, CommunityManager.Refused {
                    return CommunityWire.userInfos(in);
                }
            };

    /** Hands one part of the post objects to a result callback. */
    abstract static class Mapper<T> implements CommunityManager.Callback<CommunityWire.PostObjects> {
        final CommunityManager.Callback<T> target;

        Mapper(CommunityManager.Callback<T> target) {
            this.target = target;
        }

        abstract T map(CommunityWire.PostObjects objects);

        @Override
        public void onResult(CommunityWire.PostObjects objects) {
            // map runs on the callback's thread, so it should stay cheap.
            target.onResult(map(objects));
        }

        @Override
        public void onFailed(int reason) {
            target.onFailed(reason);
        }
    }
}
