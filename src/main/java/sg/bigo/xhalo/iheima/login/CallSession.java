package sg.bigo.xhalo.iheima.login;

import android.view.View;

/** "OK" of the phone rebinding: checks the typed code and binds the new phone. */
final class CallSession implements View.OnClickListener {
    final RebindPhoneBySmsActivity activity;

    CallSession(RebindPhoneBySmsActivity activity) {
        this.activity = activity;
    }

    /**
     * The typed code is read and checked inside submitPin. The click passes only the byte 0.
     */
    @Override
    public void onClick(View v) {
        activity.submitPin((byte) 0);
    }
}
