package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.R;

/** Chats: the enter key sends the message. */
public class GeneralChatSettingActivity extends SettingsListActivity {

    @Override
    protected int layoutId() {
        return R.layout.xhalo_activity_general_chat_setting;
    }

    @Override
    protected int titleId() {
        return R.string.xhalo_setting_chat_title;
    }

    @Override
    protected void addRows() {
        // Off by default; read only through isOn, not handed to the notifier or the service.
        addSwitch(R.string.xhalo_setting_chat_enter_sends, ModuleSettings.ENTER_SENDS);
    }
}
