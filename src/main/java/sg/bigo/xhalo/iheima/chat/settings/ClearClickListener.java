/*
 * Click handler that dismisses its dialog and then asks the receptionists setting activity to
 * clear its data; the clicked view is ignored.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class ClearClickListener implements View.OnClickListener {
    final ReceptionistsSettingActivity activity;
    final DialogButtonIds dialog;

    ClearClickListener(ReceptionistsSettingActivity activity, DialogButtonIds dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.clearData();
    }
}
