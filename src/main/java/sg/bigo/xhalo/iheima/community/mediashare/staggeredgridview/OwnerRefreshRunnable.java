package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

/**
 * The user's own video count could not be read: the follow channel shows its "none yet" state.
 */
class OwnerRefreshRunnable implements Runnable {
    final UserInfoCallback callback;

    OwnerRefreshRunnable(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 2 is the same state FollowResultCallback2 sets when no uid was followed.
        callback.fragment.setViewState(2);
    }
}
