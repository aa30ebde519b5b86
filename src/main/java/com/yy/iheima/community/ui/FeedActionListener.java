package com.yy.iheima.community.ui;

import android.view.View;

import com.yy.sdk.module.sns.data.SnsFeedItem;

/**
 * Told when the comment, like or forward count of a post row was tapped (v is the tapped count).
 */
public interface FeedActionListener {
    void onFeedAction(View v, SnsFeedItem item, int position, View itemView);
}
