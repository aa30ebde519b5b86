/*
 * Runs as SignalLevelView's delayed hide. It clears mVisible, and removes the background view from
 * layout only when mEnabled is false. Any exception it hits is swallowed.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

class SignalHideRunnable implements Runnable {
    final SignalLevelView owner;

    SignalHideRunnable(SignalLevelView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.mLevelBg != null) {
                owner.mVisible = false;
                if (!owner.mEnabled) {
                    owner.mLevelBg.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
