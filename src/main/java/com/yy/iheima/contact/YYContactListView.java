package com.yy.iheima.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.SearchBarView;
import com.yy.iheima.widget.listview.FloatIndexBar;
import com.yy.yymeet.R;

/**
 * A contact list with a search bar on top, an alphabet side bar with its floating index, an empty
 * text and an optional footer. The screens that list friends, phone-book contacts and group
 * members host it.
 */
public class YYContactListView extends LinearLayout implements View.OnTouchListener,
        SearchBarView.SearchTextListener {

    /** Hears the search text, once typing has paused. */
    public interface ContactListCallback {
        /**
         * Called on the main thread once typing has paused for 300 ms, with a text that is never
         * null; "" means no filter.
         */
        void onSearchTextChanged(String text);
    }

    /** Hears the search text (the group member list's filter). */
    public interface ContactListListener {
        void onSearchTextChange(String text);
    }

    /** What a row of the list holds. */
    public enum DataType {
        TYPE_SECTION, TYPE_FRIEND, TYPE_FRIEND_REQUEST, TYPE_UNBIND_PHONE, TYPE_INVITE_FRIEND
    }

    /** A row's data. */
    public static class Item {
        Object data;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /** A row's data with its kind; a section row holds its title. */
    public static class ListItem extends Item {
        DataType type;
        boolean section;

        public DataType getType() {
            return type;
        }

        public void setType(DataType type) {
            this.type = type;
        }

        public boolean isSection() {
            return section;
        }

        public void setSection(boolean section) {
            this.section = section;
        }
    }

    private SearchBarView searchBar;
    private FrameLayout topArea;
    private ListView listView;
    private SortedQuickIndexView sideBar;
    private FloatIndexBar indexBar;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private View footView;
    private BaseAdapter adapter;
    private ContactListCallback callback;
    private ContactListListener searchListener;
    private String searchText = "";
    private boolean hasContent = true;
    private boolean sideBarWanted = true;
    private boolean adapterWithoutIndexBar = false;
    /**
     * Reads searchText when it runs, not when it was posted, so a burst of typing ends in one
     * delivery of the final text to both listeners.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onSearchTextChanged(searchText);
            }
            if (searchListener != null) {
                searchListener.onSearchTextChange(searchText);
            }
        }
    };

    public YYContactListView(Context context) {
        super(context);
        initView(context);
    }

    public YYContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Converts dp to pixels for this display; for example 24 dp at a density of 2.0 gives 48 px.
     * The cast truncates any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        searchBar = new SearchBarView(context);
        searchBar.setSearchInputEnable(true);
        searchBar.setOnSearchBoxTextChangeListener(this);
        topArea = new FrameLayout(context);
        topArea.addView(searchBar);
        addView(topArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout body = new FrameLayout(context);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        listView = new ListView(context);
        listView.setId(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Both the list and the side bar report touches to onTouch, so touching either ends
        // typing.
        listView.setOnTouchListener(this);
        body.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        emptyLayout = new LinearLayout(context);
        emptyLayout.setGravity(Gravity.CENTER);
        // Starts hidden; setHasContent decides when the empty text shows.
        emptyLayout.setVisibility(GONE);
        emptyText = new TextView(context);
        emptyText.setId(R.id.empty_text);
        emptyLayout.addView(emptyText);
        body.addView(emptyLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        sideBar = new SortedQuickIndexView(context);
        sideBar.setOnTouchListener(this);
        // A 24 dp strip on the end edge, lying over the list.
        body.addView(sideBar, new FrameLayout.LayoutParams(dp(24), FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.END));

        indexBar = new FloatIndexBar(context);
        indexBar.setVisibility(GONE);
        body.addView(indexBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END));
        // The index bar was added after it and would sit on top; raising the side bar keeps it on
        // top where the two overlap.
        sideBar.bringToFront();
    }

    /** Resets the search and the list state; the screens call it once their views are bound. */
    public void init() {
        searchText = "";
        searchBar.setSearchText("");
        hasContent = true;
        updateSideBar();
    }

    public void initialize() {
        init();
    }

    public void setCallback(ContactListCallback callback) {
        this.callback = callback;
    }

    public void setOnsearchTextChangeListener(ContactListListener listener) {
        this.searchListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Cleared first, so a plain adapter brings the side bar back after a search adapter.
        adapterWithoutIndexBar = false;
        this.adapter = adapter;
        listView.setAdapter(adapter);
        sideBar.setListView(listView);
        updateSideBar();
    }

    /** Shows the adapter's rows without the letter side bar (search results). */
    public void setAdapterWithOutIndexBar(BaseAdapter adapter) {
        // setAdapter clears the flag and may show the side bar; setting the flag afterwards and
        // updating again hides it. In the reverse order the bar would stay.
        setAdapter(adapter);
        adapterWithoutIndexBar = true;
        updateSideBar();
    }

    public ListView getListView() {
        return listView;
    }

    /** The side bar of letters that scrolls the list. */
    public AlphabetBar getSideBar() {
        return sideBar;
    }

    /** The side bar, as the index whose held letter the screens show. */
    public SortedQuickIndexView getIndexView() {
        return sideBar;
    }

    public AlphabetBar getSectionListView() {
        return sideBar;
    }

    public AlphabetBar getSectionsListView() {
        return sideBar;
    }

    /** The floating index of surnames shown beside the side bar. */
    public FloatIndexBar getIndexBar() {
        return indexBar;
    }

    public SearchBarView getSearchBar() {
        return searchBar;
    }

    public String getSearchText() {
        return searchText;
    }

    @Override
    public void onSearchTextChanged(String key) {
        // A null text counts as no filter.
        searchText = key == null ? "" : key;
        // Removing before posting keeps at most one pending delivery, so only a 300 ms pause
        // reaches the listeners.
        removeCallbacks(searchRunnable);
        postDelayed(searchRunnable, 300L);
        // The side bar reacts at once, not after the delay: the first typed letter hides it.
        updateSideBar();
    }

    public void setSearchBarVisibility(int visibility) {
        searchBar.setVisibility(visibility);
    }

    /** The top area holds the search bar; each shows or hides on its own. */
    public void setTopAreaVisible(boolean visible) {
        topArea.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isTopAreaVisible() {
        return topArea.getVisibility() == VISIBLE;
    }

    public void expandHeader() {
        setTopAreaVisible(true);
    }

    public void collapseHeader() {
        setTopAreaVisible(false);
    }

    public boolean isHeaderExpanded() {
        return isTopAreaVisible();
    }

    public void setSideBarVisible(boolean visible) {
        sideBarWanted = visible;
        updateSideBar();
    }

    public void setIndexVisible(boolean visible) {
        setSideBarVisible(visible);
    }

    public void showIndex(boolean show) {
        setSideBarVisible(show);
    }

    /**
     * The side bar shows only when wanted, with no filter typed, and over a visible list with rows:
     * letter jumps would mislead over a filtered or empty list.
     */
    private void updateSideBar() {
        // For example, with a wanted bar, no filter, 30 rows and a visible list it shows; typing
        // "a" or reaching 0 rows hides it.
        boolean show = sideBarWanted && !adapterWithoutIndexBar && TextUtils.isEmpty(searchText) && adapter != null
                && adapter.getCount() > 0 && listView.getVisibility() == VISIBLE;
        sideBar.setVisibility(show ? VISIBLE : GONE);
        sideBar.setEnabled(show);
        if (!show) {
            // The floating index goes with the side bar, so it is never left showing on its own.
            indexBar.setVisibility(GONE);
        }
    }

    public void setListShown(boolean shown) {
        setListVisible(shown);
    }

    /** Whether the search bar takes input; a disabled bar is hidden. */
    public void setSearchEnabled(boolean enabled) {
        searchBar.setSearchInputEnable(enabled);
        searchBar.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setSearchBoxHint(String hint) {
        searchBar.setSearchBoxHint(hint);
    }

    /** Puts the text into the search bar (an empty text clears the filter). */
    public void setSearchBoxText(String text) {
        searchBar.setSearchText(text == null ? "" : text);
    }

    public void setListVisible(boolean visible) {
        listView.setVisibility(visible ? VISIBLE : GONE);
        // A hidden list also hides the empty text, so neither shows.
        if (!visible) {
            emptyLayout.setVisibility(GONE);
        }
        updateSideBar();
    }

    /** Whether the list has rows; without, the empty text shows. */
    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
        // The empty text shows only without content and with some message set; an empty message
        // keeps it hidden.
        emptyLayout.setVisibility(hasContent || TextUtils.isEmpty(emptyText.getText()) ? GONE : VISIBLE);
        updateSideBar();
    }

    public void setHasItems(boolean hasItems) {
        setHasContent(hasItems);
    }

    public boolean hasContent() {
        return hasContent;
    }

    public void setEmptyView(String emptyMsg) {
        emptyText.setText(emptyMsg);
        // The ListView also toggles emptyLayout by its adapter's emptiness, apart from
        // setHasContent; whichever runs last decides.
        listView.setEmptyView(emptyLayout);
    }

    /** Adds the footer with the suggestion text under the list. */
    public void enableFootView() {
        // A second call adds no second footer.
        if (footView != null) {
            return;
        }
        LinearLayout foot = new LinearLayout(getContext());
        foot.setGravity(Gravity.CENTER);
        foot.setPadding(dp(12), dp(12), dp(12), dp(12));
        TextView suggest = new TextView(getContext());
        suggest.setId(R.id.tv_bottom_suggest);
        foot.addView(suggest);
        footView = foot;
        // The footer holds no data and cannot be selected.
        listView.addFooterView(footView, null, false);
    }

    public View getmFootView() {
        return footView;
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    /** Moves the list to the first row of the given section of its adapter. */
    public void scrollToSection(int section) {
        if (adapter instanceof SectionIndexer) {
            int position = ((SectionIndexer) adapter).getPositionForSection(section);
            if (position >= 0) {
                // Section positions count adapter rows only, so the headers shift them: a section
                // starting at row 5 below one header selects position 6. A negative position
                // selects nothing.
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        }
    }

    /** Hides the floating index shown beside the side bar while a letter is held. */
    public void hideSectionHint() {
        indexBar.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the list or the side bar ends typing; the filter stays.
        if (v == listView || v == sideBar) {
            searchBar.hideSoftInput();
        }
        // Returning false leaves the touch to the list's scrolling and the side bar's letter
        // picking.
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The super state is nested under its own key so restore can hand it back unchanged.
        bundle.putParcelable("instancestate", super.onSaveInstanceState());
        bundle.putString("mFilterStr", searchText);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // A missing filter restores as "", no filter.
            searchText = bundle.getString("mFilterStr", "");
            searchBar.setSearchText(searchText);
            // The View superclass takes only the state it produced, so the nested one is unwrapped
            // for it.
            super.onRestoreInstanceState(bundle.getParcelable("instancestate"));
        } else {
            // A state not saved by this view goes to the superclass as it is.
            super.onRestoreInstanceState(state);
        }
    }
}
