/*
 * Click listener for one list row that forwards the click to the adapter's onItemClickListener as
 * an AdapterView item click. It passes the captured parent, row view and position, plus the
 * adapter's id for that position. Nothing happens when no listener is set.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class ItemClickForwarder implements View.OnClickListener {
	final CommonContactListAdapter adapter;
	final ViewGroup parent;
	final View itemView;
	final int position;

	ItemClickForwarder(CommonContactListAdapter adapter, ViewGroup parent, View itemView, int position) {
		this.adapter = adapter;
		this.parent = parent;
		this.itemView = itemView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.onItemClickListener != null) {
			// The parent must be an AdapterView, or this cast throws.
			adapter.onItemClickListener.onItemClick((AdapterView<?>) parent, itemView, position, adapter.getItemId(position));
		}
	}
}
