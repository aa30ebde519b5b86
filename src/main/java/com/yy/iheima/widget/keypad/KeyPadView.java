/*
 * A single keypad button: a horizontal, centered, clickable layout with two label views inflated
 * from a layout. Labels, typed value and tone come from XML attributes in the two- and
 * three-argument constructors, or from setKey when built in code. Callers read the typed value and
 * the tone through getValue and getToneId. Both label fonts are loaded from assets once and shared
 * by every instance.
 */
package com.yy.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * Each instance of this class represents a button on the keypad screen. It
 * handles the primary and secondary labels displayed on each button.
 */
public final class KeyPadView extends LinearLayout {

	/**
	 * Shows the primary label; XML can enlarge it and hide the secondary label.
	 */
	private TextView alphaView;
	private TextView numberView;
	/**
	 * Stays -1 unless an attribute or setKey sets a tone.
	 */
	private int toneId = -1;
	/**
	 * Follows the primary label. It stays null if the one-argument constructor is used and setKey
	 * is never called.
	 */
	private String value;

	/**
	 * The fonts are cached in static fields, so the assets are read only on the first call. Later
	 * instances reuse the same Typeface objects.
	 */
	private static void loadTypefaces(Context context) {
		if (centuryGothicTypeface == null) {
			centuryGothicTypeface = Typeface.createFromAsset(
					context.getAssets(), "fonts/CenturyGothic.ttf");
		}
		if (arialTypeface == null) {
			arialTypeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Arial.ttf");
		}
	}

	public KeyPadView(Context context) {
		super(context);
		setupViews();
	}

	/**
	 * setupViews must run before applyAttributes, because applyAttributes writes to the label
	 * views that setupViews looks up.
	 */
	public KeyPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
		applyAttributes(attrs);
	}

	@SuppressLint("NewApi")
	public KeyPadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews();
		applyAttributes(attrs);
	}

	/**
	 * In addition to basic setup, this inflates the layout which contains the
	 * label views.
	 */
	private void setupViews() {
		// The fonts must be loaded before the setTypeface calls below, or those calls would
		// receive null.
		loadTypefaces(getContext());
		setupAppearance();

		inflate(getContext(), R.layout.view_dail_key, this);
		alphaView = (TextView) findViewById(R.id.tv_alpha);
		numberView = (TextView) findViewById(R.id.tv_number);

		alphaView.setTypeface(centuryGothicTypeface, Typeface.BOLD);
		numberView.setTypeface(arialTypeface, Typeface.BOLD);

		// Both labels get weight 1, so they split the row's width equally.
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) alphaView
				.getLayoutParams();
		llp.weight = 1;
		alphaView.setLayoutParams(llp);
		llp = (LinearLayout.LayoutParams) numberView.getLayoutParams();
		llp.weight = 1;
		numberView.setLayoutParams(llp);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		alphaView.setEnabled(enabled);
	}

	private void setupAppearance() {
		setBackgroundResource(R.drawable.dial_btn_bg);
		setClickable(true);
		setSoundEffectsEnabled(false);
		setOrientation(HORIZONTAL);
		setBaselineAligned(false);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Reads the KeyPadView styleable by index: 0 primary text, 1 secondary text, 2 primary font
	 * size, 3 tone id, 4 font name.
	 */
	private void applyAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.KeyPadView);
			String primaryText = a.getString(0);
			String secondaryText = a.getString(1);

			// Only the value default_typeface changes anything: the secondary label switches to
			// the bold system font. Any other name keeps Arial.
			String fontName = a.getString(4);
			if (fontName != null) {
				if ("default_typeface".equals(fontName)) {
					numberView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				}
			}
			setLabels(primaryText, secondaryText);
			// A nonzero size turns the key into a single-label key: the primary label is centered,
			// bold and resized, and the secondary label is hidden. A size of 0 or an absent
			// attribute keeps the two-label layout.
			int primaryFontSize = a.getInteger(2, 0);
			if (primaryFontSize != 0) {
				LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) alphaView
						.getLayoutParams();
				llp.gravity = Gravity.CENTER;
				alphaView.setTextSize(primaryFontSize);
				alphaView.setGravity(Gravity.CENTER);
				alphaView.setLayoutParams(llp);
				alphaView.setTypeface(Typeface.DEFAULT_BOLD);
				numberView.setVisibility(View.GONE);
			}
			value = primaryText;
			// An absent attribute gives -1.
			toneId = a.getInt(3, -1);

			// The TypedArray is recycled only after all reads, because it must not be used once
			// recycled.
			a.recycle();
		}
	}

	/**
	 * Sets a key built in code: the labels, the value it types (the primary label) and the tone it
	 * plays (-1 for none).
	 */
	public void setKey(String primary, String secondary, int toneId) {
		setLabels(primary, secondary);
		this.value = primary;
		this.toneId = toneId;
	}

	public void setLabels(String primary, String secondary) {
		alphaView.setText(primary);
		numberView.setText(secondary);
	}

	public int getToneId() {
		return toneId;
	}

	public String getValue() {
		return value;
	}

	/**
	 * These are shared by every KeyPadView and are filled lazily by loadTypefaces.
	 */
	private static Typeface centuryGothicTypeface;
	private static Typeface arialTypeface;
}
