package com.yy.iheima.chat;

import android.view.View;

import com.yy.iheima.widget.AlphabetBar;

/**
 * The letter touched on the section bar: the list jumps to its section and the letter floats
 * over the list.
 */
class AllContactChooseSectionListener implements AlphabetBar.OnSectionChangedListener {
    final AllContactChooseActivity activity;

    AllContactChooseSectionListener(AllContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionChanged(int section) {
        int position = activity.contactAdapter.getPositionForSection(section);
        // A negative position means the section has no row; the list then stays where it is.
        if (position >= 0) {
            activity.contactListView.getListView().setSelection(position);
        }
        String name = activity.contactAdapter.getSectionName(section);
        // The letter floats even when the jump was skipped; a missing name or tip shows nothing.
        if (activity.floatTip != null && name != null) {
            activity.floatTip.setText(name);
            activity.floatTip.setVisibility(View.VISIBLE);
        }
    }
}
