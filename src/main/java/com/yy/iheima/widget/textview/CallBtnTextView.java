package com.yy.iheima.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * 拨号页面拨打按钮: the call button's text on the dial screen; the button's background is another
 * view, switched to the free-call look while the text offers a free call.
 */
public class CallBtnTextView extends TextView {

    /** The view drawing the button's background. */
    private View linkBgView;

    public CallBtnTextView(Context context) {
        super(context);
    }

    public CallBtnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallBtnTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Only the two call texts change the background; any other text leaves it. */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (linkBgView == null) {
            return;
        }
        String value = getText().toString();
        if (value.equals(getContext().getString(R.string.dial_call))) {
            linkBgView.setBackgroundResource(R.drawable.dial_call_button);
        } else if (value.equals(getContext().getString(R.string.free_dial_call))) {
            linkBgView.setBackgroundResource(R.drawable.dial_call_button_free);
        }
    }

    /** The view whose background follows the text. */
    public void setLinkBgView(View v) {
        linkBgView = v;
        setText(getText());
    }
}
