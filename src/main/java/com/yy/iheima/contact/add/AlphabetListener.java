/*
 * Forwards alphabet-bar touches to the invite activity's section view: a letter change updates the
 * shown section by id, and a release hides it.
 */
package com.yy.iheima.contact.add;

import com.yy.iheima.widget.AlphabetBar;

class AlphabetListener implements AlphabetBar.AlphabetBarCallback {
	
	final InviteMultiFriendsActicity activity;
	
	AlphabetListener(InviteMultiFriendsActicity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLetterChanged(int id) {
		this.activity.sectionsView.updateSections(id);
	}

	@Override
	public void onLetterReleased() {
		this.activity.sectionsView.hideSections();
	}

}
