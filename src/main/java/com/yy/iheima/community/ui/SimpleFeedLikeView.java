package com.yy.iheima.community.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.iheima.community.CommunityUserManager;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.yymeet.R;

import java.util.List;

/**
 * Like line under a post: the names of the latest likers and the total like count.
 */
public class SimpleFeedLikeView extends TextView {
    /** Names shown before the count takes over. */
    private static final int MAX_NAMES = 10;

    public SimpleFeedLikeView(Context context) {
        super(context);
    }

    public SimpleFeedLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindLikes(int likeCount, List<SnsLikeItem> likes) {
        StringBuilder names = new StringBuilder();
        int shown = 0;
        if (likes != null) {
            for (SnsLikeItem like : likes) {
                // At most ten names are taken.
                if (shown == MAX_NAMES) {
                    break;
                }
                String name = CommunityUserManager.getInstance().getName(like.uid);
                if (TextUtils.isEmpty(name)) {
                    name = like.name;
                }
                // Likers with no known name are skipped and not counted, so later likers can fill
                // the ten slots.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (shown > 0) {
                    // A full-width comma separates the names.
                    names.append("，");
                }
                names.append(name);
                shown++;
            }
        }
        // When the total exceeds the names shown, the count is added; 12 likes with 10 named shows
        // the names plus 12. Zero likes with no names gives "".
        if (likeCount > shown) {
            setText(getContext().getString(R.string.community_like_names_count, names.toString(), likeCount));
        } else {
            setText(names.toString());
        }
    }
}
