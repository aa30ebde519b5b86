/*
 * Click handler for a row's cancel button that forwards the row position to the adapter's item
 * listener, doing nothing when no listener is set.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

class AdminRoleClickListener implements View.OnClickListener {
	
	final AdminListAdapter adapter;
	final int position;
	
	AdminRoleClickListener(AdminListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener != null) {
			adapter.listener.onItemSelected(position);
		} 
	}

}
