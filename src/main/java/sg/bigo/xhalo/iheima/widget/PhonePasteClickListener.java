/*
 * On click, inserts the edit text's clipboard content at the current selection start, then hides
 * the paste view.
 */
package sg.bigo.xhalo.iheima.widget;

import android.text.Editable;
import android.view.View;

class PhonePasteClickListener implements View.OnClickListener {
    final PhoneEditText editText;

    PhonePasteClickListener(PhoneEditText phoneEditText) {
        this.editText = phoneEditText;
    }

    @Override
    public void onClick(View view) {
        Editable text = this.editText.getText();
        text.insert(this.editText.getSelectionStart(), this.editText.getClipboardsContent());
        this.editText.hidePasteView();
    }
}
