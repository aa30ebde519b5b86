/*
 * Hosts a follow list screen whose kind comes from the content_type extra (default 1) and whose
 * user comes from key_uid. onCreate picks the title from the type, then creates a
 * FollowListFragment, passes it the type and uid, and places it in the content container; a saved
 * content_type overrides the extra.
 */
package com.yy.iheima.community.mediashare.follows;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class FollowListActivity extends BaseActivity {

    private int contentType;
    public int uid;

    MutilWidgetRightTopbar topbar;
    FollowListFragment listFragment;

    private BroadcastReceiver receiver = new FollowListReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);

        Intent intent = getIntent();
        // Without an intent, contentType and uid stay 0, which takes the last title branch.
        if (intent != null) {
            contentType = intent
                    .getIntExtra("content_type",
                            1);
            uid = intent.getIntExtra("key_uid", 0);
        }
        // The saved value wins over the extra so a recreated screen keeps its kind.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("content_type")) {
            contentType = savedInstanceState
                    .getInt("content_type");
        }

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        if (contentType == 1) {
            topbar.setTitle("\u5173\u6ce8");
        } else if (contentType == 2) {
            topbar.setTitle("\u7c89\u4e1d");
        } else {
            topbar.setTitle("\u597d\u53cb");
        }

        // init runs before the fragment's views exist, since the loader setup and first load read
        // the type and uid it stores.
        listFragment = new FollowListFragment();
        listFragment.init(contentType, uid);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, listFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregister intent receiver
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {

        super.onSaveInstanceState(outState, persistentState);
        if (outState != null) {
            outState.putInt("content_type", contentType);
        }
    }
}
