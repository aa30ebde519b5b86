package com.yy.iheima.community;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.impeach.ImpeachActivity;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.module.sns.data.SnsCommentItem;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.yymeet.R;

/**
 * Shared pieces of the community screens: the post menu, copying text, the user's community
 * level, friend count, and the broadcast telling every screen that a post changed.
 */
public class CommunityUtils {
    /**
     * Receivers read the KEY_ extras below; the deleted action carries only the long extra
     * post_id.
     */
    public static final String ACTION_POST_CHANGED = "com.yy.yymeet.action.NOTIFY_SNS_POST_INFO_CHANGED";
    public static final String ACTION_POST_DELETED = "com.yy.yymeet.action.NOTIFY_SNS_POST_DELETED";
    public static final String KEY_POST = "key_sns_post_item";
    public static final String KEY_ADD_COMMENT = "key_sns_add_comment";
    public static final String KEY_REMOVE_COMMENT = "key_sns_remove_comment";
    public static final String KEY_ADD_LIKE = "key_sns_add_like";
    public static final String KEY_REMOVE_LIKE = "key_sns_remove_like";
    public static final String KEY_ADD_FORWARD = "key_sns_add_forward";
    /** Report type of a post in the report screen. */
    static final int IMPEACH_TYPE_POST = 1;

    /** Where a tapped comment row sits, so the list can keep it above the keyboard. */
    public static class CommentCallback {
        public int position;
        /** Bottom of the tapped row in list coordinates. */
        public int y;

        public CommentCallback(int position, int y) {
            this.position = position;
            this.y = y;
        }
    }

    /** Told that the user wants to answer a comment (null: the post itself). */
    public interface CommentListener {
        void onCommentReply(SnsCommentItem comment, CommentCallback info);
    }

    /**
     * Broadcasts that a post changed; receivers update their copy of it. Any of the items may be
     * null.
     */
    public static void notifyPostChanged(SnsPostItem post, SnsCommentItem addComment, SnsCommentItem removeComment,
            SnsLikeItem addLike, SnsLikeItem removeLike, SnsPostItem addForward) {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_POST_CHANGED);
        // Null items are still put, so receivers read null under those keys.
        intent.putExtra(KEY_POST, post);
        intent.putExtra(KEY_ADD_COMMENT, addComment);
        intent.putExtra(KEY_REMOVE_COMMENT, removeComment);
        intent.putExtra(KEY_ADD_LIKE, addLike);
        intent.putExtra(KEY_REMOVE_LIKE, removeLike);
        intent.putExtra(KEY_ADD_FORWARD, addForward);
        context.sendBroadcast(intent);
    }

    /** Broadcasts that a post was deleted. */
    public static void notifyPostDeleted(long postId) {
        Context context = MyApplication.getAppContext();
        if (context != null) {
            Intent intent = new Intent(ACTION_POST_DELETED);
            intent.putExtra("post_id", postId);
            context.sendBroadcast(intent);
        }
    }

    /** Puts text on the clipboard; false when there is none or no clipboard. */
    public static boolean copyToClipboard(Context context, String text) {
        // Null text is refused; an empty string is copied.
        if (context == null || text == null) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /** Offers to copy a post's text (on a long press). */
    public static void showCopyDialog(final Context context, final String text) {
        // Null or empty text shows no dialog.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(new CharSequence[] {context.getString(R.string.community_copy)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (copyToClipboard(context, text)) {
                                    Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, R.string.community_copy_fail, Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                .show();
    }

    /**
     * The "more" menu of a post: copy its text, open the poster's posts (when allowed) and report
     * it; the user's own post offers delete instead of report when onDelete is given. Returns the
     * dialog shown, which replaces a previous one still open.
     */
    public static ActionSheetDialog showMoreDialog(final Context context, ActionSheetDialog previous,
            final SnsPostItem post, boolean showUserPosts, final Runnable onDelete) {
        // Only one menu at a time: a previous one still open is closed first.
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        // No post: the closed previous dialog is returned and nothing new is shown.
        if (post == null) {
            return previous;
        }
        // myUid is 0 while the service is unbound.
        final boolean mine = post.uid == myUid();
        // An anonymous post never offers the poster's posts.
        final boolean userPosts = showUserPosts && post.isAnonymous != 1;
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.addItem(R.string.community_copy);
        if (userPosts) {
            dialog.addItem(R.string.community_user_posts);
        }
        // The user's own post without onDelete gets neither delete nor report.
        final boolean canDelete = mine && onDelete != null;
        if (canDelete) {
            dialog.addItem(R.string.delete);
        } else if (!mine) {
            dialog.addItem(R.string.community_report);
        }
        dialog.setCancelText(R.string.cancel);
        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    // postType 1 copies the forward message, any other type the post text; missing
                    // text copies an empty string.
                    String text = post.postType == 1 ? post.forwardMessage : post.descroption;
                    if (copyToClipboard(context, text == null ? "" : text)) {
                        Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Item order is copy, optional user posts, then delete or report; so that last
                // item is index 2 with user posts and 1 without, and i maps both to 1.
                int i = userPosts ? index - 1 : index;
                if (userPosts && index == 1) {
                    Intent intent = new Intent(context, UserFeedListActivity.class);
                    intent.putExtra("key_uid", post.uid);
                    intent.putExtra("key_name", post.name);
                    intent.putExtra("key_gender", post.gender);
                    context.startActivity(intent);
                } else if (i == 1 && canDelete) {
                    onDelete.run();
                } else if (i == 1 && !mine) {
                    Intent intent = new Intent(context, ImpeachActivity.class);
                    intent.putExtra("extra_type", IMPEACH_TYPE_POST);
                    // The uid goes as an unsigned decimal string, e.g. -1 becomes 4294967295.
                    intent.putExtra("extra_peer_uid", String.valueOf(post.uid & 0xFFFFFFFFL));
                    context.startActivity(intent);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The user's community level, given by the server: 3 and above may see anonymous posters.
     */
    public static int getPermissionLevel() {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return 0;
        }
        // Keyed by uid, so each account on the device keeps its own level; 0 when unset or without
        // a context.
        return context.getSharedPreferences("sns_preference", Context.MODE_PRIVATE)
                .getInt("keyPermissionLevel_" + myUid(), 0);
    }

    public static void setPermissionLevel(int level) {
        Context context = MyApplication.getAppContext();
        if (context != null) {
            // commit writes synchronously, so a read right after sees the new level.
            context.getSharedPreferences("sns_preference", Context.MODE_PRIVATE).edit()
                    .putInt("keyPermissionLevel_" + myUid(), level).commit();
        }
    }

    /** How many friends the user has; anonymous posting needs at least 8. */
    public static int getFriendCount() {
        Context context = MyApplication.getAppContext();
        // Counts the friend uids in the contact table; 0 without a context.
        return context == null ? 0 : ContactDao.getFriendUids(context).size();
    }

    static int myUid() {
        try {
            return YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            // 0 while the service is unbound.
            return 0;
        }
    }
}
