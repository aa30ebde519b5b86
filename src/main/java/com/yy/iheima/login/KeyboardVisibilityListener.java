/*
 * Detects the soft keyboard showing or hiding on each global layout by comparing the visible
 * window frame with the root view height. On a change to shown it computes scrollOffset, resizes
 * the bottomTip spacer and posts ScrollByOffsetRunnable, which reads that field. On a change to
 * hidden it hides the tip and posts ScrollToTopRunnable. Only transitions act, because
 * keyboardShown keeps the state from the last layout.
 */
package com.yy.iheima.login;

import android.view.View;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Rect visibleRect;
    private boolean keyboardShown;
    /**
     * Read by ScrollByOffsetRunnable when it runs, so it must be set before that runnable is
     * posted.
     */
    int scrollOffset;
    final ReloginActivity activity;

    KeyboardVisibilityListener(ReloginActivity activity) {
        this.activity = activity;
        this.keyboardShown = false;
        this.visibleRect = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        // Skipped while paused or before the container exists; keyboardShown is not updated, so
        // the next layout re-evaluates.
        if (this.activity.contentContainer == null || this.activity.paused) {
            return;
        }
        this.activity.contentContainer.getChildAt(0).getWindowVisibleDisplayFrame(this.visibleRect);
        // The keyboard counts as shown when the visible frame is more than 100px shorter than the root view
        boolean isShowing = ((this.activity.contentContainer.getRootView().getHeight() - (this.visibleRect.bottom - this.visibleRect.top)) > 100);
        // The same state as at the last layout means nothing to do.
        if (isShowing != this.keyboardShown) {
            this.keyboardShown = isShowing;
            if (this.keyboardShown) {
                Rect passwordLocation = new Rect();
                this.activity.passwordInput.getGlobalVisibleRect(passwordLocation);
                Rect accountLocation = new Rect();
                this.activity.accountInput.getGlobalVisibleRect(accountLocation);
                Rect scrollLocation = new Rect();
                this.activity.scrollView.getGlobalVisibleRect(scrollLocation);
                // Example: visible frame 0..1100 and account field bottom 1150 give 1150+60-1100 =
                // 110 px of scroll; if the password field's top minus 110 would land above 0+60,
                // the offset falls back to 0.
                if (accountLocation.bottom + 60 > this.visibleRect.bottom) {
                    this.scrollOffset = (accountLocation.bottom + 60) - this.visibleRect.bottom;
                    if (passwordLocation.top - this.scrollOffset < this.visibleRect.top + 60) {
                        this.scrollOffset = 0;
                    }
                } else {
                    this.scrollOffset = 0;
                }
                if (this.activity.bottomTip != null && this.scrollOffset > 0) {
                    // Spacer height runs from the visible bottom to the scroll view bottom plus 60
                    // px, e.g. 1800-1100+60 = 760; a negative result falls back to 100.
                    int tipHeight = (scrollLocation.bottom - this.visibleRect.bottom) + 60;
                    if (tipHeight < 0) {
                        tipHeight = 100;
                    }
                    ViewGroup.LayoutParams lp = this.activity.bottomTip.getLayoutParams();
                    lp.height = tipHeight;
                    // INVISIBLE keeps the spacer's space in the layout without drawing it, so the
                    // scroll view has room to scroll by the offset.
                    this.activity.bottomTip.setVisibility(View.INVISIBLE);
                    this.activity.bottomTip.requestLayout();
                    // Posting defers the scroll to a later handler message, after this layout
                    // callback returns.
                    this.activity.handler.post(new ScrollByOffsetRunnable(this));
                    return;
                }
                return;
            } else if (this.activity.bottomTip != null) {
                // GONE removes the spacer's space from the layout before the scroll back to the
                // top.
                this.activity.bottomTip.setVisibility(View.GONE);
                this.activity.handler.post(new ScrollToTopRunnable(this));
                return;
            } else {
                return;
            }
        }
    }
}
