package com.yy.iheima.community.mediashare.staggeredgridview;

/**
 * What the feed should show could not be found out: the "record one now" page shows.
 */
class PostsFailRunnable implements Runnable {
    final MediaShareFocusFragment fragment;

    PostsFailRunnable(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing once the fragment is detached.
        if (fragment.getActivity() != null) {
            fragment.setViewState(2);
        }
    }
}
