package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

/**
 * Callbacks for search result rows; T is the row's data type. Only the click must be handled.
 */
interface SearchItemListener<T> {
	void onItemClick(View itemView, T data);

	/**
	 * Returns whether the long click was consumed.
	 */
	default boolean onItemLongClick(View itemView, T data) {
		return false;
	}

	default void onItemSelected(View itemView, T data) {
	}

	/** The row's avatar was tapped. */
	default void onAvatarClick(View itemView, T data) {
	}
}
