/*
 * Shows who liked a post. When more than three likes exist, it shows a total-count text that opens
 * the full like list. Otherwise, it shows a comma-separated line of clickable liker names, whose
 * taps go to likeSpanListener, a ShowToastCallback tied to this view.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.util.TimeFormatter.ClickableSpanTouchListener;
import sg.bigo.drarimex.sdk.module.message.MentionUtils.MentionSpan;
import sg.bigo.drarimex.sdk.module.message.MentionUtils.MentionSpan.UidClickListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;

public class SimpleVideoLikeView extends LinearLayout {

    TextView likeInfoView;
    UidClickListener likeSpanListener = new ShowToastCallback(this);

    public SimpleVideoLikeView(Context context) {
        super(context);
        initView(context);
    }

    public SimpleVideoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public SimpleVideoLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.xhalo_layout_videocommunity_like_info, this);
        likeInfoView = (TextView) findViewById(R.id.tv_video_like_info);
    }

    public void bindLikes(int likeNum, List<VideoLike> likes, long postId) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int effectLikeCount = 0;
        // Likes with an empty or null nickname are skipped together with their separator, so the
        // names Ann, "", Bo produce "Ann, Bo".
        for (int index = 0; index < likes.size(); index++) {
            VideoLike likeItem = likes.get(index);
            String name = likeItem.nick_name;
            if (!TextUtils.isEmpty(name)) {
                // effectLikeCount counts the names already written, so commas fall only between
                // names.
                if (effectLikeCount != 0) {
                    builder.append(", ");
                }
                int start = builder.length();
                builder.append(name);
                int end = builder.length();
                // Each span covers exactly its name, excluding the comma and space around it.
                builder.setSpan(new MentionSpan(likeItem.uid, getContext(), likeSpanListener, true,
                        getContext().getResources().getColor(R.color.xhalo_sharemedia_text_highlight)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                effectLikeCount++;
            }
        }
        // The branch depends on likeNum, not on how many names were built. With likeNum 5, the
        // built names are unused. With likeNum 2 and an empty list, the text is empty.
        if (likeNum > 3) {
            likeInfoView.setText(getContext().getString(R.string.xhalo_video_user_like_total, likeNum));
            likeInfoView.setTextColor(getResources().getColor(R.color.colorF53A66));
            // A new listener per bind carries this post's id and like count.
            likeInfoView.setOnClickListener(new LikeListOpenListener(this, postId, likeNum));
        } else {
            likeInfoView.setText(new SpannableString(builder));
            likeInfoView.setTextColor(getResources().getColor(R.color.xhalo_black));
            likeInfoView.setHighlightColor(0);
            // Span taps need this touch listener, because a plain TextView does not dispatch
            // clicks to its spans.
            likeInfoView.setOnTouchListener(new ClickableSpanTouchListener());
        }
    }

}
