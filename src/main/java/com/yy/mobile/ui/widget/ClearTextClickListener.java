package com.yy.mobile.ui.widget;

/**
 * The default tap on an EasyClearEditText's icon: clears the text.
 */
class ClearTextClickListener implements EasyClearEditText.OnSmartIconClickListener {

    @Override
    public void onIconClick(int tag, EasyClearEditText v) {
        // Setting "" fires the field's text watchers, so a ClearIconWatcher on it hides the icon.
        v.setText("");
    }
}
