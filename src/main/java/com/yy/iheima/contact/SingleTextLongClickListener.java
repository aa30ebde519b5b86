/*
 * On long press, copies the text of the given single-text row to the clipboard and shows a short
 * toast saying the address was copied, using the SocialFragment's activity.
 */
package com.yy.iheima.contact;

import android.view.View;
import android.widget.Toast;

import com.yy.iheima.contact.cardview.SingleTextItemView;
import com.yy.iheima.util.SystemUtils;
import com.yy.yymeet.R;

class SingleTextLongClickListener implements View.OnLongClickListener {

    final SocialReloadTask outer;

    final SingleTextItemView view;

    SingleTextLongClickListener(SocialReloadTask outer, SingleTextItemView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        String addr = view.getTextView().getText().toString();
        SystemUtils.copyToClipboard(outer.fragment.getActivity(), addr);
        Toast.makeText(outer.fragment.getActivity(), R.string.contact_addr_already_copyed,
                Toast.LENGTH_SHORT).show();
        // Returning true consumes the event, so no click is fired as well.
        return true;
    }

}
