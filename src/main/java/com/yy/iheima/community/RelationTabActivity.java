package com.yy.iheima.community;

import android.os.Bundle;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.relationshipnetwork.RelationShipRelationFragment;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * The relation network opened from the community tab: the people in the user's network and
 * today's recommendations.
 */
public class RelationTabActivity extends BaseActivity {
    MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_tab);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.community_relation_title);
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and replacing it would drop the restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new RelationShipRelationFragment()).commit();
        }
    }
}
