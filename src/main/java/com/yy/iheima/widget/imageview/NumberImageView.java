/*
 * Paints a whole number as a row of digit images, optionally led by a plus image, over the normal
 * ImageView content. setNumber stores the value and empties the digit cache; the next onDraw
 * splits the number into digits, sizes one cell per image, decodes and scales each resource,
 * composes them into an offscreen bitmap and draws it with a shift that depends on the cell count.
 */
package com.yy.iheima.widget.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.yymeet.R;

import java.util.ArrayList;

/**
 * 用图片显示一个数字，可在数字前加"＋"
 * 
 */
@SuppressLint("DrawAllocation")
public class NumberImageView extends ImageView {

	/**
	 * -1 until setNumber is called; a negative value skips the split loop and is kept as a single
	 * entry.
	 */
	private int number = -1;
	private boolean showPlus = false;
	/**
	 * Digits cached least significant first; rebuilt in onDraw only when empty.
	 */
	private ArrayList<Integer> digits = new ArrayList<Integer>();

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            自定义属性
	 */
	public NumberImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            自定义属性
	 * @param defStyle
	 *            样式
	 */
	public NumberImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置图片数字
	 * 
	 * @param num
	 *            所要显示的数字
	 * @param showPlus
	 *            是否显示加号
	 */
	public void setNumber(int num, boolean showPlus) {
		this.number = num;
		this.showPlus = showPlus;
		digits.clear();
		invalidate();
	}

	/**
	 * Returns 0 for any value outside 0 to 9.
	 */
	private int getDigitDrawable(int digit) {
		int drawable = 0;
		switch (digit) {
		case 0:
			drawable = R.drawable.number_0;
			break;
		case 1:
			drawable = R.drawable.number_1;
			break;
		case 2:
			drawable = R.drawable.number_2;
			break;
		case 3:
			drawable = R.drawable.number_3;
			break;
		case 4:
			drawable = R.drawable.number_4;
			break;
		case 5:
			drawable = R.drawable.number_5;
			break;
		case 6:
			drawable = R.drawable.number_6;
			break;
		case 7:
			drawable = R.drawable.number_7;
			break;
		case 8:
			drawable = R.drawable.number_8;
			break;
		case 9:
			drawable = R.drawable.number_9;
			break;
		default:
			break;
		}
		return drawable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isInEditMode()) {
			if (digits.isEmpty()) {
				// Example: 305 yields [5, 0, 3]; the loop stops at a value of 9 or below and adds
				// it as the last entry.
				int test = number;
				while (test > 9) {
					int digit = test % 10;
					digits.add(digit);
					test /= 10;
				}
				digits.add(test);
			}
			int extra = 0;
			if (showPlus) {
				extra = 1;
			}
			// One cell per image: a width of 300 with a plus and two digits gives 100 per cell.
			int wUnit = getWidth() / (digits.size() + extra);
			int height = getHeight();
			// Cells keep a width-to-height ratio of 0.68: a 100 wide cell wants 147 tall, and a
			// view only 120 tall shrinks it to 81 by 120.
			int hUnit = (int) (wUnit / 0.68);
			if (height < hUnit) {
				wUnit = (int) (height * 0.68);
				hUnit = height;
			}
			Bitmap[] images = new Bitmap[digits.size() + extra];
			int index = 0;
			if (showPlus) {
				Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.plus);
				images[index] = (b == null ? null : Bitmap.createScaledBitmap(b, wUnit, hUnit, true));
				// The decoded source is recycled once its scaled copy exists.
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
				index++;
			}
			for (int i = 0; i < digits.size(); i++) {
				// Reads the cache from its end so the most significant digit is drawn first.
				int nextDigit = digits.get(digits.size() - 1 - i);
				int resId = getDigitDrawable(nextDigit);
				Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
				images[index++] = (b == null ? null : Bitmap.createScaledBitmap(b, wUnit, hUnit, true));
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
			float dy = (float) (hUnit * 0.1);
			Bitmap concatBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas imgCanvas = new Canvas(concatBitmap);
			float dx = 0;
			for (int i = 0; i < images.length; i++) {
				if (images[i] != null) {
					imgCanvas.drawBitmap(images[i], dx, dy, null);
					images[i].recycle();
				}
				dx += wUnit;
			}
			// Shifts the composed row right by 1.5 cells for one image, one cell for two, and not
			// at all for three or more.
			if (digits.size() + extra == 1) {
				dx = (float) (wUnit * 1.5);
			} else if (digits.size() + extra == 2) {
				dx = wUnit;
			} else {
				dx = 0;
			}
			canvas.drawBitmap(concatBitmap, dx, 0, null);
		}
	}
}
