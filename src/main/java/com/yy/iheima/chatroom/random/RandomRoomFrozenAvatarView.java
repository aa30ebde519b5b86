/*
 * Composites an avatar inside a frame. The outer border bitmap sets the view's fixed size, and the
 * inner border is centered on it. The avatar is drawn through a centered mask with SRC_IN, so only
 * pixels where the mask is opaque remain. Nothing is drawn until setResourseId or
 * setResourseBitmap supplies an avatar, and each of them triggers a redraw.
 */
package com.yy.iheima.chatroom.random;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.yy.yymeet.R;

public class RandomRoomFrozenAvatarView extends View{

	private Bitmap borderBitmap;
	private Bitmap maskBitmap;
	private Bitmap avatarBitmap;
	private Bitmap outerBorderBitmap;
	private Paint paint;
	private Context context;
	private PorterDuffXfermode xfermode;
	
	private int viewWidth;
	private int viewHeight;
	
	public RandomRoomFrozenAvatarView(Context context) {
		this(context,null);
	}
	
	/**
	 * The style argument is ignored.
	 */
	public RandomRoomFrozenAvatarView(Context context,AttributeSet attr,int style){
		this(context,attr);
	}
	
	public RandomRoomFrozenAvatarView(Context context,AttributeSet set){
		super(context, set);
		this.context = context;
		borderBitmap = loadBitmap(R.drawable.frozen_avatar_boader);
		maskBitmap = loadBitmap(R.drawable.frozen_avatar_mask);
		outerBorderBitmap = loadBitmap(R.drawable.frozen_avatar_out_boader);
		// The measured size is always the outer border bitmap's size, whatever the parent's
		// measure specs.
		viewWidth = outerBorderBitmap.getWidth();
		viewHeight = outerBorderBitmap.getHeight();
		paint = new Paint();
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	private  Bitmap loadBitmap(int resId){
		Bitmap bitmap;
		bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return bitmap;
	}
	
	public void setResourseId(int resId){
		avatarBitmap = loadBitmap(resId);
		invalidate();
	}
	
	public void setResourseBitmap(Bitmap bitmap){
		avatarBitmap = bitmap;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if(avatarBitmap != null){
			canvas.drawBitmap(outerBorderBitmap, 0, 0, paint);
			// Each layer is centered by half-size offsets; for example, a 100-pixel-wide view with
			// an 80-pixel-wide bitmap gives a left of 10.
			int borderLeft = viewWidth/2 - borderBitmap.getWidth()/2;
			int borderTop= viewHeight/2 - borderBitmap.getHeight()/2;
			canvas.drawBitmap(borderBitmap, borderLeft, borderTop, paint);
			
			// An offscreen layer makes SRC_IN combine the avatar only with the mask, not with the
			// borders already drawn. restore then composites the layer onto the canvas.
			canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.MATRIX_SAVE_FLAG | 
					Canvas.CLIP_SAVE_FLAG | 
					Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | 
					Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
					Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			
			int maskLeft = viewWidth/2 - maskBitmap.getWidth()/2;
			int maskTop = viewHeight/2 - maskBitmap .getHeight()/2;
			
			canvas.drawBitmap(maskBitmap, maskLeft, maskTop, paint);
			paint.setXfermode(xfermode);
			
			int avatarLeft = viewWidth/2 - avatarBitmap.getWidth()/2;
			int avatarTop= viewHeight/2 - avatarBitmap.getHeight()/2;
			canvas.drawBitmap(avatarBitmap, avatarLeft, avatarTop, paint);
			// Clearing the xfermode makes the next draws with this shared paint blend normally.
			paint.setXfermode(null);
			
			canvas.restore();
		}
	}

}
