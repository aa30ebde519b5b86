package sg.bigo.xhalo.iheima.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * OK of the call test mode choice (debug mode): the picked mode is reported. DebugFlags keeps the
 * mode it loaded for the user and has no setter yet, so the pick lasts until it gains one.
 */
final class CallTestModeConfirmListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    CallTestModeConfirmListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pick is only logged and toasted here; nothing is stored.
        LevelLogUtil.info("AboutActivity", "call test mode picked: " + activity.callTestMode);
        Toast.makeText(activity, "call test mode " + activity.callTestMode, Toast.LENGTH_SHORT).show();
        // The dialog closes after the pick is reported.
        dialog.dismiss();
    }
}
