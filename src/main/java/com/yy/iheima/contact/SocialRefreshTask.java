/*
 * Starts the social data load for a SocialFragment, then posts the fragment's reloadRunnable onto
 * the UI thread to redraw.
 */
package com.yy.iheima.contact;

import android.app.Activity;

import com.yy.sdk.util.BaseLogger;

class SocialRefreshTask implements Runnable {

    final SocialFragment fragment;

    SocialRefreshTask(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BaseLogger.debug(SocialFragment.TAG, "mLoadSocialTask : run()，" +
                " getActivity() = " + fragment.getActivity()
                + ", SocialFragment.this = " + fragment);
        if (fragment.getActivity() == null || fragment.model == null) {
            return;
        }
        // Clears the pending flag first; if it is set again before the check below, this run stops
        // without loading or redrawing.
        fragment.refreshPending.set(false);
        int uid = fragment.model.getUid();

        if (uid != 0) {
            if (fragment.refreshPending.get()) {
                return;
            }

            if (fragment.model.shouldLoadCommonFriends()) {
                fragment.requestCommonFriends(uid);
            }

        } else {
            // With no uid there are no common friends to ask for, so the query is marked as done.
            fragment.commonFriendsQueried.set(true);
        }

        // The activity is read again, since the fragment may have lost it while loading.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(fragment.reloadRunnable);
        }
    }

    @Override
    public String toString() {
        return "SocialFragment#mLoadSocialTask";
    }
}
