package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.R;

/** Privacy: share the location, sync the phone's contacts, the blacklist. */
public class PrivacySettingActivity extends SettingsListActivity {

    @Override
    protected int layoutId() {
        return R.layout.xhalo_layout_settings_privacy;
    }

    @Override
    protected int titleId() {
        return R.string.xhalo_setting_privacy_title;
    }

    @Override
    protected void addRows() {
        addSwitch(R.string.xhalo_setting_privacy_share_location, ModuleSettings.SHARE_LOCATION);
        addSwitch(R.string.xhalo_setting_privacy_contact_sync, ModuleSettings.CONTACT_SYNC);
        addLink(R.string.xhalo_setting_privacy_blacklist, BlacklistActivity.class);
    }
}
