package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

/**
 * Callbacks for search result rows; T is the row's data type.
 */
interface SearchItemListener<T> {
	public void onItemClick(View itemView, T data);
	/**
	 * Returns whether the long click was consumed.
	 */
	public boolean onItemLongClick(View itemView, T data);
	
	public void onItemSelected(View itemView, T data);
}
