/*
 * A text view that shows "length/max" for a bound edit text once the text is within ten characters
 * of its limit.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextLengthIndicate extends TextView {
    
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
    
    public void bindEditText(EditText editText, int maxLength){
        this.maxLength = maxLength;
        int len = editText.getText().length();
        // With a max of 30 and 22 characters, 8 are left, so "22/30" is shown. With 15 characters
        // the view is hidden but keeps its space.
        if (this.maxLength - len <= 10){
            setText(len + "/" + this.maxLength);
            setVisibility(VISIBLE);
        }else{
            setVisibility(INVISIBLE);
        }
        
        // Later changes reach this view through an EditTextLengthWatcher, which is registered only
        // for a positive limit.
        if (editText != null && maxLength > 0){
            editText.addTextChangedListener(new EditTextLengthWatcher(this));
        }
        
    }
}
