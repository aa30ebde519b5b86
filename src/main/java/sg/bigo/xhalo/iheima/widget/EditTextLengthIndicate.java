/*
 * A TextView that shows a "current/max" character counter for a bound EditText, and is visible
 * only when 10 or fewer characters remain. bindEditText sets the initial state, then registers an
 * EditTextLengthWatcher with this view for later edits.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextLengthIndicate extends TextView {
	private EditText editText;
	int maxLength;

	public EditTextLengthIndicate(Context context) {
		super(context);
	}

	public EditTextLengthIndicate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextLengthIndicate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bindEditText(EditText editText, int maxNum) {
		this.editText = editText;
		this.maxLength = maxNum;

		int currLenght = editText.getText().length();
		// For example, with max 140 a length of 130 leaves 10, so "130/140" is shown, while 129
		// hides the view. INVISIBLE still keeps its layout space.
		if (maxLength - currLenght <= 10) {
			this.setText(currLenght + "/" + maxLength);
			this.setVisibility(View.VISIBLE);
		} else
			this.setVisibility(View.INVISIBLE);

		// With maxNum of 0 or less, the initial state is set but no watcher is added to update it.
		if (editText != null && maxNum > 0) {
			editText.addTextChangedListener(new EditTextLengthWatcher(this));
		}
	}

}
