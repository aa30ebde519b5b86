/*
 * Shows who liked a post by reading the post id and total like count from the launching intent,
 * which stay 0 when absent or when there is no intent, and placing a VideoLikeListFragment
 * configured with them into the content container.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public class VideoLikeListActivity extends BaseActivity {
	public static final String TAG = VideoLikeListActivity.class.getSimpleName();
    
    private MutilWidgetRightTopbar topbar;
    private VideoLikeListFragment likeListFragment;
    private long postId;
    private int totalLikes;
    
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        
        setContentView(R.layout.xhalo_activity_follow_list);
        
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        topbar.setTitle("喜欢");
        
        Intent it = getIntent();
        if (it != null) {
        	postId = it.getLongExtra("videolike_post_id", 0L);
        	totalLikes = it.getIntExtra("videolike_total_num", 0);
        }
        
        likeListFragment = new VideoLikeListFragment();
        // setPostInfo is called before the transaction is built, so the fragment holds both values
        // before it is attached and its loading begins.
        likeListFragment.setPostInfo(postId, totalLikes);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, likeListFragment).commit();
    }
}
