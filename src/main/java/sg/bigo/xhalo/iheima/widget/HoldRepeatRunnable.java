package sg.bigo.xhalo.iheima.widget;

/**
 * Starts the hold of a hold button: its listener hears that the hold began.
 */
class HoldRepeatRunnable implements Runnable {
    final HoldImageButton button;

    HoldRepeatRunnable(HoldImageButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        // The listener is read when this runs, not when it was posted, and may be null.
        if (button.listener != null) {
            button.listener.onHoldStart();
        }
    }
}
