/*
 * Shows the section label for the letter touched on an alphabet bar in the blacklist chooser's
 * floating hint view, and hides that view when the label is empty or the selection is cleared.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.AlphabetBar;
import sg.bigo.drarimex.iheima.util.StringUtils;

class BlacklistAlphabetListener implements AlphabetBar.AlphabetListener {
	final BlackListChooseActivity activity;

	BlacklistAlphabetListener(final BlackListChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(final int index) {
		String text = activity.adapter.getSectionLabel(index);
		if (StringUtils.isEmpty(text)) {
			activity.floatHintView.setVisibility(View.GONE);
		} else {
			activity.floatHintView.setVisibility(View.VISIBLE);
			activity.floatHintView.setText(text);
		}
	}

	@Override
	public void onSelectionCleared() {
		activity.floatHintView.setVisibility(View.GONE);
	}
}
