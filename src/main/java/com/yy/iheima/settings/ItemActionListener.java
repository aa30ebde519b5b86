package com.yy.iheima.settings;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * The modify/delete sheet of one experience entry: passes the picked action with the entry's
 * section (1 education, 2 work) and the entry itself.
 */
class ItemActionListener implements ActionSheetDialog.OnItemClickListener {
    final ExperienceProfileFragment fragment;
    final int sectionIndex;
    final Object item;

    ItemActionListener(ExperienceProfileFragment fragment, int sectionIndex, Object item) {
        this.fragment = fragment;
        this.sectionIndex = sectionIndex;
        this.item = item;
    }

    @Override
    public void onItemClick(int index) {
        // index is the item picked in the sheet. The section and the entry are the ones captured
        // when the sheet was made.
        fragment.handleItemAction(sectionIndex, index, item);
    }
}
