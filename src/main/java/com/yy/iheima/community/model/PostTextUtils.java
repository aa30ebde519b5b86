package com.yy.iheima.community.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.TextUtils;

import com.yy.iheima.community.mediashare.util.MentionHelper;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.msg.MentionUtils.MentionSpan;
import com.yy.sdk.module.sns.data.SnsCommentItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.yymeet.content.SnsContentProvider;

import java.util.Map;

/**
 * Texts of community posts: the forward chain, reply prefixes, generated descriptions, mentions;
 * and the drafts of unsent posts (type 11) and comments (type 10) in the sns_draft table.
 */
public class PostTextUtils {
    public static final int DRAFT_COMMENT = 10;
    public static final int DRAFT_POST = 11;

    private static int myUid() {
        try {
            return YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            return 0;
        }
    }

    /**
     * The newest draft of the given type for a target: for posts, targetId is the forwarded post
     * (0 for an original post); for comments, the post and the replied comment (0 for none).
     */
    public static DraftPost loadDraft(Context context, long targetId, long commentId, int type) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(SnsContentProvider.snsDraftUri, new String[] {"_id", "content", "timestamp"},
                "type = ? AND uid = ?", new String[] {String.valueOf(type), String.valueOf(myUid())},
                "timestamp DESC");
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                DraftPost draft = DraftPost.fromJson(cursor.getLong(0), cursor.getString(1), cursor.getLong(2));
                if (draft != null && matches(draft, targetId, commentId, type)) {
                    return draft;
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    private static boolean matches(DraftPost draft, long targetId, long commentId, int type) {
        if (type == DRAFT_POST) {
            return draft.orgId == targetId;
        }
        return draft.postId == targetId && draft.commentId == commentId;
    }

    /** Stores a draft, replacing an older one of the same target; sets its id. */
    public static void saveDraft(Context context, DraftPost draft, int type) {
        if (type == DRAFT_POST) {
            clearDraft(context, draft.orgId, 0, type);
        } else {
            clearDraft(context, draft.postId, draft.commentId, type);
        }
        draft.timestamp = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("uid", myUid());
        values.put("type", type);
        values.put("content", draft.toJson());
        values.put("timestamp", draft.timestamp);
        android.net.Uri uri = context.getContentResolver().insert(SnsContentProvider.snsDraftUri, values);
        if (uri != null) {
            try {
                draft.id = Long.parseLong(uri.getLastPathSegment());
            } catch (NumberFormatException e) {
                draft.id = 0;
            }
        }
    }

    /** Removes a stored draft by its row id. */
    public static int deleteDraft(Context context, long id, int type) {
        return context.getContentResolver().delete(SnsContentProvider.snsDraftUri, "_id = ? AND type = ?",
                new String[] {String.valueOf(id), String.valueOf(type)});
    }

    /** Removes every draft of a target (see loadDraft). */
    public static void clearDraft(Context context, long targetId, long commentId, int type) {
        DraftPost draft;
        while ((draft = loadDraft(context, targetId, commentId, type)) != null) {
            if (deleteDraft(context, draft.id, type) <= 0) {
                break;
            }
        }
    }

    /**
     * The text sent for a comment. A reply names its target: by floor under an anonymous post, by
     * name otherwise.
     */
    public static String formatComment(String text, SnsCommentItem replyTo, boolean anonymous) {
        if (replyTo == null) {
            return text;
        }
        if (anonymous) {
            return "回复" + replyTo.floor + "楼：" + text;
        }
        String name = replyTo.name == null ? "" : replyTo.name;
        return "回复" + MentionHelper.encodeAt(name, replyTo.uid) + "：" + text;
    }

    /**
     * The text a forward of target starts with: the forward chain "//@name:message" of a target
     * that itself forwards another post; empty for an original post.
     */
    public static String buildForwardText(Context context, SnsPostItem target) {
        if (target == null || target.postType != 1) {
            return "";
        }
        String name = target.name == null ? "" : target.name;
        String message = target.forwardMessage == null ? "" : target.forwardMessage;
        if (target.isAnonymous == 1) {
            return "//" + message;
        }
        return "//" + MentionHelper.encodeAt(name, target.uid) + ":" + message;
    }

    /**
     * Shows the mentions of raw text; each shown mention is put into replaceMap with its encoded
     * tag, so the edited text can be encoded again before it is sent.
     */
    public static SpannableString buildSpannable(Context context, String raw, Map<String, String> replaceMap,
            MentionSpan.MentionClickListener listener) {
        return MentionHelper.buildSpannable(context, raw, replaceMap, listener);
    }

    /**
     * Generated text of a profile post (types 3, 4 and 5): what the user changed. Other posts
     * give their own description.
     */
    public static String getDescription(SnsPostItem post) {
        if (post == null) {
            return "";
        }
        switch (post.postType) {
            case 3:
                return TextUtils.isEmpty(post.workInfo) ? "更新了工作经历" : "更新了工作经历：" + post.workInfo;
            case 4:
                return TextUtils.isEmpty(post.eduInfo) ? "更新了教育经历" : "更新了教育经历：" + post.eduInfo;
            case 5:
                return TextUtils.isEmpty(post.profile) ? "更换了头像" : "更新了个人资料";
            default:
                return post.descroption == null ? "" : post.descroption;
        }
    }
}
