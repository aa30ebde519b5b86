/*
 * Provides the shared search screen that subclasses fill in. onCreate inflates the list layout and
 * finds the list, search bar, container and empty view, calls initContent so the subclass can set
 * up its adapter, and then wires touch, scroll and search bar handling from the launching intent's
 * extras. Text changes reach the subclass through the TextChangeListener it implements. A receiver
 * for ACTION_SEARCH_RECEIVE is registered in onCreate and unregistered in onDestroy, keeping the
 * two paired over one lifecycle.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.SearchBarView;

public abstract class SearchBaseActivity extends BaseActivity implements AbsListView.OnScrollListener, SearchBarView.TextChangeListener {
    protected ListView listView;
    protected SearchBarView searchBar;
    protected TextView emptyView;

    static final String ACTION_SEARCH_RECEIVE = "sg.bigo.drarimex.iheima.xhalo_search.overall.BroadcastReceiver";
    private boolean searchEnter;
    protected String searchText;
    private FrameLayout container;
    private BroadcastReceiver receiver = new SearchBroadcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_search_list);
        listView = (ListView) findViewById(R.id.search_listview);
        searchBar = (SearchBarView) findViewById(R.id.search_bar_layout);
        container = (FrameLayout) findViewById(R.id.search_list_container);
        emptyView = (TextView) findViewById(R.id.search_list_empty);

        // initContent runs after the views are found, so subclasses may use listView and
        // emptyView.
        initContent(); // to be done by subclass

        listView.setOnTouchListener(new SearchTouchPassListener(this));
        listView.setOnScrollListener(this);
        container.setOnTouchListener(new SearchTouchConsumeListener(this));

        // update search bar info
        String hint = getIntent().getStringExtra("hint");
        // Missing extras give a null hint, which falls back to the contact hint, false for
        // search_enter and a null search text.
        searchEnter = getIntent().getBooleanExtra("search_enter", false);
        searchText = getIntent().getStringExtra("search_text");
        // The text listener is attached before setSearchText, so any change reported by setting
        // the text reaches the subclass after initContent has built its views.
        searchBar.setOnSearchBoxTextChangeListener(this);
        searchBar.slideInCover(!searchEnter);
        searchBar.setSearchInputEnable(true);
        searchBar.setSearchText(searchText);
        searchBar.setOnCancelBtnClickListener(new SearchBarBackListener(this));
        if (searchEnter) {
            searchBar.showKeyboard();
        }
        updateHint(hint);
        registerReceiver(receiver, new IntentFilter(ACTION_SEARCH_RECEIVE));
    }

    protected abstract void initContent();

    /** Shows another hint in the search box; an empty one brings back the contact search hint. */
    void setSearchHint(String hint) {
        updateHint(hint);
    }

    private void updateHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            searchBar.setSearchBoxHint(getString(R.string.xhalo_search_in_contact));
        } else {
            searchBar.setSearchBoxHint(hint);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // hide keyboard
        if (searchBar != null) {
            searchBar.hideKeyboard();
        }
        // With searchEnter set, the closing transition is suppressed; overridePendingTransition
        // has to follow finish directly to take effect.
        if (searchEnter) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
