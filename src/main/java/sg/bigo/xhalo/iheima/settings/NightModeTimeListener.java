package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.iheima.widget.NightModeTimePickerDialog;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/** Keeps the chosen quiet hours, hands them to the service and shows them. */
final class NightModeTimeListener implements NightModeTimePickerDialog.OnTimeSetListener {

    private final AntiHarassSettingActivity activity;

    NightModeTimeListener(AntiHarassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(int beginHour, int endHour) {
        activity.saveTimeRange(beginHour, endHour);
        try {
            ConfigServiceProxy.setQuietHours(activity.isNightModeEnabled(), beginHour, endHour);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        activity.refreshTimeZoneView();
    }
}
