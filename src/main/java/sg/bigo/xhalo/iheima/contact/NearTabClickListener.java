/*
 * On click, opens the "near" tab through FragmentTabs, with ContactDetailActivityExt as the
 * context.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

import sg.bigo.xhalo.iheima.FragmentTabs;

class NearTabClickListener implements View.OnClickListener {

	final ContactDetailActivityExt activity;
			
	NearTabClickListener(ContactDetailActivityExt activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		FragmentTabs.openTab(activity, "near");
	}

}
