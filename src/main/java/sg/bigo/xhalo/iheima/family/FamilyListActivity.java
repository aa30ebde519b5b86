package sg.bigo.xhalo.iheima.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;

/**
 * The families a user without one may join, largest first (the ranking list by members), with
 * the entry to create a family.
 */
public class FamilyListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_family_list);
        MutilWidgetRightTextTopbar topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle("家族");
        topbar.setRightText("创建");
        // The right-hand text opens the create screen.
        topbar.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FamilyListActivity.this, CreateFamilyActivity.class));
            }
        });
        // Only on first creation. After a restore, the fragment manager re-adds the saved
        // fragment, and adding it again here would stack a second list.
        if (savedInstanceState == null) {
            ItemsFragment families = new ItemsFragment();
            Bundle args = new Bundle();
            args.putInt("type", 0);
            families.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, families)
                    .commit();
        }
    }
}
