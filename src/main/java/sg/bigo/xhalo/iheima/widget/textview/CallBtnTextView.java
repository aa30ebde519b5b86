package sg.bigo.xhalo.iheima.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * 拨号页面拨打按钮，按钮内显示文字，按钮背景为另一个View
 */
public class CallBtnTextView extends TextView {

	/**
	 * 背景view
	 */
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

	/**
	 * Keeps the linked background in step with the text. Only the two exact call strings change
	 * it, and any other text leaves the current background as it is.
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);


		if (null != linkBgView) {
			if(getText().toString().equals(getContext().getString(R.string.xhalo_dial_call))){
				linkBgView.setBackgroundResource(R.drawable.xhalo_dial_call_button);
			}else if(getText().toString().equals(getContext().getString(R.string.xhalo_dial_free_call))){
				linkBgView.setBackgroundResource(R.drawable.xhalo_dial_call_button_free);
			}
		}
	}



	/**
	 * 设置背景view
	 * 
	 * @param v
	 */
	public void setLinkBgView(View v) {
		linkBgView = v;
		// Setting the same text again fires onTextChanged now that the background view is linked,
		// so the background matches the text already shown.
		setText(getText());
	}

}
