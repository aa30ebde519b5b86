package sg.bigo.xhalo.iheima.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.PhoneNumberFormatter;

import java.util.regex.Pattern;

/**
 * Phone input that never shows the keyboard and handles touches itself: tap moves the cursor, long
 * press opens a paste popup.
 */
public class PhoneEditText extends EditText implements GestureDetector.OnGestureListener {

	private GestureDetector gestureDetector;
	private PopupWindow popupWindow;

	PhoneNumberFormatter formatter = null;

	public PhoneEditText(Context context) {
		super(context);
		initGesture();
	}

	public PhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture();
	}

	public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGesture();
	}

	public void setFormatter(PhoneNumberFormatter mFormatter) {
		formatter = mFormatter;
	}

	private void initGesture() {
		gestureDetector = new GestureDetector(this.getContext(), this);
	}

	/** Closes the paste popup. */
	final void hidePasteView() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	private void showPopup() {
		// Any open popup is closed first, so repeated long presses never stack popups.
		hidePasteView();

		View popupView;
		// An empty field offers only paste; one with text offers copy and paste.
		if (TextUtils.isEmpty(PhoneEditText.this.getText().toString())) {
			popupView = getSingleButton();
		} else {
			popupView = getDoubleButton();
		}

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A measure with unspecified size, so the width is known before the popup shows.
		popupView.measure(0, 0);
		// Half the popup width is subtracted so the popup is centred on the anchor.
		int yOffset = popupView.getMeasuredWidth() / 2;

		popupWindow.setFocusable(true);
		// On older Android versions a background is needed for setOutsideTouchable to close the
		// popup on outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// The popup's x is the anchor minus half its width. An anchor at 200 and a popup 120 wide
		// gives 140.
		popupWindow.showAsDropDown(this, getSectionOffset() - yOffset, 0);
	}

	/**
	 * Horizontal anchor for the popup: the field centre when empty, else the cursor's x assuming
	 * the text is centred in the field.
	 */
	private int getSectionOffset() {
		int offset = 0;
		if (TextUtils.isEmpty(PhoneEditText.this.getText().toString())) {
			offset = getWidth() / 2;
		} else {
			int sectionPos = getSelectionStart();
			float textWidth = measureTextWidth(getText().toString().length());
			float subWidth = measureTextWidth(sectionPos);
			// For a field 600 wide, text 300 wide and a cursor after 100 px of text, offset = 100
			// + (600 - 300) / 2 = 250.
			offset = (int) (subWidth + (getWidth() - textWidth) / 2);
		}

		return offset;
	}

	private float measureTextWidth(int subLen) {
		TextPaint tp = getPaint();
		// A length of zero or less, such as a selection of -1 when there is no cursor, measures as
		// 0.
		if (subLen <= 0)
			return 0;
		return Layout.getDesiredWidth(this.getText().toString(), 0, subLen, tp);
	}

	final String getClipboardsContent() {
		String ret = null;
		// Honeycomb added ClipData; older versions only have the text clipboard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ret = getClipboardsContentV11();
		} else {
			ret = getClipboardsContentV9();
		}

		// Gives "" rather than null when the clipboard is empty or holds no text.
		return extractPhoneSegment(ret);
	}

	/**
	 * Returns the last run of digits, '+', '*' or '#' in the clipboard text; for "call 138 0000"
	 * it yields "0000". Text ending in a separator yields the run before it, since split drops
	 * trailing empty strings.
	 */
	private String extractPhoneSegment(String content) {
		String ret = "";

		if (TextUtils.isEmpty(content)) {
			return ret;
		} else {
			Pattern p = Pattern.compile("[^0-9+*#]");
			String[] strs = p.split(content);
			// Text made only of separators, such as "abc", splits into an empty array. The whole
			// text is then returned as it is.
			if (null != strs && strs.length > 0) {
				ret = strs[strs.length - 1];
			} else {
				ret = content;
			}
		}

		return ret;
	}

	/** The popup of an empty field: paste. */
	private View getSingleButton() {
		View popupView = View.inflate(getContext(), R.layout.xhalo_layout_popup_single_btn, null);
		popupView.setOnClickListener(new PhonePasteClickListener(this));

		return popupView;
	}

	/** The popup of a field with a number: copy it (left) or paste at the cursor (right). */
	private View getDoubleButton() {
		View popupView = View.inflate(getContext(), R.layout.xhalo_layout_popup_double_btn, null);
		Button leftBtn = (Button) popupView.findViewById(R.id.left_btn);
		Button rightBtn = (Button) popupView.findViewById(R.id.right_btn);
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				if (cm != null) {
					// Copies the whole field text, not just the selection.
					cm.setPrimaryClip(ClipData.newPlainText(null, getText().toString()));
				}
				hidePasteView();
			}
		});
		rightBtn.setOnClickListener(new PhonePasteClickListener(this));

		return popupView;
	}

	@SuppressLint("NewApi")
	private String getClipboardsContentV11() {
		String result = null;
		ClipboardManager cbman = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (cbman != null) {
			ClipData cd = cbman.getPrimaryClip();
			// Only the first clip item's text is read. An item without text yields null.
			if (cd != null && cd.getItemCount() > 0 && cd.getItemAt(0) != null && cd.getItemAt(0).getText() != null) {
				result = cd.getItemAt(0).getText().toString();
			}

		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private String getClipboardsContentV9() {
		String result = null;
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) this.getContext().getSystemService(
				Context.CLIPBOARD_SERVICE);
		if (cmb != null && cmb.getText() != null) {
			result = cmb.getText().toString();
		}
		return result;
	}

	/**
	 * Consumes every touch and hides the soft keyboard, so only the gesture detector drives cursor
	 * moves and the popup.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hidden on every event, moves included, so the keyboard never stays up after a touch.
		imm.hideSoftInputFromWindow(getWindowToken(), 0);

		gestureDetector.onTouchEvent(event);

		// Returning true without calling super means the base EditText never handles touches.
		return true;
	}

	private void setSection(MotionEvent ev) {
		Spannable text = (Spannable) getText();
		// An empty field has no offset to move to, so the cursor stays where it is.
		if (text.length() <= 0) {
			return;
		}

		int offset = getOffsetForPosition(ev.getX(), ev.getY());
		Selection.setSelection(text, offset);
	}

	@Override
	public int getOffsetForPosition(float x, float y) {
		// Returns -1 before layout exists; setSection only runs on touches, after layout.
		if (getLayout() == null)
			return -1;
		final int line = getLineForY(y);
		final int offset = getOffsetForCoordinates(line, x);
		return offset;
	}

	private int getOffsetForCoordinates(int line, float x) {
		x = clampX(x);
		return (getLayout().getOffsetForHorizontal(line, x));
	}

	/**
	 * Clamps y into the text area and adds scroll so touches on padding map to the first or last
	 * line.
	 */
	private int getLineForY(float y) {
		y = Math.max(0, y - getTotalPaddingTop());

		// The -1 keeps y inside the last pixel row, so a touch on the bottom padding picks the
		// last line, not one past it.
		y = Math.min(getHeight() - getTotalPaddingBottom() - 1, y);
		// Scroll is added after clamping because the layout works in content coordinates.
		y += getScrollY();
		return (getLayout().getLineForVertical((int) y));
	}

	/**
	 * Same clamping for x so touches in padding land on the first or last character.
	 */
	private float clampX(float x) {
		x = Math.max(0, x - getTotalPaddingLeft());

		x = Math.min(getWidth() - getTotalPaddingRight() - 1, x);
		x += getScrollX();
		return x;
	}

	private OnTouchListener touchListener;
	private OnLongClickListener longClickListener;

	/**
	 * Stored instead of passed to the base class, because dispatchTouchEvent bypasses normal click
	 * handling; it is called from onLongPress.
	 */
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		longClickListener = l;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		// Called only from onDown, with the down event. Later events of the gesture never reach
		// it.
		touchListener = l;
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		// The cursor moves on touch down, before the listener sees the event.
		setSection(ev);
		boolean ret = false;
		if (touchListener != null) {
			ret = touchListener.onTouch(this, ev);
		}
		return ret;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return (false);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	/**
	 * The popup opens even when the listener handled the long press; haptic feedback is given only
	 * when it did.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		boolean handled = false;
		if (longClickListener != null) {
			handled |= longClickListener.onLongClick(PhoneEditText.this);
		}

		if (handled) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}

		this.showPopup();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public interface OnClipDataListener {
		public void onClipDataChanged();
	}

	OnClipDataListener clipDataListener;

	public void setmOnClipDataListener(OnClipDataListener mOnClipDataListener) {
		clipDataListener = mOnClipDataListener;
	}
}
