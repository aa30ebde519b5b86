package sg.bigo.xhalo.iheima.family;

import android.os.Bundle;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.group.GroupSettingFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

/**
 * The settings of a family (logo, name, notice, join mode), filled from the family info the
 * caller passes; "save" sends what the user's role may change.
 */
public class FamilyInfoSettingActivity extends BaseActivity {
    static final String TAG = FamilyInfoSettingActivity.class.getSimpleName();

    GroupSettingFragment settingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a non-zero "group_gid" extra there is no family to edit, so the screen closes
        // before any layout is inflated.
        if (getIntent().getLongExtra("group_gid", 0L) == 0L) {
            finish();
            return;
        }
        setContentView(R.layout.xhalo_activity_setting_family);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle("家族设置");
        // The fragment is declared in the layout, so it exists once setContentView returns.
        settingManager = (GroupSettingFragment) getSupportFragmentManager().findFragmentById(R.id.frag_group_setting);
        settingManager.switchToFamilyMode();
        // Family mode is set before the intent's values are applied.
        settingManager.applyIntent(getIntent());
        findViewById(R.id.tv_save_family).setOnClickListener(new FamilyInfoSettingClickListener(this));
    }
}
