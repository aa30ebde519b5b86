package com.yy.iheima.widget;

import android.view.View;

/** Delete icon of the chip in a {@link SimpleEditTextContainer}: drops the chip and gives the field back. */
public class DeleteIconClickListener implements View.OnClickListener {
    private final SimpleEditTextContainer container;

    public DeleteIconClickListener(SimpleEditTextContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.selectedContainer.setVisibility(View.GONE);
        // The field is enabled again before its text is cleared and it takes focus.
        container.editText.setEnabled(true);
        container.editText.setHint(container.hint);
        container.editText.setText("");
        container.editText.requestFocus();
        if (container.textChangedListener != null) {
            // Reports the cleared content with the hint as first argument, the same shape
            // EditTextWatcher sends.
            container.textChangedListener.onContentChanged(container.hint, "");
        }
    }
}
