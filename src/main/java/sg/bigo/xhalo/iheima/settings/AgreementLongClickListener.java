package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.drarimex.sdk.util.DebugFlags;

/** A long press on the agreement row offers the call test modes, in debug mode only. */
final class AgreementLongClickListener implements View.OnLongClickListener {
    final AboutActivity activity;

    AgreementLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!DebugFlags.debugMode) {
            // Outside debug mode it returns false, so the long press is not consumed.
            return false;
        }
        activity.showCallTestModeDialog();
        return true;
    }
}
