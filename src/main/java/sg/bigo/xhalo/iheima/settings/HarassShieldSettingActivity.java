package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.R;

/** Harassment: the do-not-disturb hours, the shielded numbers, the blacklist. */
public class HarassShieldSettingActivity extends SettingsListActivity {

    @Override
    protected int layoutId() {
        return R.layout.xhalo_activity_shield_setting;
    }

    @Override
    protected int titleId() {
        return R.string.xhalo_setting_anti_harass;
    }

    @Override
    protected void addRows() {
        // The first row reuses the screen's title as its label.
        addLink(R.string.xhalo_setting_anti_harass, AntiHarassSettingActivity.class);
        addLink(R.string.xhalo_shield_contact, ShieldListActivity.class);
        addLink(R.string.xhalo_setting_blacklist, BlacklistActivity.class);
    }
}
