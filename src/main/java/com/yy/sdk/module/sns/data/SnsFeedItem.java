/*
 * Wraps a feed entry as a main post plus, for forwards, the original post and a flag telling
 * whether that original is gone. readFromProto builds both posts from a protocol FeedPost,
 * including their comments and likes through SnsCommentItem and SnsLikeItem. toJsonObject,
 * readFromJsonObject and the Parcel methods move the wrapper, with each post delegating to
 * SnsPostItem.
 */
package com.yy.sdk.module.sns.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsFeedItem implements Parcelable {

    public SnsPostItem mainPost;
    public SnsPostItem forwardPost;
    /**
     * readFromProto sets this to 1 when a forward arrives with no forwarded post and to 0 when one
     * is present.
     */
    public byte isFowardDeleted;    // 0:false

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            if (mainPost != null) {
                obj.put("main", mainPost.toJsonObject());
            }
            // fd is always written, while main and fwd are omitted when their posts are null.
            obj.put("fd", isFowardDeleted);
            if (forwardPost != null) {
                obj.put("fwd", forwardPost.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void readFromJsonObject(JSONObject obj) {
        // An absent main or fwd object leaves that post as it was rather than clearing it.
        JSONObject mainObj = obj.optJSONObject("main");
        if (mainObj != null) {
            mainPost = new SnsPostItem();
            mainPost.readFromJsonObject(mainObj);
        }
        isFowardDeleted = (byte)obj.optInt("fd");
        JSONObject fwdObj = obj.optJSONObject("fwd");
        if (fwdObj != null) {
            forwardPost = new SnsPostItem();
            forwardPost.readFromJsonObject(fwdObj);
        }
    }

    public void readFromProto(com.yy.sdk.protocol.sns.y.FeedPost post) {
        // Each call replaces the main post with a fresh one, but forwardPost is replaced only when
        // a forwarded entry is present, so an older value can otherwise remain.
        mainPost = new SnsPostItem();
        mainPost.id = post.id;
        mainPost.uid = post.uid;
        // The long literal makes the seconds-to-milliseconds product use long arithmetic, so large
        // timestamps do not overflow int.
        mainPost.postTime = post.postTimeSeconds * 1000L;
        mainPost.name = post.name;
        mainPost.isOfficialPoster = post.isOfficialPoster;
        mainPost.isAnonymous = post.isAnonymous;
        mainPost.isAllowForward = post.isAllowForward;
        mainPost.isDel = 0;
        mainPost.postType = post.postType;
        // intExtras key 2 supplies verifyStatus; without that key the field keeps its existing
        // value.
        if (post.intExtras.containsKey((short)2)) {
            mainPost.verifyStatus = post.intExtras.get((short)2).intValue();
        }

        // postType 1 is a forward: the main text is the forward message and the original comes
        // from the first entry of post.forwardedPosts.
        if (post.postType == 1) { // forward
            mainPost.forwardMessage = post.text;
            // Only the first forwarded entry is used, and an empty list marks the original as
            // deleted.
            if (post.forwardedPosts.size() > 0) {
                forwardPost = new SnsPostItem();
                com.yy.sdk.protocol.sns.y.ForwardedPost forwardInfo = post.forwardedPosts.get(0);
                mainPost.oriPostId = forwardInfo.id;
                // original post
                forwardPost.id = forwardInfo.id;
                forwardPost.uid = forwardInfo.uid;
                forwardPost.postTime = forwardInfo.postTimeSeconds * 1000L;
                forwardPost.isOfficialPoster = (byte)0; // hard code to default
                forwardPost.name = forwardInfo.name;
                forwardPost.isAnonymous = forwardInfo.isAnonymous;
                forwardPost.isAllowForward = forwardInfo.isAllowForward;
                forwardPost.descroption = forwardInfo.text;
                forwardPost.urls = forwardInfo.urls;
                isFowardDeleted = 0;
                forwardPost.postType = forwardInfo.postType;
                if (forwardInfo.intExtras.containsKey((short)2)) {
                    forwardPost.verifyStatus = forwardInfo.intExtras.get((short)2).intValue();
                }

                // parse media details
                if (forwardPost.postType == 3) {
                    forwardPost.workInfo = forwardInfo.mediaDetails.get((short) 0);
                } else if (forwardPost.postType == 4) {
                    forwardPost.eduInfo = forwardInfo.mediaDetails.get((short) 1);
                } else if (forwardPost.postType == 5) {
                    forwardPost.profile = forwardInfo.mediaDetails.get((short) 0);
                } else if (forwardPost.postType == 6) {
                    forwardPost.extField = forwardInfo.mediaDetails.get((short) 2);
                }
            }
            else {
                isFowardDeleted = 1;
            }
        }
        else { // normal post
            // A normal post keeps its own text and urls, and isFowardDeleted is not touched on
            // this path.
            mainPost.descroption = post.text;
            mainPost.urls = post.urls;

            // parse media details
            if (mainPost.postType == 3) {
                mainPost.workInfo = post.mediaDetails.get((short) 0);
            } else if (mainPost.postType == 4) {
                mainPost.eduInfo = post.mediaDetails.get((short) 1);
            } else if (mainPost.postType == 5) {
                mainPost.profile = post.mediaDetails.get((short) 0);
            } else if (mainPost.postType == 6) {
                mainPost.extField = post.mediaDetails.get((short) 2);
            }
        }

        // Counts are copied for both forwards and normal posts.
        mainPost.forwardCount = post.forwardCount;
        mainPost.likeCount = post.likeCount;
        mainPost.commentCount = post.commentCount;

        for (com.yy.sdk.protocol.sns.z.FeedComment comm : post.comments) {
            SnsCommentItem sc = new SnsCommentItem();
            sc.readFromProto(comm);
            mainPost.mCommentList.add(sc);
        }
        for (com.yy.sdk.protocol.sns.z.FeedLike l : post.likes) {
            SnsLikeItem sl = new SnsLikeItem();
            sl.readFromProto(l);
            // Inserting at index 0 reverses the order, so likes A, B, C end up as C, B, A, while
            // comments keep protocol order.
            mainPost.mLikeList.add(0, sl);
        }
        mainPost.likeIdByGetter = post.likeIdByGetter;
        mainPost.auxFlag = post.auxFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, so a missing forward post survives the round trip as null.
        dest.writeParcelable(mainPost, 0);
        dest.writeParcelable(forwardPost, 0);
        dest.writeByte(isFowardDeleted);
    }

    public void readFromParcel(Parcel src) {
        // Posts are read with SnsPostItem's class loader, in the order writeToParcel wrote them.
        mainPost = src.readParcelable(SnsPostItem.class.getClassLoader());
        forwardPost = src.readParcelable(SnsPostItem.class.getClassLoader());
        isFowardDeleted = src.readByte();
    }

    public static final Parcelable.Creator<SnsFeedItem> CREATOR = new Parcelable.Creator<SnsFeedItem>() {
        @Override
        public SnsFeedItem createFromParcel(Parcel source) {
            SnsFeedItem item = new SnsFeedItem();
            item.readFromParcel(source);
            return item;
        }

        @Override
        public SnsFeedItem[] newArray(int size) {
            return new SnsFeedItem[size];
        }
    };
}
