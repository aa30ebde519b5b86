/*
 * Composite contact list widget holding a list, an alphabet side bar, an empty view, a list mask
 * and a search bar. Touches on the list or side bar hide the search keyboard. Each search text
 * change is stored in searchFilter and reschedules a delayed runnable when an outside listener is
 * set. It also turns the side bar off while filtering or while the list is empty or hidden. The
 * filter survives state saving by being wrapped with the parent state in a Bundle.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.AlphabetBar;
import sg.bigo.xhalo.iheima.widget.SearchBarView;

public class YYContactListView extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener,ContactListAdapter.ContactAdapterListener,SearchBarView.TextChangeListener {

	/**
	 * Set with setOnsearchTextChangeListener. Only while one is set does onSearchTextChanged
	 * schedule the delayed runnable.
	 */
	public interface OnSearchTextChangeListener {
		public void onSearchTextChanged(String searchStr);
	}

	public enum DataType {
		TYPE_SECTION, TYPE_FRIEND, TYPE_FRIEND_REQUEST, TYPE_UNBIND_PHONE, TYPE_INVITE_FRIEND
	}

	public YYContactListView(Context context) {
		super(context);
		initView(context);
	}

	public YYContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public YYContactListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Plain holder for one list row: a DataType, an untyped payload and a selection flag, with no
	 * checks on any of them.
	 */
	public static class ContactItem {
		DataType dataType;
		Object payload;
		boolean selected;

		public void setDataType(DataType type) {
			this.dataType = type;
		}

		public DataType getDataType() {
			return this.dataType;
		}

		public Object getPayload() {
			return this.payload;
		}

		public boolean isSelected() {
			return this.selected;
		}

		public void setPayload(Object data) {
			this.payload = data;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	/**
	 * Called by every constructor. The layout is inflated with this view as an attached root, so
	 * the children found below belong to it. The side bar is raised in z-order so it draws above
	 * its siblings, and this view registers as the search box's text listener.
	 */
	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View self_layout = mInflater.inflate(
				R.layout.xhalo_layout_yycontact_listview, this, true);
		this.listView = (ListView) self_layout.findViewById(R.id.list);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.listView.setOnTouchListener(this);
		this.sideBar = (AlphabetBar) self_layout.findViewById(R.id.sideBar);
		this.sideBar.setOnTouchListener(this);
		this.emptyLayout = (LinearLayout) self_layout.findViewById(R.id.empty);
		this.emptyText = (TextView) self_layout
				.findViewById(R.id.empty_text);

		this.sideBar.bringToFront();
		listMask = self_layout.findViewById(R.id.list_mask);
		searchBar = (SearchBarView) self_layout.findViewById(R.id.search_bar);
		searchBar.setSearchInputEnable(true);
		searchBar.setOnSearchBoxTextChangeListener(this);
	}

	public SearchBarView getSearchBar() {
		return searchBar;
	}

	OnSearchTextChangeListener searchListener;
	/**
	 * A single reused instance, so that removeCallbacks can cancel a run still pending from the
	 * previous keystroke.
	 */
	private Runnable searchRunnable = new ContactListRefreshTask(this);

	private ListView listView;
	private AlphabetBar sideBar;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private BaseAdapter adapter;
	private SearchBarView searchBar;
	private View footView ;

	private View listMask;

	/**
	 * Clicks on the list or side bar hide the search keyboard; clicks on any other view are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		if ((v == listView) || (v == sideBar)) {
			resetSearch();
		}
	}

	/**
	 * Only hides the keyboard; the search text and searchFilter stay unchanged.
	 */
	public void resetSearch() {
		if (searchBar != null) {
			searchBar.hideKeyboard();
		}
	}

	/**
	 * Returns false so the list and side bar still handle the touch themselves.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((v == listView) || (v == sideBar)) {
			resetSearch();
		}
		return false;
	}

	public void setShouldJump(int type) {
		sideBar.setShouldJump(type);
	}

	/**
	 * Each call inflates and adds a new non-selectable footer. footView keeps only the latest one,
	 * which is the only one removeFootView removes.
	 */
	public void addFootView() {
		 footView = View.inflate(getContext(), R.layout.xhalo_layout_huanju_friend_foot, null);
		listView.addFooterView(footView, null,false);
	}

	public View getmFootView(){
		return footView;
	}
	/**
	 * A ContactListAdapter gets this view as its listener; any other adapter type removes the
	 * footer. The side bar is bound to the list after the adapter is installed.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		if (adapter instanceof ContactListAdapter) {
			((ContactListAdapter) adapter).setListener(this);
		} else {
			removeFootView();
		}

		listView.setAdapter(adapter);
		sideBar.setListView(listView);
	}

	// 设置搜索内容
	public void setSearchBoxText(String searchText) {

		searchBar.setSearchText(searchText);
	}

	// 设置搜索框提示内容
	public void setSearchBoxHint(String searchText) {

		searchBar.setSearchBoxHint(searchText);
	}

	/**
	 * Installs the adapter without binding the side bar, touching the footer or setting a
	 * listener.
	 */
	public void setAdapterWithOutIndexBar(BaseAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	/**
	 * Makes the prepared empty layout the list's empty view, which the list shows or hides
	 * according to whether its adapter has rows.
	 */
	public void setEmptyView(String emptyMsg){
		listView.setEmptyView(emptyLayout);
		emptyText.setText(emptyMsg);
	}

	public void setOnsearchTextChangeListener(OnSearchTextChangeListener listener) {
		this.searchListener = listener;
	}

	public void setSideBarEnabled(boolean hasEnabled) {
		if (hasEnabled) {
			sideBar.setVisibility(VISIBLE);
			sideBar.setEnabled(true);
		} else {
			sideBar.setVisibility(GONE);
			sideBar.setEnabled(false);
		}
	}

	/** Shows the search bar when searching makes sense (a long list), hides it otherwise. */
	public void setSearchEnabled(boolean enabled) {
		setSearchBarVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setSearchBarVisibility(int visibility) {
		if (searchBar != null) {
			searchBar.setVisibility(visibility);
		}
	}

	/**
	 * Showing the list re-installs the stored adapter if the list was hidden, because hiding
	 * swapped in a placeholder. With no stored adapter, the placeholder stays.
	 */
	public void setListVisible(boolean visible) {
		if (visible) {
			if (listView.getVisibility() != VISIBLE && adapter != null) {
				listView.setAdapter(adapter);
			}
			listView.setVisibility(VISIBLE);
		}
		else {
			setPlaceholderAdapter();
			listView.setVisibility(GONE);
			// Hidden last because installing the empty placeholder can make the list show its
			// empty view.
			emptyLayout.setVisibility(GONE);
		}
	}

	/** An empty list while the real adapter is not there yet. */
	public void setPlaceholderAdapter() {
		listView.setAdapter(new android.widget.ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, new java.util.ArrayList<String>()));
	}

	/**
	 * The filter is stored first so that the side bar check below and getSearchFilter see the new
	 * text. The side bar is disabled when the filter is non-empty, there is no adapter, the
	 * adapter has 0 rows, or the list is not visible. For example, typing "a" over a visible
	 * 50-row list hides the bar, and clearing the text brings it back.
	 */
	@Override
	public void onSearchTextChanged(String s) {
		searchFilter = s;
		if (searchListener != null) {
			// Debounce the search listener by 300 ms
			removeCallbacks(searchRunnable);
			postDelayed(searchRunnable, 300l);
		}
		if (!TextUtils.isEmpty(searchFilter) || (adapter == null) || (adapter.getCount() == 0) || (listView.getVisibility() != VISIBLE)) {
            setSideBarEnabled(false);
        } else {
            setSideBarEnabled(true);
		}
	}

	/**
	 * Current search text: empty at start, replaced on every text change and restored from saved
	 * state.
	 */
	String searchFilter = "";

	public String getSearchFilter() {
		return searchFilter;
	}

	/**
	 * Keys "instancestate" and "mFilterStr" must match those read in onRestoreInstanceState.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superp = super.onSaveInstanceState();
		Bundle bd = new Bundle();
		bd.putParcelable("instancestate", superp);
		bd.putString("mFilterStr", searchFilter);
		return bd;
	}

	/**
	 * A Bundle restores the filter into the field and the search bar before the parent's own state
	 * is passed on. Any other state goes to the parent unchanged.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bd = (Bundle) state;
			searchFilter = bd.getString("mFilterStr");
			searchBar.setSearchText(searchFilter);
			Parcelable superp = bd.getParcelable("instancestate");
			super.onRestoreInstanceState(superp);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Any exception thrown while removing the footer is caught and ignored.
	 */
	public void removeFootView(){
		if(listView!=null){
			try{
				listView.removeFooterView(footView);
			}catch (Exception e){
			}
		}
	}

	public ListView getListView(){
		return listView;
	}

	public AlphabetBar getAlphabetBar(){
		return sideBar;
	}
}
