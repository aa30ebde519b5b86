/*
 * Click handler that dismisses its dialog and then finishes the receptionists setting activity;
 * the clicked view is ignored, so any button it is attached to closes the screen.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class CancelClickListener implements View.OnClickListener {
    final ReceptionistsSettingActivity activity;
    final DialogButtonIds dialog;

    CancelClickListener(ReceptionistsSettingActivity activity, DialogButtonIds dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
