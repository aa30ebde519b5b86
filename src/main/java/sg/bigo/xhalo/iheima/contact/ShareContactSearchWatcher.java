/*
 * Filters the share contact list as the search text changes. The text is trimmed first, so input
 * of only spaces counts as empty.
 */
package sg.bigo.xhalo.iheima.contact;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ShareContactSearchWatcher implements TextWatcher {
	final ShareContactActivity activity;

	ShareContactSearchWatcher(ShareContactActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
		String text = s.toString().trim();
		// Empty text hides the clear icon, drops earlier search results and puts the full contact
		// list back in the adapter. Any other text shows the icon and filters by the trimmed
		// string.
		if (text == null || text.equalsIgnoreCase("")) {
			activity.clearSearchIcon.setVisibility(View.GONE);
			activity.searchResults.clear();
			activity.adapter.updateData(activity.allContacts);
		} else {
			activity.clearSearchIcon.setVisibility(View.VISIBLE);
			activity.filterContacts(text);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
