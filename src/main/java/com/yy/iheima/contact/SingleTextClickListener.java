/*
 * On click, reads the text shown in the given single-text row and passes it, with the
 * SocialFragment's activity, to CallUtil.showLocation, so the row's address opens as a location.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contact.cardview.SingleTextItemView;
import com.yy.iheima.util.CallUtil;

class SingleTextClickListener implements View.OnClickListener {

    final SocialReloadTask outer;

    final SingleTextItemView view;

    SingleTextClickListener(SocialReloadTask outer, SingleTextItemView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String addr = view.getTextView().getText().toString();
        CallUtil.showLocation(outer.fragment.getActivity(), addr);
    }
}
