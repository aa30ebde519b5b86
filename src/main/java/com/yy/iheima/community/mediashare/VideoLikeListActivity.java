/*
 * Shows who liked one post: reads the post id and total like count from the launching intent (0
 * when missing) and hosts a VideoLikeListFragment in the content container under a top bar with a
 * fixed title.
 */
package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * 视频社区--表态列表
 * 
 */
public class VideoLikeListActivity extends BaseActivity {

    private MutilWidgetRightTopbar topbar;
    private VideoLikeListFragment fragment;

    private long postId;
    private int totalNum;

    public static final String TAG = VideoLikeListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        topbar.setTitle("喜欢");
        Intent intent = getIntent();
        if (intent != null) {
            this.postId = intent.getLongExtra("videolike_post_id", 0L);
            this.totalNum = intent.getIntExtra("videolike_total_num", 0);
        }
        fragment = new VideoLikeListFragment();
        // The post info is set before the fragment is committed, because the fragment passes it to
        // its loader when it starts.
        fragment.setPostInfo(this.postId, this.totalNum);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

}
