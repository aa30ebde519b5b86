package com.yy.mobile.ui.accounts;

import com.yy.mobile.ui.widget.EasyClearEditText;

/**
 * Clear icon of the input: empties it and keeps the focus there.
 */
class SmsCodeClearIconListener implements EasyClearEditText.OnSmartIconClickListener {

    private final ModifyPwdVerifySMSCodeFragment fragment;

    SmsCodeClearIconListener(ModifyPwdVerifySMSCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIconClick(int tag, EasyClearEditText v) {
        // setText fires SmsCodeWatcher, which hides the error and disables the next button.
        v.setText("");
        v.requestFocus();
    }
}
