/*
 * Builds a search bar from one inflated layout holding a text box, a clear icon, a cancel button
 * and two view stubs, and adds that layout as its own child. Text edits, clear and cancel clicks,
 * and touches on the text box all land in this class. It updates the clear icon and passes each
 * event on to its listener when one is set. A cover view is inflated from its stub the first time
 * it is shown and slides horizontally by 50 dp over 250 ms. The keyboard helpers act only once the
 * text box is attached to a window.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;

public class SearchBarView extends LinearLayout implements TextWatcher,
		View.OnClickListener, View.OnTouchListener {
	private LinearLayout rootLayout;
	Button cancelButton;
	private EditText searchEditText;
	private ImageView clearButton;
	private TextChangeListener textChangeListener;
	private CancelClickListener cancelListener;
	private SearchBoxTouchListener searchBoxTouchListener;
	private float slideDistance;

	private ViewStub coverStub;
	private View coverView;
	private ViewStub horizontalListStub;
	private boolean initialSpaceEnabled;

	public SearchBarView(Context context) {
		this(context, null);
	}

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		initialSpaceEnabled = false;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the XML root's layout parameters; the root is then
		// added with addView below.
		rootLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.xhalo_layout_search_bar, null);
		cancelButton = (Button) rootLayout
				.findViewById(R.id.search_cancel_btn);
		searchEditText = (EditText) rootLayout
				.findViewById(R.id.contact_search_et);
		clearButton = (ImageView) rootLayout.findViewById(R.id.clear_search_iv);
		coverStub = (ViewStub) rootLayout.findViewById(R.id.stub_id_search_bar_cover);
		horizontalListStub = (ViewStub) rootLayout.findViewById(R.id.vs_horizontal_listview);

		searchEditText.addTextChangedListener(this);
		clearButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchEditText.setOnTouchListener(this);
		addView(rootLayout);
		setGravity(Gravity.BOTTOM);
		// Must come after rootLayout is assigned, because the overridden setVisibility also sets
		// it on rootLayout.
		setVisibility(View.VISIBLE);

		// 50 dp converted to pixels with the current display density, used as the cover's
		// horizontal slide.
		slideDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50, getResources().getDisplayMetrics());
	}

	/**
	 * Inflates the cover only when temp is true. Both slide methods pass false, so there a cover
	 * that was never shown stays uninflated and nothing happens.
	 */
	final void hideCover(boolean temp) {
		if (coverView == null) {
			if (temp && coverStub != null) {
				coverStub.inflate();
				coverView = findViewById(R.id.stub_search_bar_cover);
				// A ViewStub can be inflated only once; dropping the reference keeps later calls
				// from inflating it again.
				coverStub = null;
			}

			if (coverView != null) {
				coverView.setVisibility(View.GONE);
			}
		} else {
			coverView.setVisibility(View.GONE);
		}
	}

	public interface CancelClickListener {
		void onCancelClicked();
	}

	public interface TextChangeListener {
		void onSearchTextChanged(String newText);
	}

	public interface SearchBoxTouchListener {
		void onSearchBoxTouch();
	}

	/** The touch of the search box, as the search screens name their listener. */
	public interface OnSearchBoxTouchListener extends SearchBoxTouchListener {
	}

	private void showCover() {
		if (coverView == null && coverStub != null) {
			coverStub.inflate();
			coverView = findViewById(R.id.stub_search_bar_cover);
			coverStub = null;
		}

		if (coverView != null) {
			coverView.setVisibility(View.VISIBLE);
		}
	}

	public void hideKeyboard() {
		Context context = getContext();
		if (context != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token is null until the text box is attached, and the keyboard is then
			// left alone.
			if (inputMethodManager != null && searchEditText != null
					&& searchEditText.getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						searchEditText.getWindowToken(), 0);
				searchEditText.clearFocus();
			}
		}
	}

	public void showKeyboard() {
		// Focus is requested even when the keyboard cannot be shown because the box is not yet
		// attached.
		searchEditText.requestFocus();
		Context context = getContext();
		if (context != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null && searchEditText != null
					&& searchEditText.getWindowToken() != null) {
				inputMethodManager.showSoftInput(searchEditText,
						InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	public void setSearchInputEnable(boolean isEnable) {
		if (!isEnable) {
			searchEditText.setFocusable(false);
			searchEditText.setFocusableInTouchMode(false);
		} else {
			searchEditText.setFocusable(true);
			searchEditText.setFocusableInTouchMode(true);
		}
	}

	public String getSearchText() {
		return searchEditText.getText().toString();
	}

	@Override
	public void setVisibility(int v) {
		rootLayout.setVisibility(v);
		super.setVisibility(v);
	}

	public void setSearchText(String searchText) {
		searchEditText.setText(searchText);
	}

	public void setOnSearchBoxTextChangeListener(
			TextChangeListener changeListener) {
		this.textChangeListener = changeListener;
	}

	public void setOnCancelBtnClickListener(CancelClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setOnSearcBoxTouchListener(
			SearchBoxTouchListener searchBoxTouchListener) {
		this.searchBoxTouchListener = searchBoxTouchListener;
	}

	public void setSearchBoxHint(String hint) {
		this.searchEditText.setHint(hint);
	}

	public void setInitialSpaceEnable(boolean can) {
		this.initialSpaceEnabled = can;
	}

	public void slideOutCover(boolean slide) {
		if (!slide) {
			hideCover(false);
			// Without animation the cover and the cancel button are hidden together;
			// slideInCover(false) shows the cancel button instead.
			cancelButton.setVisibility(View.GONE);
		} else {
			showCover();

			// Moves the cover from its place to slideDistance pixels to the right; slideInCover
			// plays the reverse.
			TranslateAnimation anim = new TranslateAnimation(0,
					slideDistance, 0, 0);
			anim.setDuration(250);
			anim.setAnimationListener(new CoverSlideOutListener(this));
			coverView.startAnimation(anim);
		}
	}

	public void slideInCover(boolean slide) {
		if (!slide) {
			hideCover(false);
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			showCover();

			TranslateAnimation translateAnimation = new TranslateAnimation(
					slideDistance, 0,  0, 0);
			translateAnimation.setDuration(250);
			translateAnimation.setAnimationListener(new CoverSlideInListener(this));
			coverView.startAnimation(translateAnimation);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newText = "";

		if (s != null) {
			newText = s.toString();
		}

		// A lone space is cleared when initial spaces are not allowed. setText("") triggers this
		// method again with "", which hides the clear icon and reports the empty text, so
		// returning here skips nothing. For example, typing " " into an empty box reaches the
		// listener only as "".
		if (!initialSpaceEnabled && " ".equals(newText)) {
			searchEditText.setText("");
			return;
		}

		// The clear icon shows only while there is text.
		if (newText != null && newText.length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}

		if (textChangeListener != null) {
			textChangeListener.onSearchTextChanged(newText);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clearing the text goes through afterTextChanged, which hides the clear icon and notifies
		// the text listener.
		if (R.id.clear_search_iv == id) {
			searchEditText.setText("");
		} else if (R.id.search_cancel_btn == id) {
			if (cancelListener != null) {
				cancelListener.onCancelClicked();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch, so the text box's own handling, such as focus and
		// cursor placement, does not run while a box-touch listener is set. With no listener set,
		// the box behaves normally.
		if (v.getId() == R.id.contact_search_et && searchBoxTouchListener != null) {
			searchBoxTouchListener.onSearchBoxTouch();
			return true;
		}

		return false;
	}

	public void setmVsHorizontalListview(int visibility) {
		// Making a ViewStub VISIBLE or INVISIBLE inflates its layout the first time.
		horizontalListStub.setVisibility(visibility);
	}
}
