/*
 * Keeps a notice TextView's leading icon in step with its text. After every change, it shows the
 * notice icon with padding when the text is not blank, and clears all compound drawables
 * otherwise. Only afterTextChanged does work; the other two callbacks are empty.
 */
package com.yy.iheima.chatroom.random;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.yy.iheima.util.DensityUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.yymeet.R;

class NoticeTextWatcher implements TextWatcher{
    final MessageViewFactory factory;
    final TextView view;

    NoticeTextWatcher(MessageViewFactory factory, TextView view) {
        this.factory = factory;
        this.view = view;
    }

    // Shows the notice icon only while there is text.
    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        if(!StringUtils.isBlank(value)){
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_random_chatroom_notice, 0, 0, 0);
            // The 5dp gap is converted to pixels using the factory's activity as context; for
            // example, it becomes 10 px at a density of 2.
            view.setCompoundDrawablePadding(DensityUtil.dipToPx(factory.activity, 5f));
        }else{
            // Passing 0 for every side removes the icon from all four positions, not just the
            // left.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence chars, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
    }
}
