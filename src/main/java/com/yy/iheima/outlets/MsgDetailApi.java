package com.yy.iheima.outlets;

import com.yy.sdk.protocol.videocommunity.VideoPost;

import java.util.ArrayList;
import java.util.List;

/** The posts that the community notices are about, fetched by their ids. */
public final class MsgDetailApi {

    private MsgDetailApi() {
    }

    public static void fetchPostDetails(long[] postIds, VideoCommunityApi.ResultCallback<List<VideoPost>> callback)
            throws YYServiceUnboundException {
        // postsById takes a List<Long>, so the ids are boxed, keeping their order and any
        // duplicates. A null postIds throws NullPointerException here.
        List<Long> ids = new ArrayList<Long>();
        for (long id : postIds) {
            ids.add(id);
        }
        VideoCommunityApi.postsById(ids, callback);
    }
}
