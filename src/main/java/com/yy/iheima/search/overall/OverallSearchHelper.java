package com.yy.iheima.search.overall;

/**
 * Keeps a search screen's results in step with the data: refresh runs the screen's current query
 * again (always when forced, else only when one is shown).
 */
public class OverallSearchHelper {
    private final SearchBaseActivity activity;

    public OverallSearchHelper(SearchBaseActivity activity) {
        this.activity = activity;
    }

    public void refresh(boolean force) {
        String query = activity.currentQuery;
        // A forced refresh with no query still calls onQueryChanged, with "" rather than null.
        if (force || (query != null && !query.isEmpty())) {
            activity.onQueryChanged(query == null ? "" : query);
        }
    }
}
