package com.yy.iheima.community.mediashare.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.community.mediashare.VideoLikeListActivity;
import com.yy.sdk.protocol.videocommunity.VideoLike;
import com.yy.yymeet.R;

import java.util.List;

/**
 * Like line under a video: the latest likers' names and the like count; a tap opens all likers.
 */
public class SimpleVideoLikeView extends TextView implements View.OnClickListener {
    /** Names shown before the count takes over. */
    static final int MAX_NAMES = 3;

    long postId;
    int likeCount;

    public SimpleVideoLikeView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public SimpleVideoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * count is shown as given and not derived from likes, which may hold fewer entries. At most
     * MAX_NAMES non-empty nicknames are joined; e.g. likers A, "", B, C, D give "A，B，C".
     */
    public void setLikes(int count, List<VideoLike> likes, long postId) {
        this.postId = postId;
        this.likeCount = count;
        StringBuilder names = new StringBuilder();
        int shown = 0;
        if (likes != null) {
            for (VideoLike like : likes) {
                if (shown == MAX_NAMES) {
                    break;
                }
                // Likers without a nickname are skipped and don't use up one of the MAX_NAMES
                // places.
                if (TextUtils.isEmpty(like.nick_name)) {
                    continue;
                }
                if (shown > 0) {
                    names.append("，");
                }
                names.append(like.nick_name);
                shown++;
            }
        }
        // With no named liker, including null or empty likes, only the count is shown.
        if (shown == 0) {
            setText(getContext().getString(R.string.community_mediashare_like_num, count));
        } else {
            setText(getContext().getString(R.string.community_like_names_count, names.toString(), count));
        }
    }

    @Override
    public void onClick(View v) {
        // A postId of 0, the value before setLikes runs, opens nothing.
        if (postId == 0) {
            return;
        }
        Intent intent = new Intent(getContext(), VideoLikeListActivity.class);
        intent.putExtra("videolike_post_id", postId);
        intent.putExtra("videolike_total_num", likeCount);
        getContext().startActivity(intent);
    }
}
