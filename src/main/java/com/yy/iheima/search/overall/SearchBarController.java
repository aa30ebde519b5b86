/*
 * Controls the search box in a host screen's top bar. Touching the box expands the main bar by
 * shifting the target view up, animated or not, and then launches the search activity that matches
 * searchType. showSearchBar later reverses this by collapsing the bar and restoring the layout.
 * The animating flag blocks overlapping transitions, and the animation listeners call
 * openSearchPage and restoreSearchBar to finish each half. A static flag records whether a search
 * page is open.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.yy.iheima.widget.topbar.AbsTopBar;

public class SearchBarController {
    /**
     * Static, so every controller shares it; each new controller resets it to false.
     */
    private static boolean searchActive = false;
    private Activity activity;

    private View targetView;
    AbsTopBar topBar;
    private boolean searchShown = false;

    private boolean animating = false;
    /**
     * Added to the main bar height when shifting; nothing in this class changes it from 0.
     */
    private int extraOffset = 0;
    SearchStateListener callback;

    private ShowSearchRunnable pendingShow;
    private Handler handler;
    private String hint;
    private int searchType;



    public SearchBarController(Activity activity, View view, AbsTopBar bar) {
        // Bound to the main looper, so pending show runnables run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        targetView = view;
        topBar = bar;
        // Installs the touch listener that starts expandMainBar.
        setupSearchBox();
        searchActive = false;
    }

    public void setSearchType(int type) {
        searchType = type;
    }

    public static boolean isSearchActive() {
        return searchActive;
    }

    public static void clearSearchActive() {
        searchActive = false;
    }

    private void launchSearchActivity() {
        Intent intent = new Intent();
        // Types 1 to 3 share one activity. Any other value, including the default 0, opens
        // BriefSearchActivity.
        switch (searchType) {
        case 1:
        case 2:
        case 3:
            intent.setClass(activity, ContactAndFriendSearchActivity.class);
            break;

        case 4:
            intent.setClass(activity, GroupSearchActivity.class);
            break;
        case 5:
            intent.setClass(activity, CalllogSearchActivity.class);
            break;
        case 6:
            intent.setClass(activity, ChatHistorySearchActivity.class);
            break;

        default:
            intent.setClass(activity, BriefSearchActivity.class);
            break;
        }
        // hint is whatever broadcastHint last stored, or null if it was never called.
        intent.putExtra("hint", hint);
        intent.putExtra("search_enter", true);
        activity.startActivity(intent);
        // Passing 0 for both animations turns off the window transition, so only the bar animation
        // shows.
        activity.overridePendingTransition(0, 0);
    }

    public void showSearchBar(boolean smooth) {
        // Does nothing unless openSearchPage has marked the search page as shown.
        if (!isSearchShown()) {
            return;
        }

        // Only the latest request runs; an earlier one not yet run is cancelled.
        if (pendingShow != null) {
            handler.removeCallbacks(pendingShow);
        }

        pendingShow = new ShowSearchRunnable(smooth);
        if (smooth) {
            // The smooth path waits 50 ms before collapsing; the other path posts for the next
            // pass of the loop.
            handler.postDelayed(pendingShow, 50);
        } else {
            handler.post(pendingShow);
        }

    }

    private class ShowSearchRunnable implements Runnable {
        private boolean showing;

        public ShowSearchRunnable(boolean show) {
            showing = show;
        }

        @Override
        public void run() {
            // The collapse and the cover slide get the same smooth flag.
            collapseMainBar(showing);
            topBar.getSearchBarView().slideCoverOut(showing);

        }
    }

    private void setupSearchBox() {

        topBar.setSearcBoxVisibility(View.VISIBLE);
        // Typing is disabled in the bar; touching it opens the search page instead.
        topBar.getSearchBarView().setSearchInputEnable(false);
        topBar.getSearchBarView().setOnSearcBoxTouchListener(new SearchBarTouchListener(this));
    }

    final void openSearchPage() {
        // Set before the finishing check, so it stays true even when no activity is launched.
        searchActive = true;
        if (activity != null && !activity.isFinishing()) {

            if (callback != null) {

                callback.onOpenSearch();
            }
            launchSearchActivity();
            searchShown = true;
            // Clears the flag set by expandMainBar, so the next transition can run.
            animating = false;
        }
    }

    final void restoreSearchBar() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        // -1 is MATCH_PARENT, replacing the fixed height set by collapseMainBar.
        params.height = -1;
        targetView.setLayoutParams(params);

        if (callback != null) {
            callback.onRestoreSearch();
        }
        searchShown = false;
        animating = false;

    }

    final void expandMainBar(boolean smooth) {

        if (targetView == null || topBar == null) {
            return;
        }
        int height = topBar.getMainBarHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) targetView.getLayoutParams();

        // Returns early while a transition runs, when the view is already shifted, or when the bar
        // height is still 0.
        if (animating || params == null
                || params.topMargin == -(extraOffset + height) || height == 0) {
            return;
        }

        // Example: a main bar 120 px tall with extraOffset 0 gives a topMargin of -120, moving the
        // view up by the bar's height.
        params.topMargin = -(height + extraOffset);
        params.gravity = Gravity.TOP;
        targetView.setLayoutParams(params);
        animating = true;

        if (smooth) {
            TranslateAnimation animation =
                    new TranslateAnimation(0, 0, Math.abs(params.topMargin), 0);
            animation.setDuration(250);
            animation.setFillEnabled(false);
            animation.setAnimationListener(new ShowSearchAnimationListener(this));
            targetView.startAnimation(animation);

        } else {
            if (callback != null) {

                callback.onShowSearch();
            }
            // Without animation, the show callback and the page launch run at once, in the same
            // order the listener would use.
            openSearchPage();
        }
    }

    private void collapseMainBar(boolean smooth) {
        // Cleared first, even when the guards below return early.
        searchActive = false;
        if (targetView == null || topBar == null) {
            return;
        }
        int height = topBar.getMainBarHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) targetView.getLayoutParams();

        // A topMargin of 0 means the view is not shifted, so there is nothing to undo.
        if (animating || params == null || params.topMargin == 0 || height == 0) {
            return;
        }
        params.gravity = Gravity.TOP;
        // For the slide, the height is set to the bar height plus the measured height;
        // restoreSearchBar sets it back to MATCH_PARENT.
        params.height = height + targetView.getMeasuredHeight();
        params.topMargin = 0;
        targetView.setLayoutParams(params);
        animating = true;

        if (smooth) {
            TranslateAnimation animation =
                    new TranslateAnimation(0, 0, -(height + extraOffset), 0);
            animation.setDuration(250);
            animation.setFillEnabled(false);
            animation.setAnimationListener(new HideSearchAnimationListener(this));
            targetView.startAnimation(animation);
        } else {
            if (callback != null) {

                callback.onHideSearch();
            }
            restoreSearchBar();
        }
    }

    public boolean isSearchShown() {
        return searchShown;
    }

    public void setStateListener(SearchStateListener listener) {
        callback = listener;
    }

    public void broadcastHint(String hint) {
        this.hint = hint;
        // SearchBroadcastReceiver treats type 1 on this action as a hint update. The hint is also
        // kept here for the next launch.
        Intent intent = new Intent("com.yy.iheima.search.overall.BroadcastReceiver");
        intent.putExtra("type", 1);
        intent.putExtra("hint", this.hint);
        activity.sendBroadcast(intent);
    }

    /**
     * Notified around each transition: onShowSearch and then onOpenSearch while expanding,
     * onHideSearch and then onRestoreSearch while collapsing.
     */
    public interface SearchStateListener {
        void onOpenSearch();

        void onShowSearch();

        void onRestoreSearch();

        void onHideSearch();
    }
}
