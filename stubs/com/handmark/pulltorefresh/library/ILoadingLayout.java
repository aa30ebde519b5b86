// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh), which no registry serves.
package com.handmark.pulltorefresh.library;

/**
 * The texts of a pull-to-refresh header or footer.
 */
public interface ILoadingLayout {

    /** The line under the state text, e.g. when the list was last refreshed. */
    void setLastUpdatedLabel(CharSequence label);

    /** The text shown while the user pulls but has not pulled far enough yet. */
    void setPullLabel(CharSequence label);
}
