package com.yy.iheima.search.overall;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.SearchBarView;
import com.yy.yymeet.R;

/**
 * The frame of the search screens: a search bar over a result list. The typed text goes to
 * onQueryChanged; the subclass fills the list. Other screens may change the hint or close it by
 * broadcast.
 */
public abstract class SearchBaseActivity extends BaseActivity implements AbsListView.OnScrollListener,
        SearchBarView.SearchTextListener {
    static final String ACTION_SEARCH_RECEIVE = "com.yy.iheima.search.overall.BroadcastReceiver";

    protected ListView listView;
    protected SearchBarView searchBar;
    protected TextView emptyView;
    /** The query being shown. */
    protected String currentQuery;
    /** The query when it is a phone number, for adding it as a contact. */
    String phone;
    /** Opened to pick a result: the result goes back to the caller instead of being opened. */
    protected boolean pickMode;
    private boolean searchEnter;
    private FrameLayout container;
    private final BroadcastReceiver receiver = new SearchBroadcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list);
        listView = (ListView) findViewById(R.id.search_listview);
        searchBar = (SearchBarView) findViewById(R.id.search_bar_layout);
        container = (FrameLayout) findViewById(R.id.search_list_container);
        emptyView = (TextView) findViewById(R.id.search_list_empty);
        // Read before setupViews, so subclasses can use it there.
        pickMode = getIntent().getBooleanExtra("pick_mode", false);
        // The adapter is built before the text listener is set and the initial text is put in, so
        // onQueryChanged finds it ready.
        setupViews();
        listView.setOnTouchListener(new SearchBaseTouchListener(this));
        listView.setOnScrollListener(this);
        container.setOnTouchListener(new SearchBaseConsumeTouchListener(this));
        searchEnter = getIntent().getBooleanExtra("search_enter", false);
        String text = getIntent().getStringExtra("search_text");
        searchBar.setOnSearchBoxTextChangeListener(this);
        searchBar.setSearchInputEnable(true);
        searchBar.setOnCancelBtnClickListener(new SearchBarBackListener(this));
        if (!TextUtils.isEmpty(text)) {
            searchBar.setSearchText(text);
        }
        if (searchEnter) {
            searchBar.showSoftInput();
        }
        updateHint(getIntent().getStringExtra("hint"));
        // Paired with the unregister in onDestroy.
        registerReceiver(receiver, new IntentFilter(ACTION_SEARCH_RECEIVE));
    }

    /** Builds the list's adapter, header and footer. */
    protected abstract void setupViews();

    /** Searches for the typed text and shows the results. */
    protected abstract void onQueryChanged(String query);

    @Override
    public void onSearchTextChanged(String key) {
        // Null becomes "" and blanks are trimmed. Only digit-only text counts as a phone: " 138 "
        // gives "138", while "13a" gives null.
        String query = key == null ? "" : key.trim();
        phone = !query.isEmpty() && TextUtils.isDigitsOnly(query) ? query : null;
        onQueryChanged(query);
    }

    void updateHint(String hint) {
        // Empty or missing hint falls back to the contact-search hint.
        searchBar.setSearchBoxHint(TextUtils.isEmpty(hint) ? getString(R.string.search_in_contact) : hint);
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden only once the views exist.
        if (searchBar != null) {
            searchBar.hideSoftInput();
        }
        // Opened straight into typing, the screen closes without a transition.
        if (searchEnter) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
