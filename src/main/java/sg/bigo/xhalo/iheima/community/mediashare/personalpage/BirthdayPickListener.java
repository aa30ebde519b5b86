package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import java.util.Locale;

import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;

/**
 * Birthday picker: the date (month counted from 0, as Calendar does) is kept as "yyyy-MM-dd",
 * the form ContactInfoStruct.birthdayToCalendar reads.
 */
class BirthdayPickListener implements DatePickerDialogFragment.OnDateSetListener {
    final VideoCommunityPersonalPageEditActivity activity;

    BirthdayPickListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Locale.US keeps ASCII digits on any device. For example, format(1990, 0, 5) gives
     * "1990-01-05".
     */
    static String format(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // Without userInfo the pick is dropped and the shown text is unchanged.
        if (activity.userInfo == null) {
            return;
        }
        String birthday = format(year, month, day);
        activity.userInfo.birthday = birthday;
        activity.birthdayText.setText(birthday);
    }
}
