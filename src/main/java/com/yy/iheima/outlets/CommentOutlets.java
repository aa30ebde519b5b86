package com.yy.iheima.outlets;

import android.content.ContentValues;
import android.content.Context;

import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.data.MediaLabelItem;
import com.yy.iheima.contacts.FollowContactInfoStruct;
import com.yy.sdk.module.community.CommunityManager;
import com.yy.sdk.module.community.CommunityRequest;
import com.yy.sdk.module.community.CommunityUris;
import com.yy.sdk.module.community.CommunityWire;
import com.yy.sdk.module.videocommunity.data.VideoSimpleItem;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.videocommunity.SimpleVideoPost;
import com.yy.sdk.util.HandlerUtil;
import com.yy.yymeet.content.KKProvider;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The media-share screens' requests of comments, labels, follows and the recommended videos,
 * through the video community's requests; and the read state of the community notices.
 */
public final class CommentOutlets {
    /** kk_sns_msgs status of a notice not seen, and of one seen. */
    static final int STATUS_UNREAD = 0;
    /**
     * Must match the values the notice rows are written with. markRead only changes rows holding
     * STATUS_UNREAD.
     */
    static final int STATUS_READ = 1;

    private CommentOutlets() {
    }

    /** A page of the post's comments after last. */
    public static void fetchComments(int count, long postId, long last,
            VideoCommunityApi.CommentGetListCallback callback) throws YYServiceUnboundException {
        // Throws while unbound; then callback is never called.
        VideoCommunityApi.getComments(count, postId, last, callback);
    }

    /** Comments the post (type 0) or replies to commentId. */
    public static void sendComment(byte type, String content, long postId, long commentId, List<Integer> atUids,
            VideoCommunityApi.CommentGetCallback callback) throws YYServiceUnboundException {
        VideoCommunityApi.postComment(type, content, postId, commentId, atUids, callback);
    }

    /** The topic labels videos can carry. */
    public static void fetchLabels(VideoCommunityApi.ResultCallback<List<MediaLabelItem>> callback)
            throws YYServiceUnboundException {
        // The request is the uid, then the seq, as uidSeq builds it.
        VideoCommunityApi.send(CommunityUris.GET_LABEL_REQ, CommunityUris.GET_LABEL_RES, CommunityUris.SEQ_FIRST,
                CommunityLink.uidSeq(), new CommunityManager.Decoder<List<MediaLabelItem>>() {
                    @Override
                    public List<MediaLabelItem> decode(ByteBuffer in)
                            throws InvalidProtocolData, CommunityManager.Refused {
                        List<MediaLabelItem> labels = new ArrayList<MediaLabelItem>();
                        // Label order follows the map CommunityWire.labels returns, not any order
                        // of its own.
                        for (Map.Entry<Integer, String> e : CommunityWire.labels(in).entrySet()) {
                            labels.add(new MediaLabelItem(e.getKey(), e.getValue()));
                        }
                        return labels;
                    }
                }, callback);
    }

    /** A page of uid's relation list of the type (0 follows, 3 recommended), with the profile columns. */
    public static void fetchFollowState(int uid, int offset, int cursor, int count, byte type, List<String> fields,
            VideoCommunityApi.ResultCallback<List<FollowContactInfoStruct>> callback)
            throws YYServiceUnboundException {
        VideoCommunityApi.getRelationList(uid, offset, cursor, count, type, fields, callback);
    }

    /** The asked counters (video_nums, ...) of each user. */
    public static void fetchVideoNums(int[] uids, List<String> keys,
            VideoCommunityApi.ResultCallback<Map<Integer, Map<String, String>>> callback)
            throws YYServiceUnboundException {
        VideoCommunityApi.getUserProfile(uids, keys, callback);
    }

    public static void followUserList(int[] uids, VideoCommunityApi.ResultCallback<Integer> callback)
            throws YYServiceUnboundException {
        VideoCommunityApi.addFollow(uids, callback);
    }

    /** A page of the videos of the feed type, from start, fetched at timeStamp (0 for the newest). */
    public static void fetchVideoItems(byte type, int start, int count, byte mode, int timeStamp,
            VideoCommunityApi.ResultCallback<List<VideoSimpleItem>> callback) throws YYServiceUnboundException {
        // The order of puts is the wire order: type, start, count, seq, timeStamp. Reordering
        // changes the request the server reads.
        CommunityRequest req = new CommunityRequest().putByte(type).putInt(start).putInt(count).seq()
                .putInt(timeStamp);
        VideoCommunityApi.send(CommunityUris.VIDEO_FEED_REQ, CommunityUris.VIDEO_FEED_RES, CommunityUris.SEQ_FIRST,
                req, new CommunityManager.Decoder<List<VideoSimpleItem>>() {
                    @Override
                    public List<VideoSimpleItem> decode(ByteBuffer in)
                            throws InvalidProtocolData, CommunityManager.Refused {
                        List<VideoSimpleItem> items = new ArrayList<VideoSimpleItem>();
                        // Each post becomes its own item through readFromProto, and the server's
                        // order is kept.
                        for (SimpleVideoPost post : CommunityWire.videoFeed(in)) {
                            VideoSimpleItem item = new VideoSimpleItem();
                            item.readFromProto(post);
                            items.add(item);
                        }
                        return items;
                    }
                }, callback);
    }

    /**
     * Marks the user's community notices seen. Runs on the background thread after any read the
     * message loader queued there, so that read still finds them unread.
     */
    public static void clearSnsMsgUnread() {
        // No application context yet: nothing is marked.
        final Context context = MyApplication.getAppContext();
        if (context == null) {
            return;
        }
        final int uid;
        try {
            // The uid is read now on the calling thread, so the update covers the user signed in
            // at the call, even if the account changes before it runs.
            uid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            return;
        }
        // Posts on one handler run in order. A read the loader queued earlier still finds the
        // notices unread.
        HandlerUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                markRead(context, uid);
            }
        });
    }

    /**
     * Returns the number of rows changed; 0 when the user had no unread notices. Other users' rows
     * are never touched.
     */
    static int markRead(Context context, int uid) {
        ContentValues values = new ContentValues();
        values.put("status", STATUS_READ);
        return context.getContentResolver().update(KKProvider.SNS_MSG_URI, values, "current_uid = ? AND status = ?",
                new String[] {String.valueOf(uid), String.valueOf(STATUS_UNREAD)});
    }
}
