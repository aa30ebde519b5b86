/*
 * Handles item clicks on a SocialFragment grid by returning false for any position, taking no
 * other action.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.gridview.OptimizeGridView;

class SocialGridItemClickListener implements OptimizeGridView.ItemClickListener {
    final SocialFragment fragment;

    SocialGridItemClickListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override // com.yy.iheima.widget.gridview.OptimizeGridView.ItemClickListener
    public boolean onItemClick(int position) {
        return false;
    }
}
