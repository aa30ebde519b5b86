package sg.bigo.xhalo.iheima.widget;

/**
 * Takes a full-screen notice down once its time is up.
 */
class DismissRunnable implements Runnable {
    final FullScreenNotifyView view;

    DismissRunnable(FullScreenNotifyView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Holds a strong reference to the view until this runs or is removed.
        view.dismiss();
    }
}
