package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

/** "Sign up again" of the already-registered question: the last choice follows. */
final class ConfirmRegisterListener implements View.OnClickListener {
    final RegisterActivity activity;
    final String fullPhone;
    final byte[] regData;
    final byte[] extensionData;
    final Dialog dialog;

    ConfirmRegisterListener(RegisterActivity activity, String fullPhone, byte[] regData, byte[] extensionData,
                            Dialog dialog) {
        this.activity = activity;
        this.fullPhone = fullPhone;
        this.regData = regData;
        this.extensionData = extensionData;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the choice appears, so the choice does not open over it.
        dialog.dismiss();
        // The number and both byte arrays go on exactly as this dialog received them.
        activity.showSignupChoice(fullPhone, regData, extensionData);
    }
}
