package sg.bigo.xhalo.iheima.login;

import android.content.DialogInterface;

/** The avatar upload failure message went away: no progress stays up behind it. */
final class PptListCallback implements DialogInterface.OnDismissListener {
    final FillNameAndAvatorActivity activity;

    PptListCallback(FillNameAndAvatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the message was closed, button or back, so the progress never stays up
        // alone.
        activity.hideProgress();
    }
}
