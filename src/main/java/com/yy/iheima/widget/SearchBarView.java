/*
 * A search bar built from an inflated layout holding an edit field, a clear icon, a cancel button
 * and two view stubs. The bar listens to its own children. Typed text toggles the clear icon and
 * is forwarded to a text listener. The clear icon empties the field, and clicks on the cancel
 * button and touches on the field are forwarded to two other listeners. A cover view is inflated
 * from its stub the first time it is needed and then reused; the slide methods either switch it
 * and the cancel button at once or animate it sideways by 50 dp, and keyboard helpers show or hide
 * the soft input for the field.
 */
package com.yy.iheima.widget;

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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.yymeet.R;

public class SearchBarView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnTouchListener {
    private LinearLayout contentLayout;
    private EditText searchEditText;
    private ImageView clearIcon;

    Button cancelButton;

    private SearchTextListener searchTextListener;
    private CancelClickListener cancelClickListener;
    private SearchBoxTouchListener searchBoxTouchListener;
    /**
     * When false, a field whose whole text is a single space is emptied again in afterTextChanged,
     * so a search cannot begin with a space.
     */
    private boolean initialSpaceEnable;

    private View coverView;
    private ViewStub coverStub;

    public SearchBarView(Context ctx) {
        this(ctx, null);
    }

    public SearchBarView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }
    private ViewStub horizontalListStub;
    /**
     * Horizontal offset of the cover slide animations in pixels, converted from 50 dp in init; for
     * example 100 px on a screen with density 2.0.
     */
    private float slideDistance;
    private void init(Context ctx) {
        initialSpaceEnable = false;
        // Inflated without a parent, so the root's layout attributes are dropped and addView below
        // gives it this LinearLayout's default params.
        contentLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.layout_search_bar, null);
        cancelButton = (Button) contentLayout.findViewById(R.id.search_cancel_btn);
        searchEditText = (EditText) contentLayout.findViewById(R.id.contact_search_et);
        clearIcon = (ImageView) contentLayout.findViewById(R.id.clear_search_iv);
        coverStub = (ViewStub) contentLayout.findViewById(R.id.stub_id_search_bar_cover);
        horizontalListStub = (ViewStub) contentLayout.findViewById(R.id.vs_horizontal_listview);

        // The bar registers itself as watcher and as click and touch listener; the handlers below
        // tell the sources apart by view id.
        searchEditText.addTextChangedListener(this);
        clearIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchEditText.setOnTouchListener(this);

        addView(contentLayout);
        setGravity(Gravity.BOTTOM);
        // Goes through the overridden setVisibility, which also sets contentLayout, so
        // contentLayout must already be assigned at this point.
        setVisibility(VISIBLE);

        slideDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                .getDisplayMetrics());
    }

    /**
     * Inflates the cover from its stub when show is true and no cover exists yet, but an existing
     * cover ends up GONE on every path; the argument only decides whether the cover is created
     * first.
     */
    final void updateCover(boolean show) {
        if (coverView == null) {
            if (show && coverStub != null) {
                coverStub.inflate();
                coverView = findViewById(R.id.stub_search_bar_cover);
                // Clearing the stub marks inflation as done, since a ViewStub can be inflated only
                // once.
                coverStub = null;
            }
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Same lazy inflation as updateCover, then makes the cover visible; if the stub is already
     * consumed and no cover was found, nothing is shown.
     */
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

    /**
     * Does nothing until the field has a window token, that is, until it is attached; focus is
     * cleared only when the keyboard was actually asked to hide.
     */
    public void hideSoftInput() {
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null && searchEditText != null && searchEditText.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                searchEditText.clearFocus();
            }
        }
    }

    /**
     * Focus is requested first, even when the keyboard call is skipped because the field is not
     * yet attached to a window.
     */
    public void showSoftInput() {
        searchEditText.requestFocus();
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null && searchEditText != null && searchEditText.getWindowToken() != null) {
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Focusability only controls whether the field can take focus for typing; touches still reach
     * onTouch and the search box touch listener.
     */
    public void setSearchInputEnable(boolean enable) {
        if (!enable) {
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

    /**
     * Mirrors the visibility onto the inflated content as well as this view.
     */
    @Override
    public void setVisibility(int visibility) {
        contentLayout.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    /**
     * Fires afterTextChanged, so the clear icon and the text listener update just as if the text
     * had been typed.
     */
    public void setSearchText(String s) {
        searchEditText.setText(s);
    }

    public void setOnSearchBoxTextChangeListener(SearchTextListener l) {
        searchTextListener = l;
    }

    public void setOnCancelBtnClickListener(CancelClickListener l) {
        cancelClickListener = l;
    }

    public void setOnSearcBoxTouchListener(SearchBoxTouchListener l) {
        searchBoxTouchListener = l;
    }

    public void setSearchBoxHint(String hint) {
        searchEditText.setHint(hint);
    }

    public void setInitialSpaceEnable(boolean enable) {
        initialSpaceEnable = enable;
    }

    /**
     * Without animation the cover is hidden and the cancel button removed at once. With animation
     * the cover is shown and slid from its place to slideDistance pixels right over 250 ms, and
     * the listener built with this bar receives the animation's events.
     */
    public void slideCoverOut(boolean needAnim) {
        if (!needAnim) {
            updateCover(false);
            cancelButton.setVisibility(View.GONE);
        } else {
            showCover();
            Animation animation = new TranslateAnimation(0, slideDistance, 0, 0);
            animation.setDuration(250);
            animation.setAnimationListener(new SlideOutAnimationListener(this));
            coverView.startAnimation(animation);
        }
    }

    /**
     * Reverse of slideCoverOut: either hides the cover and shows the cancel button at once, or
     * slides the cover from slideDistance back to 0 over 250 ms.
     */
    public void slideCoverIn(boolean needAnim) {
        if (!needAnim) {
            updateCover(false);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            showCover();
            Animation animation = new TranslateAnimation(slideDistance, 0, 0, 0);
            animation.setDuration(250);
            animation.setAnimationListener(new SlideInAnimationListener(this));
            coverView.startAnimation(animation);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing a lone space with initialSpaceEnable false calls setText(""), which
        // re-enters this method with an empty key, so the clear icon goes GONE and the listener
        // receives "" instead of " ".
        final String key = s != null ? s.toString() : "";
        if (!initialSpaceEnable && " ".equals(key)) {
            searchEditText.setText("");
        } else {
            // key is never null here; the clear icon simply tracks whether any text is present.
            if (key != null && key.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
            if (searchTextListener != null)
                searchTextListener.onSearchTextChanged(key);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.clear_search_iv:
                searchEditText.setText("");
                break;
            case R.id.search_cancel_btn:
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The listener is called for every event of a gesture (down, moves and up alike). Returning
     * true then stops the field's own touch handling, so it will not take focus or move its
     * cursor; with no listener the event passes through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        boolean handled = false;
        switch (id) {
            case R.id.contact_search_et:
                if (searchBoxTouchListener != null) {
                    searchBoxTouchListener.onSearchBoxTouched();
                    handled = true;
                }
            default:
        }
        return handled;
    }

    /**
     * Passes visibility straight to the stub; VISIBLE or INVISIBLE inflates it on first use.
     */
    public void setmVsHorizontalListview(int visibilityInt) {
        horizontalListStub.setVisibility(visibilityInt);
    }

    public interface CancelClickListener {
        public void onCancelClick();
    }

    public interface SearchTextListener {
        public void onSearchTextChanged(String key);
    }

    public interface SearchBoxTouchListener {
        public void onSearchBoxTouched();
    }
}
