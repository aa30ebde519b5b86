package com.yy.mobile.ui.accounts;

import com.yy.mobile.ui.widget.EasyClearEditText;

/**
 * Clear icon of the input: empties it and keeps the focus there.
 */
class NewPasswordClearIconListener implements EasyClearEditText.OnSmartIconClickListener {

    private final ModifyPwdSetNewPasswordFragment fragment;

    NewPasswordClearIconListener(ModifyPwdSetNewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIconClick(int tag, EasyClearEditText v) {
        // tag is not used; any clear icon empties its input.
        v.setText("");
        v.requestFocus();
        // Updated here as well, because the watcher does nothing while errorInfo is null.
        fragment.updateNextButton();
    }
}
