/*
 * Settings screen for a night mode with a start and end hour, stored in the "xhalo_setting_pref"
 * preferences file. onCreate loads the hours (defaults 0 and 7) before it builds
 * NightModeTimePickerDialog with them, so loadSettings must run first. Tapping the check box
 * stores the inverted "night_mode" flag only when the ConfigServiceProxy call returns true, and
 * then redraws the box and the range row. Tapping the range text opens the picker; saveTimeRange
 * writes both hours and updates the fields that refreshTimeZoneView formats.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.NightModeTimePickerDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

public class AntiHarassSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AntiHarassSettingActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;
    private CheckBox nightModeCheck;
    private LinearLayout timeZoneLayout;
    private TextView timeZoneText;
    private SharedPreferences prefs;
    /**
     * Cached copies of the stored hours; saveTimeRange keeps them in step with the preferences.
     */
    private int beginHour;
    private int endHour;
    private NightModeTimePickerDialog timePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_settings_anti_harass);
        loadSettings();
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_setting_anti_harass);

        nightModeCheck = (CheckBox) findViewById(R.id.btn_anti_harass_setting);
        nightModeCheck.setOnClickListener(this);

        timeZoneLayout = (LinearLayout) findViewById(R.id.ll_time_zone);
        timeZoneText = (TextView) findViewById(R.id.tv_set_time_time_zone);
        timeZoneText.setOnClickListener(this);

        // The picker is created once with the hours loaded above and reused on every show.
        timePickerDialog = new NightModeTimePickerDialog(this, R.style.XhaloAlertDialog, beginHour, endHour);
        timePickerDialog.setOnTimeSetListener(new NightModeTimeListener(this));

        refreshTimeZoneView();
        refreshCheckBox();
    }

    /**
     * A CheckBox gets its checked state set; any other view gets one of two background drawables
     * instead.
     */
    private void setCheckedState(View v, boolean checked) {
        if (v instanceof CheckBox) {
            ((CheckBox) v).setChecked(checked);
        } else {
            if (checked) {
                v.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_yes);
            } else {
                v.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_no);
            }
        }
    }

    private void loadSettings() {
        this.prefs = this.getSharedPreferences("xhalo_setting_pref", MODE_PRIVATE);
        beginHour = prefs.getInt("night_mode_begin_time", 0);
        endHour = prefs.getInt("night_mode_end_time", 7);
    }

    final void saveTimeRange(int beginHour, int endHour) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("night_mode_begin_time", beginHour);
        editor.putInt("night_mode_end_time", endHour);
        // commit writes synchronously on the calling thread before the cached fields are updated.
        editor.commit();
        this.beginHour = beginHour;
        this.endHour = endHour;
    }

    private void saveNightMode(boolean nightModeEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("night_mode", nightModeEnabled);
        editor.commit();
    }

    /**
     * The stored preference, not the CheckBox, decides the state; it defaults to false when never
     * saved.
     */
    final boolean isNightModeEnabled() {
        boolean oldValue = prefs.getBoolean("night_mode", false);
        return oldValue;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_anti_harass_setting) {
            // The new value is the inverse of the stored flag, not of the box's own checked state.
            boolean nightMode = !isNightModeEnabled();
            try {
                if(ConfigServiceProxy.setDebugMode(nightMode)) {
                    saveNightMode(nightMode);
                    refreshCheckBox();
                    refreshTimeZoneView();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_set_time_time_zone) {
            timePickerDialog.show();
        }
    }

    private void refreshCheckBox() {
        setCheckedState(nightModeCheck, isNightModeEnabled());

    }

    final void refreshTimeZoneView() {
        if (isNightModeEnabled()) {
            timeZoneLayout.setVisibility(View.VISIBLE);
            // The format receives the begin and end hours, for example 0 and 7 with the defaults.
            timeZoneText.setText(String.format(getString(R.string.xhalo_message_setting_anti_harass_zone), beginHour, endHour));
        } else {
            // INVISIBLE keeps the row's space, so the layout does not shift when night mode is
            // switched off.
            timeZoneLayout.setVisibility(View.INVISIBLE);
        }
    }

}
