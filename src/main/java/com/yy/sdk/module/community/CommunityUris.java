package com.yy.sdk.module.community;

/**
 * The uris of the community requests and their answers, with the offset of the sequence id in
 * each answer. The video-community ones are those the module library's video community speaks;
 * the feed ones follow the same numbering (request n, answer n + 256).
 */
public final class CommunityUris {
    // ---- video community: request, answer, seq offset in the answer ----
    public static final int ADD_FOLLOW_REQ = 829725;
    /**
     * Each answer is its request plus 256: 829725 + 256 = 829981.
     */
    public static final int ADD_FOLLOW_RES = 829981;
    public static final int DEL_FOLLOW_REQ = 830237;
    public static final int DEL_FOLLOW_RES = 830493;
    public static final int GET_FOLLOW_USER_REQ = 831517;
    public static final int GET_FOLLOW_USER_RES = 831773;
    public static final int GET_RELATION_REQ = 832029;
    public static final int GET_RELATION_RES = 832285;
    public static final int GET_USER_INFO_REQ = 819229;
    public static final int GET_USER_INFO_RES = 819485;
    public static final int UPDATE_USER_INFO_REQ = 819741;
    public static final int UPDATE_USER_INFO_RES = 819997;
    public static final int PUBLISH_COMMENT_REQ = 823581;
    public static final int PUBLISH_COMMENT_RES = 823837;
    public static final int POST_OBJECT_REQ = 824093;
    public static final int POST_OBJECT_RES = 824349;
    public static final int DELETE_OBJ_REQ = 824605;
    public static final int DELETE_OBJ_RES = 824861;
    public static final int VIDEO_FEED_REQ = 834333;
    public static final int VIDEO_FEED_RES = 834589;
    public static final int GET_OBJ_BY_POST_REQ = 829213;
    public static final int GET_OBJ_BY_POST_RES = 829469;
    public static final int PUBLISH_VIDEO_REQ = 823069;
    public static final int PUBLISH_VIDEO_RES = 823325;
    public static final int GET_LABEL_REQ = 837149;
    public static final int GET_LABEL_RES = 837405;
    public static final int BATCH_VIDEO_REQ = 828189;
    public static final int BATCH_VIDEO_RES = 828445;
    public static final int POSTS_BY_ID_REQ = 827677;
    public static final int POSTS_BY_ID_RES = 827933;

    /** Answers that start with the sequence id. */
    public static final int SEQ_FIRST = 0;
    /** Answers that start with the uid, then the sequence id. */
    public static final int SEQ_SECOND = 4;
    /** Answers that start with the uid and the app id, then the sequence id. */
    public static final int SEQ_THIRD = 8;

    // ---- feed (request n, answer n + 256; answers: uid, seq, res code, body) ----
    public static final int FEED_BASE = 3329 << 8 | 29;
    /**
     * Feed requests are 512 apart, so each answer at n + 256 falls between two requests and never
     * equals one.
     */
    public static final int FETCH_FEEDS = FEED_BASE;
    public static final int GET_POSTS = FEED_BASE + 2 * 512;
    public static final int FETCH_COMMENTS = FEED_BASE + 3 * 512;
    public static final int FETCH_LIKES = FEED_BASE + 4 * 512;
    public static final int FETCH_FORWARDS = FEED_BASE + 5 * 512;
    public static final int SEND_COMMENT = FEED_BASE + 6 * 512;
    public static final int DELETE_COMMENT = FEED_BASE + 7 * 512;
    public static final int ADD_LIKE = FEED_BASE + 8 * 512;
    public static final int REMOVE_LIKE = FEED_BASE + 9 * 512;
    public static final int PUBLISH_POST = FEED_BASE + 10 * 512;
    public static final int GET_MASK_LIST = FEED_BASE + 11 * 512;
    public static final int UPDATE_MASK_RELATION = FEED_BASE + 12 * 512;
    public static final int GET_ANONYMOUS_REMAIN = FEED_BASE + 13 * 512;
    public static final int GET_FEED_AT_TIME = FEED_BASE + 14 * 512;
    public static final int REPORT_POST = FEED_BASE + 15 * 512;
    /** A typed user-info query of key-value fields (7 a post's poster, 8 a user's fields). */
    public static final int USER_FIELDS_QUERY = FEED_BASE + 17 * 512;
    /** Pushed: the count of new posts of the user's feed. */
    public static final int NEW_POST_NOTIFY = FEED_BASE + 16 * 512;

    private CommunityUris() {
    }

    /** The answer uri of a feed request. */
    public static int answerOf(int reqUri) {
        // This also holds for every video-community pair above. For example,
        // answerOf(GET_LABEL_REQ) is GET_LABEL_RES.
        return reqUri + 256;
    }
}
