package com.yy.iheima.chat;

import com.yy.iheima.widget.AlphabetBar;

/**
 * Follows the alphabet bar of the friend chooser: the floating letters show the section touched.
 */
class FloatSectionUpdater implements AlphabetBar.OnSectionChangedListener {
    final YFriendChooseActivity activity;

    FloatSectionUpdater(YFriendChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionChanged(int section) {
        // The section index is passed on as it comes; the sections view decides what it shows.
        activity.sectionsView.updateSections(section);
    }
}
