/*
 * List adapter for video comments. Each row is bound through a reused view holder that fills the
 * avatar, name, comment text, relative time and a label shown when the commenter owns the post. A
 * missing avatar or nickname is taken from a user-info cache, whose callbacks update the holder
 * later. For a reply, the target's name is fetched asynchronously and put in front of the text. A
 * long press opens a one-item dialog: delete for the viewer's own comment, report for anyone
 * else's. The chosen action goes to the service through callback objects that read the holder's
 * comment and position. Both uid checks compare against myUid and postOwnerUid, which stay 0 until
 * their setters run.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MentionUtil;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.community.util.TimeFormatter;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.xhalo.iheima.widget.textview.VariableFontTextView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.drarimex.sdk.protocol.userinfo.ExtraMsgItem;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;

public class CommentAdapter extends BaseAdapter {
    /**
     * Viewer's uid. It decides delete versus report in showOptions and keys the stored report
     * record read by ReportCallback.
     */
    int myUid;
    /**
     * Rows whose commenter uid equals this value show the maker label.
     */
    private int postOwnerUid;
    Context             context;
    /**
     * Raw items; getView casts each one to VideoComment, so any other element type throws
     * ClassCastException. The list is null until the first setComments, and getCount and getItem
     * treat that as empty.
     */
    List<Object>        comments;

    /**
     * Called after a deletion succeeds, with the comment id and the row index it held before
     * removal.
     */
    public CommentDeleteListener deleteListener;
    public CommentClickListener clickListener;

    public void setPostOwnerUid(int postOwnerUid) {
        this.postOwnerUid = postOwnerUid;
    }

    public void setMyUid(int mUid){
        this.myUid = mUid;
    }

    public CommentAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's list, so
     * removals made here do not reach the caller. It does not call notifyDataSetChanged, and a
     * null argument throws from addAll.
     */
    public void setComments (List<Object> cursor){
        if (comments == null){
            comments = new ArrayList<>();
        }
        comments.clear();
        comments.addAll(cursor);
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated with no root, so layout_ attributes on the layout's root element are
            // ignored.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xhalo_item_community_ms_comment, null);
            CommentViewHolder holder = new CommentViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        }
        CommentViewHolder holder = (CommentViewHolder) view.getTag();
        // A fresh VideoCommentItem is built on every bind, so an avatar URL or nickname that bind
        // stores on it is lost the next time the row is bound.
        VideoCommentItem item = new VideoCommentItem();
        item.changeFromVideoComment((VideoComment) getItem(position));
        holder.bind(item, position);
        return view;
    }

    public static class ClickPosition {
        public int height;
        public int position;
    }

    public interface CommentDeleteListener {
        public void onCommentDeleted(long commentId, int index);
    }

    public interface CommentClickListener {
        public void onCommentClick(VideoCommentItem comment, ClickPosition pos);
    }

    /**
     * Holds one row's views and its current comment and position. The callback classes keep a
     * reference to the holder, so they act on whatever the row shows when they fire; the uid
     * checks in the cache callbacks exist for that reason.
     */
    class CommentViewHolder implements View.OnClickListener,View.OnLongClickListener {
        final CommentAdapter adapter = CommentAdapter.this;
        View                itemView;
        YYAvatar            avatarView;
        TextView            nameView;
        TextView            timeView;
        TextView            makerLabel;
        VariableFontTextView            contentView;
        int 				position;
        /**
         * Shared by the mention spans in the comment text and in the reply prefix; tapping a name
         * opens that user's contact page.
         */
        MentionUtils.MentionSpan.UidClickListener replyListener = new UserClickCallback(this);
        boolean isOwnComment;
        VideoCommentItem comment;

        /**
         * Called once per inflated view. The whole row and the avatar both send clicks to onClick,
         * which tells them apart by view identity.
         */
        public void bindViews(View itemView){
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            this.itemView = itemView;
            avatarView = (YYAvatar) itemView.findViewById(R.id.image_item_avatar);
            makerLabel = (TextView) itemView.findViewById(R.id.tv_video_maker);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (VariableFontTextView) itemView.findViewById(R.id.tv_comment_text);
            contentView.setOnTouchListener(new TimeFormatter.ClickableSpanTouchListener());
            avatarView.setOnClickListener(this);
        }

        public void bind(VideoCommentItem comment, final int position) {
            this.position = position;
            this.comment = comment;
            LevelLogUtil.debug("MediaShareDetailAdapter", "setComment post_id" + comment.post_id + ",avatarUrl" + comment.avatarUrl + ",com_msg" + comment.com_msg + ",comment_time" + comment.comment_time);
            if (this.comment == null) return;
            // With no avatar URL on the item, a cache entry returned at once is used right away,
            // and CommentAvatarCallback covers a load that finishes later.
            if (TextUtils.isEmpty(comment.avatarUrl)) {
                UserInfoCache.CachedUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(comment.uid, new CommentAvatarCallback(this));
                if(userInfo != null){
                    avatarView.setImageUrl(userInfo.headIconUrl);
                    comment.avatarUrl=userInfo.headIconUrl;
                }
            }
            // Runs even when no URL was found, so the avatar is set from whatever the item holds.
            avatarView.setImageUrl(comment.avatarUrl);

            String nick_name = "";
            if (TextUtils.isEmpty(comment.nick_name)) {

                // A nickname found here is only stored on the item; nameView is filled separately
                // below.
                UserInfoCache.CachedUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(comment.uid, new CommentNickCallback(this));
                if (userInfo != null) {
                    comment.nick_name = userInfo.nickName;
                }
            }
            nick_name = comment.nick_name;
            if (comment != null) {
                // The shown name always comes from UserInfoLoader through ContactNameCallback, not
                // from comment.nick_name.
                UserInfoLoader.getInstance().getUserInfoByUid(comment.uid, new ContactNameCallback(this));
            }
            if (comment.com_msg != null) {
                // The result's second part holds an Integer uid and a string; both are needed to
                // build the reply form.
                Pair<String, Pair<Integer, String>> content = MentionUtil.parseReplyComment(comment.com_msg);

                if (content != null) {
                    SpannableString replyText = MentionUtil.toExpressionText(adapter.context, content.first, replyListener, null);
                    // Plain text is shown when there is no reply target: the pair is missing, the
                    // uid is null or 0, or the string is empty.
                    if (content.second == null || content.second.first == null || TextUtils.isEmpty(content.second.second) || content.second.first == 0) {
                        contentView.setText(replyText);
                    } else {
                        final SpannableStringBuilder builder = new SpannableStringBuilder("");
                        final String prefix = adapter.context.getString(R.string.xhalo_community_reply);

                        final int userId = content.second.first;
                        // The reply form is written only when ReplyNameCallback receives the
                        // target's contact info; until then contentView keeps its earlier text.
                        UserInfoLoader.getInstance().getUserInfoByUid(userId, new ReplyNameCallback(this, prefix, builder, userId, replyText));
                    }
                } else {
                    contentView.setText("");
                }
            }
            contentView.setTextSize(14);
            timeView.setText(TimeFormatter.formatRelativeTime(context, comment.comment_time));
            // The maker label is set in both branches, so a recycled row never keeps a stale
            // label.
            if(comment.uid == postOwnerUid){
                makerLabel.setVisibility(View.VISIBLE);
            }else{
                makerLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if(v == avatarView){
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanEnterOtherPersonalPage",null,null);
                ContactLauncher.openContactByUid(context, comment.uid);
            } else{
                if (clickListener != null) {
                    CommentAdapter.ClickPosition pos = new CommentAdapter.ClickPosition();
                    pos.position = position;
                    // The row's current on-screen height, measured at click time.
                    pos.height = itemView.getHeight();
                    clickListener.onCommentClick(comment, pos);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            showOptions();
            return true;
        }

        /**
         * isOwnComment records which single item was added, so ReportOptionListener can run the
         * matching action for index 0.
         */
        private void showOptions(){
            final ItemOptionsDialog dialog = new ItemOptionsDialog(adapter.context);
            String title = "请选择";
            dialog.setTitle(title);
            if(comment.uid == myUid){
                dialog.addItem(R.string.xhalo_delete);
                isOwnComment = true;
            }else{
                dialog.addItem(R.string.xhalo_recruit_my_report);
                isOwnComment = false;
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setItemClickListener(new ReportOptionListener(this, dialog));
            dialog.show();
        }


        /**
         * Asks the service to delete this comment; DeleteCallback removes the row on success.
         * Nothing is sent when post_id is 0. If the service is unbound, the exception is only
         * printed and the user gets no feedback.
         */
        final void deleteComment() {
            // The log masks post_id to its low 32 bits as an unsigned value, so -1 prints as
            // 4294967295.
            LevelLogUtil.debug("MediaShareDetailAdapter", "deleteComment: postId" + (comment.post_id&0xFFFFFFFFl));
            if (comment.post_id == 0) {
                return;
            }
            try {
                VideoCommunityLet.deleteObj((byte)1, comment.comment_id, comment.post_id, new DeleteCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }


        /**
         * Nothing is sent when uid or post_id is 0. A comment already recorded as reported by this
         * viewer only shows a toast. Otherwise the extras are sent and ReportCallback records the
         * report on success.
         */
        final void reportComment(){
            if (comment.uid == 0 || comment.post_id == 0) {
                return;
            }

            if (KkPreferences.isImpeachComment(context, myUid, comment.comment_id)) {
                Toast.makeText(context, "您已举报过，我们将尽快处理！", Toast.LENGTH_SHORT).show();
            } else {
                List<ExtraMsgItem> extras = new ArrayList<ExtraMsgItem>();
                // The uid is masked to unsigned, so a negative int such as -2 is sent as
                // 4294967294.
                extras.add(new ExtraMsgItem((byte) 0x01, String.valueOf(comment.uid & 0xFFFFFFFFL))); // 被举报人
                extras.add(new ExtraMsgItem((byte) 0x02, String.valueOf(comment.post_id)));
                extras.add(new ExtraMsgItem((byte) 0x03, String.valueOf(comment.comment_id)));
                // String.valueOf turns a null nickname into the text "null".
                extras.add(new ExtraMsgItem((byte) 0x0F, String.valueOf(comment.nick_name)));
                try {
                    UserServiceOutlets.impeach((byte) 9, 0, "", extras, new ReportCallback(this));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
