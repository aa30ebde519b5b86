/*
 * Renders a post's latest comments under a video as styled text lines. Each comment becomes a
 * TextView with a clickable author name, an optional clickable reply target, and then the comment
 * text with expressions converted by MentionUtil. A header text either invites a new comment or
 * offers to show all of them, and opens the comment list when tapped. One ContactSyncCallback,
 * made at init, is shared by every span and conversion built here.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.data.ContactSyncCallback;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MentionUtil;
import sg.bigo.xhalo.iheima.community.util.TimeFormatter.ClickableSpanTouchListener;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.drarimex.sdk.module.message.MentionUtils.MentionSpan;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoCommentItem;

public class SimpleVideoCommentView extends LinearLayout {
    LinearLayout commentContainer;
    TextView commentCountView;
    ContactSyncCallback syncCallback;
    boolean expanded = false;

    public SimpleVideoCommentView(Context context) {
        super(context);
        initView(context);
    }

    public SimpleVideoCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public SimpleVideoCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // It is created before inflation, once per view, and reused by every bind.
        syncCallback = new CommentLoadCallback(this, context);

        inflate(context, R.layout.xhalo_layout_videocommunity_comment_info, this);
        commentContainer = (LinearLayout) findViewById(R.id.ll_videocomment_container);
        commentCountView = (TextView) findViewById(R.id.tv_video_total_comment);
    }

    public void bindComments(int totalCommentCount, long postId, int commentCount,
            List<VideoCommentItem> commonts) {
        // When the list already holds every comment (count 3, list of 3), the header invites a
        // comment. With a count of 10 and 3 listed, it uses the show-all string formatted with 10.
        if (commentCount <= commonts.size()) {
            commentCountView.setText("我要评论");
        } else {
            commentCountView.setText(getContext().getString(R.string.xhalo_community_show_all_comment, commentCount));
        }
        // A new listener is set on each bind, so it always carries the current post id and total.
        commentCountView.setOnClickListener(new CommentsOpenListener(this, postId, totalCommentCount));

        // The container is cleared first, so a repeated bind replaces the lines instead of
        // appending to them.
        commentContainer.removeAllViews();
        commentContainer.setOrientation(VERTICAL);
        int itemCount = 0;
        for (VideoCommentItem model : commonts) {

            TextView commentView = new TextView(getContext());
            // The parse result holds the body text in first and, for replies, a uid and name pair
            // in second. A null result skips the comment without counting it toward the limit.
            Pair<String, Pair<Integer, String>> c = MentionUtil.parseReplyComment(model.com_msg);
            if (c == null) {
                continue;
            }
            SpannableString commentString = MentionUtil.toExpressionText(getContext(), c.first,
                    syncCallback, null);

            // A null nickname becomes an empty string, giving a zero-length author span.
            String name = model.nick_name == null ? "" : model.nick_name;
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            builder.setSpan(new MentionSpan(model.uid, getContext(), syncCallback, true, getContext()
                    .getResources().getColor(R.color.xhalo_black)), 0, name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The reply form needs a non-null, non-zero uid and a non-empty parsed name. Anything
            // else falls back to a plain "name: " prefix.
            if (c.second != null && c.second.first != null &&
                    !TextUtils.isEmpty(c.second.second) && c.second.first != 0) {
                String hint = getContext().getString(R.string.xhalo_community_reply);
                int repliedUid = c.second.first;
                // The item's own reply_name takes precedence; the parsed name is used only when
                // reply_name is empty.
                String replied = (TextUtils.isEmpty(model.reply_name) ? c.second.second
                        : model.reply_name);
                // Offsets are taken before appending. For the name "Ann" and a 4-character hint,
                // the replied name spans 7 to 7 plus its length.
                int replyStart = builder.length() + hint.length();
                int replyEnd = replyStart + replied.length();
                builder.append(hint + replied + ": ");
                // Math.min keeps the span end within the builder's length.
                builder.setSpan(new MentionSpan(repliedUid, getContext(), syncCallback, true,
                        getContext().getResources().getColor(R.color.xhalo_sharemedia_text_highlight)),
                        replyStart, Math.min(builder.length(), replyEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(": ");
            }

            builder.append(commentString);
            commentView.setText(new SpannableString(builder));
            commentView.setTextSize(14);
            commentView.setTextColor(getContext().getResources().getColor(R.color.color999999));

            // A highlight color of 0 removes the tint drawn while a span is pressed.
            commentView.setHighlightColor(0);
            // This listener routes taps on the text to its clickable spans.
            commentView.setOnTouchListener(new ClickableSpanTouchListener());

            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DisplayUtils.dpToPx(4);
            commentView.setTag(model);
            // Inserting at index 0 reverses the order, so the first comment in the list ends up at
            // the bottom.
            commentContainer.addView(commentView, 0, lp);
            itemCount++;
            // no more than 15 items
            if (itemCount >= 15) {
                break;
            }
        }
    }
}
