package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.R;

/** Calls: start on the speaker, vibrate when a call is answered, test the microphone. */
public class GeneralCallSettingActivity extends SettingsListActivity {

    @Override
    protected int layoutId() {
        return R.layout.xhalo_activity_general_call_setting;
    }

    @Override
    protected int titleId() {
        return R.string.xhalo_setting_call_title;
    }

    @Override
    protected void addRows() {
        // Rows appear in the order added. The speaker switch is off by default, the vibrate one
        // on.
        addSwitch(R.string.xhalo_setting_call_speaker, ModuleSettings.CALL_SPEAKER);
        addSwitch(R.string.xhalo_setting_call_vibrate_on_connect, ModuleSettings.CALL_VIBRATE_ON_CONNECT);
        addLink(R.string.xhalo_setting_call_voice_testing, VoiceTestingActivity.class);
    }
}
