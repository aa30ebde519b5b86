/*
 * Click handler that dismisses its dialog and flips the no-disturb setting on the activity's
 * editInfo.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class NoDisturbClickListener implements View.OnClickListener {
    final ReceptionistsSettingActivity activity;
    final DialogButtonIds dialog;

    NoDisturbClickListener(ReceptionistsSettingActivity activity, DialogButtonIds dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.editInfo.setNoDisturb(!this.activity.editInfo.isNoDisturb());
        // The change listener is optional and is notified before the view refresh; originalInfo is
        // left alone, so editInfo now differs from it.
        if (this.activity.changeListener != null) {
            this.activity.changeListener.onInfoChanged(this.activity.editInfo);
        }
        this.activity.refreshView();
    }
}
