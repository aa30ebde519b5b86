package com.yy.mobile.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon of an EasyClearEditText while it holds text, and hides it when empty.
 */
class ClearIconWatcher implements TextWatcher {
    private final EasyClearEditText editText;

    ClearIconWatcher(EasyClearEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable counts as length 0, so the icon hides.
        editText.updateSmartIcon(s == null ? 0 : s.length());
    }
}
