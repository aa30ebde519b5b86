package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;

/** The birthday picked in the date dialog of the profile screen. */
final class PhotoSourceClickListener implements DatePickerDialogFragment.OnDateSetListener {

    private final CompleteUserInfoActivity activity;

    PhotoSourceClickListener(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        activity.onBirthdayPicked(year, month, day);
    }
}
