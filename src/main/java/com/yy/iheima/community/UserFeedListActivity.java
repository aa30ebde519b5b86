/*
 * Hosts a FeedListFragment for one user's feed, set up from intent extras. A uid of 0, which is
 * also the default when key_uid is missing, means the user's own feed: the title is fixed text and
 * a publish button is added to the top bar. Otherwise the title is chosen by gender. The fragment
 * is configured before it replaces R.id.content, and its content type is MINE in both cases.
 */
package com.yy.iheima.community;

import android.os.Bundle;
import android.widget.ImageButton;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class UserFeedListActivity extends BaseActivity {
    MutilWidgetRightTopbar topBar;
    FeedListFragment feedFragment;
    private String userName;
    private String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_community_user_feedlist);

        // MaskListActivity sets key_uid, key_anonymous and key_from_mask but not key_gender or
        // key_name, so on that path gender falls back to "2" and userName is null.
        final int uid = getIntent().getIntExtra("key_uid", 0);
        final boolean anonymous = getIntent().getBooleanExtra("key_anonymous", false);
        final boolean fromMask = getIntent().getBooleanExtra("key_from_mask", false);
        this.gender = getIntent().getStringExtra("key_gender");

        if(this.gender == null){
            gender = "2";
        }

        userName = getIntent().getStringExtra("key_name");
        this.topBar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);

        if(uid == 0){
            this.topBar.setTitle("我的动态");
            ImageButton publishButton = new ImageButton(this);
            publishButton.setBackgroundResource(R.drawable.topbar_btn);
            publishButton.setImageResource(R.drawable.ic_community_publish);
            topBar.addRightView(publishButton, true);

            publishButton.setOnClickListener(new PublishClickListener(this));
        }else {
            // "2" selects the _nomal title, "0" the _male title, and any other string the _female
            // title.
            if (gender.equals("2")) {
                this.topBar.setTitle(R.string.community_user_feed_list_title_nomal);
            } else if (gender.equals("0")) {
                this.topBar.setTitle(R.string.community_user_feed_list_title_male);
            } else {
                this.topBar.setTitle(R.string.community_user_feed_list_title_female);
            }
        }

        this.feedFragment = new FeedListFragment();

        // Another user's feed gets type 2 when anonymous and 1 otherwise; the own feed passes uid
        // 0 and type 0. Example: anonymous uid 5 opened from the mask list gives setFeedParams(5,
        // 2, false, true, "2", null).
        if(uid != 0)
            this.feedFragment.setFeedParams(uid,  anonymous ? (byte) 2 : (byte) 1, false, fromMask, gender, userName);
        else
            this.feedFragment.setFeedParams(0,  (byte) 0, false, fromMask, gender, userName);

        this.feedFragment.setContentType(FeedListFragment.ContentType.MINE);

        getSupportFragmentManager().beginTransaction().replace(R.id.content, this.feedFragment).commit();
    }
}
