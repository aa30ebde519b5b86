package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

/**
 * The user's own video count could not be read: the follow channel shows its "none yet" state.
 */
class FocusRefreshRunnable implements Runnable {
    final MediaShareFocusFragment fragment;

    FocusRefreshRunnable(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Sets view state 2, the "none yet" state of the class comment, with no other check.
        fragment.setViewState(2);
    }
}
