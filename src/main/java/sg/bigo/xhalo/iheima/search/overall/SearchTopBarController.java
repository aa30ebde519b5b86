/*
 * Turns a screen's top bar search box into an entry point for the search screens. A touch on the
 * box slides the content up by the bar height; when that finishes, the matching search activity
 * opens and the content keeps its raised position. scheduleTopBarAnim later lowers it again, and
 * restoreLayout resets its size. The static searching flag is shared across all instances, and
 * animating blocks a new slide until the current one has ended.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import sg.bigo.xhalo.iheima.widget.topbar.AbsTopBar;

public class SearchTopBarController {
    private Activity activity;
    AbsTopBar topBar;
    private View contentView;
    private String hint;
    private int searchType;
    /**
     * Bound to the main looper, so scheduled tasks run on the UI thread.
     */
    private Handler handler;
    private ShowTopBarTask showTask;
    private boolean searchShown = false;
    SearchStateListener listener;
    private boolean animating = false;
    private int extraOffset = 0;
    /**
     * Static, so one controller sets it and any caller can read it through isSearching; it is true
     * from onSearchStarted until showTopBar, resetSearching or a new controller clears it.
     */
    private static boolean searching = false;

    public SearchTopBarController(Activity act, View contentView, AbsTopBar topBar) {
        super();
        handler = new Handler(Looper.getMainLooper());
        this.activity = act;
        this.contentView = contentView;
        this.topBar = topBar;
        setupSearchBar();
        searching = false;
    }

    public void setSearchType(int type) {
        this.searchType = type;
    }
    
    public static boolean isSearching() {
        return searching;
    }
    
    public static void resetSearching() {
        searching = false;
    }

    /**
     * searchType values 1 to 3 share one screen; 0 and any value outside 1 to 6 fall to
     * BriefSearchActivity.
     */
    private void openSearchActivity() {
        Intent intent = new Intent();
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
        }
        intent.putExtra("hint", hint);
        intent.putExtra("search_enter", true);
        activity.startActivity(intent);
        // Passing 0 for both resources turns off the window transition for the new screen.
        activity.overridePendingTransition(0, 0);
    }
    
    /**
     * Does nothing unless a search screen was opened. A new request cancels a pending one; hide
     * true is delayed 50 ms, while false posts at once.
     */
    public void scheduleTopBarAnim(boolean hide) {
        if (isSearchShown()) {
            if (showTask != null) {
                handler.removeCallbacks(showTask);
            }
            showTask = new ShowTopBarTask(hide);
            if (hide) {
                handler.postDelayed(showTask, 50);
            }else {
                handler.post(showTask);
            }
        }
    }

    private void setupSearchBar() {
        topBar.setSearcBoxVisibility(View.VISIBLE);
        // Input is off, so the box only takes touches that start the search flow.
        topBar.getSearchBarView().setSearchInputEnable(false);
        topBar.getSearchBarView().setOnSearcBoxTouchListener(new SearchBoxTouchListener(this));
    }

    final void onSearchStarted() {
        searching = true;
        // When the activity is finishing, nothing opens, and searchShown and animating keep their
        // values.
        if (activity != null && !activity.isFinishing()) {
            if (listener != null) {
                listener.onSearchOpened();
            }
            openSearchActivity();
            searchShown = true;
            animating = false;
        }
    }

    final void restoreLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);
        if (listener != null) {
            listener.onLayoutRestored();
        }
        searchShown = false;
        animating = false;
    }

    final void hideTopBar(boolean anim) {
        if (contentView == null || topBar == null) {
            return;
        }
        int h = topBar.getMainBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Returns when a slide is running, the content is already raised, or the bar height is not
        // yet known (0).
        if (animating || layoutParams == null || layoutParams.topMargin == -(extraOffset + h) || h == 0) {
            return;
        }
        // For example, h 48 with extraOffset 0 gives topMargin -48, and the animation runs from y
        // 48 to 0, so the content starts where it was and slides up over 250 ms.
        layoutParams.topMargin = -(h + extraOffset);
        layoutParams.gravity = Gravity.TOP;
        contentView.setLayoutParams(layoutParams);
        animating = true;
        if (anim) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, Math.abs(layoutParams.topMargin), 0);
            animation.setDuration(250);
            animation.setFillEnabled(false);
            animation.setAnimationListener(new HideAnimationListener(this));
            contentView.startAnimation(animation);
        } else {
            if (listener != null) {
                listener.onTopBarHiding();
            }
            onSearchStarted();
        }
    }

    private void showTopBar(boolean anim) {
        // Cleared before the early returns, so searching ends even if no slide runs.
        searching = false;
        if (contentView == null || topBar == null) {
            return;
        }
        int h = topBar.getMainBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (animating || layoutParams == null || layoutParams.topMargin == 0 || h == 0) {
            return;
        }
        layoutParams.gravity = Gravity.TOP;
        // The content grows by h before the margin is cleared, so it still fills the space while
        // it slides down from -(h + extraOffset) to 0; restoreLayout then returns it to
        // MATCH_PARENT.
        layoutParams.height = contentView.getMeasuredHeight() + h;
        layoutParams.topMargin = 0;
        contentView.setLayoutParams(layoutParams);
        animating = true;
        if (anim) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, -(h + extraOffset), 0);
            animation.setDuration(250);
            animation.setFillEnabled(false);
            animation.setAnimationListener(new ShowAnimationListener(this));
            contentView.startAnimation(animation);
        } else {
            if (listener != null) {
                listener.onTopBarShowing();
            }
            restoreLayout();
        }
    }

    public boolean isSearchShown() {
        return searchShown;
    }

    public void setListener(SearchStateListener listener) {
        this.listener = listener;
    }

    private class ShowTopBarTask implements Runnable {
        private boolean hide;

        public ShowTopBarTask(boolean hide) {
            this.hide = hide;
        }

        @Override
        public void run() {
            // The hide flag is passed as the anim argument, so true slides the bar back with
            // animation and false restores it at once.
            showTopBar(hide);
            topBar.getSearchBarView().slideOutCover(hide);
        }
    }

    public interface SearchStateListener {
        void onSearchOpened();

        void onTopBarHiding();

        void onLayoutRestored();

        void onTopBarShowing();
    }

}
