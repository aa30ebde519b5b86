/*
 * Drives the floating letter shown while a finger moves along the member list's alphabet bar.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;
import android.widget.AbsListView;

import sg.bigo.xhalo.iheima.widget.AlphabetBar;
import sg.bigo.drarimex.iheima.util.StringUtils;

class GroupMemberAlphabetListener implements AlphabetBar.AlphabetListener {
		final GroupMemberActivity activity;
		GroupMemberAlphabetListener(GroupMemberActivity activity) {
			this.activity = activity;
		}
		/**
		 * On release the letter is hidden, the adapter is put back in the idle scroll state and
		 * then redrawn in that state.
		 */
		@Override public void onReleased() {
			activity.floatText.setVisibility(View.GONE);
			activity.adapter.setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			activity.adapter.notifyDataSetChanged();
		}
		@Override public void onLetterSelected(int index) {
			String letter = activity.adapter.getSectionLetter(index);
			// An empty or null letter hides the float text rather than showing a blank box.
			if (StringUtils.isEmpty(letter)) {
				activity.floatText.setVisibility(View.GONE);
			} else {
				activity.floatText.setVisibility(View.VISIBLE);
				activity.floatText.setText(letter);
			}
		}
	}
