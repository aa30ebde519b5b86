/*
 * Key handler for the publish text box. On Enter it inserts a newline at the cursor unless the
 * text is already over the length limit. On Delete it removes a whole topic or mention in one step
 * when the text just before the cursor matches a key in the activity's topic or mention map.
 * Returning true marks the key as handled, so the view's default editing is skipped.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import sg.bigo.xhalo.R;

class PublishKeyListener implements View.OnKeyListener {

	final MediaSharePublishActivity activity;
	PublishKeyListener(MediaSharePublishActivity activity) {
	    this.activity = activity;
    }
	
	@Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER
                &&  event.getAction() == KeyEvent.ACTION_DOWN) {
            final int selectionIndex = activity.contentEdit.getSelectionStart();
            
            final Editable editable = activity.contentEdit.getEditableText();
            // The check is strictly greater than maxLength, so text exactly at the limit can still
            // take one more newline.
            if (editable.length() > activity.maxLength) {
                //输入框信息超出了最大
                Toast.makeText(activity, R.string.xhalo_input_limit, Toast.LENGTH_SHORT).show();
                consume = true;
            } else {
            	// A cursor at the very end, or a selection index of -1, falls through to append,
            	// which adds the newline at the end.
            	if (selectionIndex >= 0 && selectionIndex < editable.length()) {
            		editable.insert(selectionIndex, "\n");
            	} else {
                	editable.append("\n");
                }
                consume = true;
            }
        } else if(keyCode == KeyEvent.KEYCODE_DEL 
                && event.getAction() == KeyEvent.ACTION_DOWN) {

		    final HashMap<String, String> mentionsMap = activity.mentionMap;
		    final HashMap<String, String> topicsMap = activity.topicMap;
		    // When both maps are empty there is nothing to match, so Delete is left to default
		    // handling.
		    if (mentionsMap.size() != 0 || topicsMap.size() != 0) {
		        final int endIndex = activity.contentEdit.getSelectionStart();
		        // With the cursor at 0 or 1 the lookup is skipped and Delete removes a single
		        // character as usual.
		        if (endIndex > 1) {
			        final Editable editable = activity.contentEdit.getEditableText();
			        final char[] chars = editable.toString().toCharArray();
			        int startIndex = endIndex - 1;
			        // A '#' just before the cursor is read as the closing mark of a topic. For
			        // example, "hi #cat#" with the cursor at 8 finds the opening '#' at 3 and
			        // checks "#cat#".
			        if (chars[startIndex] == '#') {
			            //想要删除的是话题
			            startIndex = 0;
			            // The scan starts at endIndex - 2 to step past the closing '#'. If no
			            // opening '#' is found, startIndex stays 0 and the whole text before the
			            // cursor is checked.
			            for (int i = endIndex - 2; i >= 0; i--) {
			                if (chars[i] == '#') {
			                    startIndex = i;
			                    break;
			                }
			            }
			            // Deletion needs an exact key match, so a topic that has been partly
			            // edited no longer matches and Delete falls back to removing one
			            // character.
			            if (startIndex < endIndex && topicsMap.containsKey(editable.toString().substring(startIndex, endIndex))) {
			                editable.delete(startIndex, endIndex);
			                consume = true;
			            }
			        } else {
			            //想要删除的是提及
			            for (int i = startIndex; ; i--) {
			                // Reaching the start without finding an '@' falls back to checking
			                // from index 0.
			                if (i < 0) {
			                    startIndex = 0;
			                    break;
			                }
			                if (chars[i] == '@') {
			                    startIndex = i;
			                    break;
			                }
			            }
			            // startIndex is the nearest '@' at or before the character before the
			            // cursor. For example, "hi @Bob" with the cursor at 7 checks "@Bob", and
			            // the span is deleted only if that exact string is a mentionMap key.
			            if (startIndex < endIndex && mentionsMap.containsKey(editable.toString().substring(startIndex, endIndex))) {
			                editable.delete(startIndex, endIndex);
			                consume = true;
			            }
			        }
		        }
		        
		    }
        }
        
        return consume;
    }
}
