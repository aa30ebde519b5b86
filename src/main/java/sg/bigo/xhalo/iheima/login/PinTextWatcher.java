package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/** Tells the screen each change of the typed pin code. */
final class PinTextWatcher implements TextWatcher {

    /** A screen with a pin code input. */
    interface Host {
        void onPinInputChanged(String pin);
    }

    final Host host;

    PinTextWatcher(Host host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so spaces around a pasted code never reach the host; the host hears every
        // change, even one that leaves the text empty.
        host.onPinInputChanged(s.toString().trim());
    }
}
