/*
 * Mirrors the alphabet bar in the activity's letter hint view. The hint shows the letter at the
 * touched index, hides when that letter is empty, and hides again when the finger is released.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.AlphabetBar;
import sg.bigo.drarimex.iheima.util.StringUtils;

class UnbindAlphabetListener implements AlphabetBar.AlphabetListener {

	final UnbindPhoneFriendActivity activity;
			
	UnbindAlphabetListener(UnbindPhoneFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLetterChanged(int index) {
		String text = activity.alphabetBar.getLetter(index);
		if (StringUtils.isEmpty(text)) {
			activity.letterHintView.setVisibility(View.GONE);
		} else {
			activity.letterHintView.setVisibility(View.VISIBLE);
			activity.letterHintView.setText(text);
		}
	}

	@Override
	public void onLetterReleased() {
		activity.letterHintView.setVisibility(View.GONE);
	}

}
