package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.R;

/** Message notifications: on or off, with sound, with vibration, with the group's name. */
public class MessageSettingActivity extends SettingsListActivity {

    @Override
    protected int layoutId() {
        return R.layout.xhalo_layout_settings_message;
    }

    @Override
    protected int titleId() {
        return R.string.xhalo_setting_message_title;
    }

    @Override
    protected void addRows() {
        // Rows in the order added; all four switches are on by default.
        addSwitch(R.string.xhalo_setting_message_notify, ModuleSettings.NOTIFY);
        addSwitch(R.string.xhalo_setting_message_sound, ModuleSettings.SOUND);
        addSwitch(R.string.xhalo_setting_message_vibrate, ModuleSettings.VIBRATE);
        // The group-name switch goes to the notifier only, not the service.
        addSwitch(R.string.xhalo_setting_message_show_group_name, ModuleSettings.SHOW_GROUP_NAME);
    }
}
