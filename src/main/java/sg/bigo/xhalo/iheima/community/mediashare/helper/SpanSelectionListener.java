/*
 * Keeps a collapsed cursor from sitting inside any ClickableSpan in the edit box, so typing never
 * splits a mention. A cursor strictly inside a span moves to the nearer edge, and ties go to the
 * start: for a span over 3..7, position 5 moves to 3 and position 6 moves to 7. A cursor on an
 * edge, or a range selection, is left where it is.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.text.Editable;
import android.text.style.ClickableSpan;

import sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText;

final class SpanSelectionListener implements PasteEmojiEditText.OnSelectionChangeListener {
    final PasteEmojiEditText editText;

    SpanSelectionListener(PasteEmojiEditText editText) {
        this.editText = editText;
    }

    @Override // sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText.OnSelectionChangeListener
    public void onSelectionChanged(int start, int end) {
        if (start == end) {
            Editable editable = this.editText.getEditableText();
            ClickableSpan[] spans2 = editable.getSpans(0, editable.length(), ClickableSpan.class);
            if (spans2 != null) {
                for (ClickableSpan span : spans2) {
                    int s = editable.getSpanStart(span);
                    int e = editable.getSpanEnd(span);
                    if (start > s && start < e) {
                        if (start - s > e - start) {
                            this.editText.setSelection(e);
                            return;
                        } else {
                            this.editText.setSelection(s);
                            return;
                        }
                    }
                }
            }
        }
    }
}
