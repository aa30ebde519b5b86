package sg.bigo.xhalo.iheima.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Forwards a row's long press to the adapter's onItemLongClickListener, passing the parent cast to
 * AdapterView and the adapter's id. With no listener set, it returns true, so the press is still
 * consumed.
 */
class ItemLongClickListener implements View.OnLongClickListener {
	final CommonContactListAdapter adapter;
	final ViewGroup parent;
	final View itemView;
	final int position;

	ItemLongClickListener(CommonContactListAdapter adapter, ViewGroup parent,
			View itemView, int position) {
		this.adapter = adapter;
		this.parent = parent;
		this.itemView = itemView;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		return adapter.onItemLongClickListener != null ? adapter.onItemLongClickListener
				.onItemLongClick((AdapterView<?>) parent, itemView, position,
						adapter.getItemId(position))
				: true;
	}
}
