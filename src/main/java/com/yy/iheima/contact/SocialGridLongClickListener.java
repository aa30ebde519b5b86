/*
 * Handles long clicks on a SocialFragment grid by returning false for any section and position,
 * taking no other action.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.gridview.OptimizeGridView;

class SocialGridLongClickListener implements OptimizeGridView.LongClickListener {
    final SocialFragment fragment;

    SocialGridLongClickListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override // com.yy.iheima.widget.gridview.OptimizeGridView.LongClickListener
    public boolean onLongClick(int section, int position) {
        return false;
    }
}
