package sg.bigo.xhalo.iheima.login;

import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;

/** The picked birthday goes into the birthday field as y-m-d (1990-1-2). */
final class DatePickedCallback implements DatePickerDialogFragment.OnDateSetListener {
    final EnterUserInfoActivity activity;

    DatePickedCallback(EnterUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The numbers go in unpadded: year 1990, month 1, day 2 give "1990-1-2".
     */
    @Override
    public void onDateSet(int year, int month, int day) {
        activity.birthdayView.setText(year + "-" + month + "-" + day);
    }
}
