/*
 * An EditText that puts a configurable icon in its right compound-drawable slot while its text is
 * non-empty and removes it at zero length, keeping the left, top and bottom drawables as they are.
 * A TextWatcher built during construction is added when the view attaches and removed when it
 * detaches, and on attach the icon is synced to the current text length. Releases of a touch
 * inside the right icon area are reported to a listener with the configured tag, and then normal
 * EditText touch handling still runs. The icon, tag and interactivity can be set from XML
 * attributes or setters.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.yy.mobile.framework.R;

public class EasyClearEditText extends EditText {

	private TextWatcher clearWatcher;
	public interface OnSmartIconClickListener{ void onIconClick(int tag, EasyClearEditText v);}
	private OnSmartIconClickListener smartIconClickListener;
	/**
	 * Keeps the watcher from being added twice, or removed when it was never added.
	 */
	private boolean attached = false; // TextWatcher是否已经监听
	private boolean allowInteractive = true;
	
	/**
	 * Cleared by the setter overrides whenever the right slot is emptied, so the next non-empty
	 * update shows the icon again.
	 */
	private boolean smartIconShown = false;
	private Drawable smartIcon = null;
	private int smartIconTag = -1;

	public EasyClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public EasyClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EasyClearEditText(Context context) {
		super(context);
		init(null);
	}

	public OnSmartIconClickListener getSmartIconClickListener() {
		return smartIconClickListener;
	}

	public void setSmartIconClickListener(
			OnSmartIconClickListener smartIconClickListener) {
		this.smartIconClickListener = smartIconClickListener;
	}

	public void setAllowInteractive(boolean allowInteractive) {
		this.allowInteractive = allowInteractive;
	}

	public int getSmartIconTag() {
		return smartIconTag;
	}

	public void setSmartIconTag(int smartIconTag) {
		this.smartIconTag = smartIconTag;
	}

	public Drawable getSmartIcon() {
		return smartIcon;
	}

	public void setSmartIcon(int resId) {
		this.smartIcon = this.getResources().getDrawable(resId);
	}
	public void setSmartIcon(Drawable smartIcon) {
		this.smartIcon = smartIcon;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!attached) {
			attached = true;
			addTextChangedListener(clearWatcher);
			// Syncs the icon with text that already existed before attaching.
			updateSmartIcon(getEditableText().length());
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(attached) {
			attached = false;
			removeTextChangedListener(clearWatcher);
		}
	}
	
	@Override 
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom){
		// Any caller clearing the right drawable, including hideSmartIcon, resets the flag.
		if(smartIconShown && right == null ) {
			smartIconShown = false;
		}
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}
	
	@Override 
	public void setCompoundDrawablesWithIntrinsicBounds (int left, int top, int right, int bottom) {
		if(smartIconShown && right == 0) {
			smartIconShown = false;
		}
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With reporting disabled or no icon shown, taps get only plain EditText handling.
		if(!allowInteractive || !smartIconShown) {
			return super.onTouchEvent(event);
		}
		if(MotionEvent.ACTION_UP == event.getAction()) {
			Drawable xD = null;
			Drawable[] ds = getCompoundDrawables();
			if(null!=ds&&ds.length==4){
				xD = ds[2];
			}
			int width = 0;
			if(null != xD) {
				width = xD.getBounds().width();
			}
			// 点击落在右侧图标区域内
			if((event.getX() >= (getWidth() - width - getPaddingRight()) && null != smartIconClickListener)){
				smartIconClickListener.onIconClick(smartIconTag, this);
			}
		}
		return super.onTouchEvent(event);
	}

	private void init(AttributeSet attrs) {
		createWatcher();
		readAttributes(attrs);
	}
	
	private void readAttributes(AttributeSet attrs) {
		if(isInEditMode()){
			return;
		}
		Context cxt = getContext();
		TypedArray a = cxt.obtainStyledAttributes(attrs, R.styleable.EasyClearEditText);
		final int count = a.getIndexCount();
		for(int i=0;i<count;i++) {
			int attr = a.getIndex(i);
			if(attr == R.styleable.EasyClearEditText_allowInteractive) {
				allowInteractive = a.getBoolean(R.styleable.EasyClearEditText_allowInteractive, true);
			} else if(attr == R.styleable.EasyClearEditText_tipsIcon) {
				int resId = a.getResourceId(R.styleable.EasyClearEditText_tipsIcon, 0);
				// A missing or zero reference leaves no icon.
				this.smartIcon = resId > 0 ? a.getResources().getDrawable(resId) : null;
			} else if(attr == R.styleable.EasyClearEditText_tag) {
				int resId = a.getResourceId(R.styleable.EasyClearEditText_tag, 0);
				// The tag may be an integer resource reference or a literal integer, defaulting to
				// -1.
				this.smartIconTag = resId > 0 ? a.getResources().getInteger(resId) : a.getInt(R.styleable.EasyClearEditText_tag, -1); 
			}
		}
		a.recycle();
	}
	
	private void createWatcher() {
		if(isInEditMode()) {
			return;
		}
		clearWatcher = new ClearIconWatcher(this);
	}
	
	void updateSmartIcon(int length) {
		// Skipping when already shown avoids resetting the drawables on every keystroke.
		if(length > 0 && !smartIconShown) {
			showSmartIcon();
		} else if(length == 0) {
			hideSmartIcon();
		}
	}
	
	private void showSmartIcon() {
		if(smartIcon != null) {
			// Set before the setter call; the override only clears the flag when right is null,
			// and here it is non-null.
			smartIconShown = true;
			// 保留其他三个方向的图标，只替换右侧
			Drawable[] ds = getCompoundDrawables();
			if(null!=ds&&ds.length==4){
				setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], smartIcon, ds[3]);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(null, null, smartIcon, null);
			}
			
		}
	}
	
	private void hideSmartIcon() {
		// 保留其他三个方向的图标，只移除右侧
		Drawable[] ds = getCompoundDrawables();
		if(null!=ds&&ds.length==4){
			setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], null, ds[3]);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * Each call returns a new listener instance.
	 */
	public static OnSmartIconClickListener getDefaultSmartIconClickListener() {
		return new ClearTextClickListener();
	}
}
