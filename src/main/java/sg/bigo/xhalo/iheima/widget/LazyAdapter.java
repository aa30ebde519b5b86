package sg.bigo.xhalo.iheima.widget;

/**
 * Starts a new cycle of the ripple rings while the ripple still runs.
 */
class LazyAdapter implements Runnable {
    final RippleView view;

    LazyAdapter(RippleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Checked at run time, so a ripple stopped after posting does not restart.
        if (view.running) {
            view.restartRings();
        }
    }
}
