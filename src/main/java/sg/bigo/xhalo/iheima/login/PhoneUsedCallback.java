package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * "This phone belongs to another account, bind it anyway?": yes sends the code again, now
 * allowing the phone to be taken over; no only closes the question.
 */
final class PhoneUsedCallback implements View.OnClickListener {
    final RebindPhoneBySmsActivity activity;

    PhoneUsedCallback(RebindPhoneBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closed before anything else, so the question is gone whichever button was hit.
        activity.hideCommonAlert();
        if (v.getId() == DialogButtonIds.positiveId) {
            // 1 marks this resend as allowing the take-over.
            activity.submitPin((byte) 1);
        }
    }
}
