/*
 * Keeps the cursor of the publish text box from resting inside a clickable span: when the
 * selection collapses inside one, the cursor moves to whichever edge of that span is nearer.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.text.Editable;
import android.text.style.ClickableSpan;

import sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText;

class PasteSelectionListener implements PasteEmojiEditText.OnSelectionChangeListener {
	final MediaSharePublishActivity activity;
	
	PasteSelectionListener(MediaSharePublishActivity activity) {
	    this.activity = activity;
    }
	
	@Override
    public void onSelectionChanged(int selStart, int selEnd) {
	    
	    //process cursor adjust
	    if (selStart == selEnd) {
		    Editable editable = activity.contentEdit.getEditableText();
		    ClickableSpan[] spans = editable.getSpans(0, editable.length(), ClickableSpan.class);
		    if (spans == null) {
		        return;
		    }
		    for (ClickableSpan cs : spans) {
		        int spanStart = editable.getSpanStart(cs);
		        int spanEnd = editable.getSpanEnd(cs);
		        // The test is strict, so a cursor already on a span edge is not moved, and the
		        // setSelection below lands on an edge that passes this test next time.
		        if (selStart > spanStart && selStart < spanEnd) {
		            //do adjust
		            if (selStart - spanStart > spanEnd - selStart) {
		                //adjust to end
		                activity.contentEdit.setSelection(spanEnd);
		            } else {
		                //adjust to start
		                activity.contentEdit.setSelection(spanStart);
		            }
		            // Only the first span containing the cursor is handled.
		            break;
		        }
		    }
	    }
    }
}
