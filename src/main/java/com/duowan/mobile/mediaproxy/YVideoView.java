/*
 * Renders video on a SurfaceView through a native view handle that CreateView returns in init.
 * Every native call receives that handle and is skipped, with a log line, while the media library
 * is not loaded. The SurfaceHolder callbacks pass the surface, its created or destroyed state and
 * its frame size to the native view. In the bitmap path, a caller gets a direct ByteBuffer from
 * createByteBuffer sized for a bitmap and fills it with pixels. drawCanvas then copies those
 * pixels into the bitmap and draws them onto the locked canvas, rotated 90 degrees when auto
 * orientation calls for it. release detaches the notifier, the holder callback, the bitmap and the
 * native handle.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duowan.mobile.Constant;
import com.duowan.mobile.utils.MediaLog;
import com.medialib.video.MediaLibLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
* @brief 视频显示View
*/
public class YVideoView extends SurfaceView implements SurfaceHolder.Callback,YSpVideoView {
	//成员变量
    private long context = 0L;
	/**
	 * Kept by setClearColor and passed to drawColor in drawCanvas; with PorterDuff CLEAR the
	 * canvas is cleared to transparent whatever this color is.
	 */
	private int bgColor = 0;
	/*绘制用的bitmap及其像素缓冲*/
	private Bitmap drawBmp = null;
    private ByteBuffer bmpByteBuffer = null;
    /**
     * Bitmap size set by createByteBuffer; picHeight is also the source height for drawing and
     * screenshots.
     */
    protected int picWidth = 0;
    protected int picHeight = 0;
	/**
	 * Width of the visible part of the bitmap, set by each drawCanvas call; screenshots return
	 * null while it is zero.
	 */
	int mPicRealWidth = 0;
	/**
	 * Integer codes that setScaleMode(int) forwards unchanged to the native SetScaleMode.
	 */
	public static final int kScaleModeFillParent = 0;
	public static final int kScaleModeAspectFit = 1;
	public static final int kScaleModeClipToBounds = 2;
	/**
	 * Public codes; setRotateAngle passes whatever integer it gets straight to the native side.
	 */
	public static final int kRotateAngle0 = 0;
	public static final int kRotateAngle90 = 1;
	public static final int kRotateAngle180 = 2;
	public static final int kRotateAngle270 = 3;
	Constant.ScaleMode mScaleMode = Constant.ScaleMode.AspectFit;
	PlayNotify playNotify;
	boolean mAutoOrientation = false;

	/**
	* @brief 构造函数
	* @param context Context
	*/
	public YVideoView(Context context) {
		super(context);
		init(context, true);
	}
	/**
	 * @brief 构造函数
	 * @param context Context
	 * @param softEnable 是否支持软解码
	 *
	 */    
	public YVideoView(Context context, boolean softEnable) {
		super(context);
		init(context, softEnable);
	}
	/**
	 * @brief 构造函数
	 * @param context Context
	 * @param attrs AttributeSet
	 *
	 */
	public YVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, true);
	}
	/**
	 * @brief Init
	 * @param context Context
	 * @param isSofyEnable 是否允许软解码
	 *
	 */
	private void init(Context context, boolean isSofyEnable) {
		// Without the library the handle stays 0, no holder callback is added and playNotify stays
		// null.
		if(!MediaLibLoader.isLoaded()){
            MediaLog.verbose(this, "[call] LoadLibarary failed, YYVideoView.init context: %d", this.context);
		    this.context = 0L;
		}else{
			getHolder().addCallback(this);
			setFocusable(true);
			// getWidth and getHeight are usually still zero inside a constructor, so the native
			// view gets its real size later from surfaceChanged.
			this.context = CreateView(getWidth(), getHeight(), isSofyEnable);
			try {
				playNotify = new PlayNotify();
				playNotify.Init();
	        }catch (Exception e) {
	            MediaLog.warn(this, "[call] failed to init notifier");
	        }
			MediaLog.info(this, "[call] YVideoView.init context: %d", this.context);
		}
	}
	public ViewType getViewType() {
		return ViewType.SFView;
	}
	/**
	 * The enum is stored even when no native call is made; a null mode matches no branch and
	 * returns false.
	 */
	public boolean setScaleMode(Constant.ScaleMode mode) {
		boolean ret = false;
		mScaleMode = mode;
		if (mode == Constant.ScaleMode.AspectFit) {
			ret = setScaleMode(kScaleModeAspectFit);
		} else if (mode == Constant.ScaleMode.ClipToBounds) {
			ret = setScaleMode(kScaleModeClipToBounds);
		} else if (mode == Constant.ScaleMode.FillParent) {
			ret = setScaleMode(kScaleModeFillParent);
		}
		return ret;
	}
	public Constant.ScaleMode getScaleMode() {
		return mScaleMode;
	}
	public void setPlayListner(PlayNotify.PlayListner listner) {
		playNotify.setPlayListner(listner);
	}
	public void linkToStream(long sid, long ssid) {
		linkToVideo(sid, ssid);
	}
	public void unLinkFromStream(long sid, long ssid) {
		unlinkFromVideo(sid, ssid);
	}
	
	/**
	 * @brief Release
	 *
	 */
	public void release(){
	    // The notifier and the bitmap are dropped before ReleaseView; afterwards the handle is 0
	    // and every later native call receives 0.
	    if(!MediaLibLoader.isLoaded()){
            MediaLog.warn(this, "[call] LoadLibarary failed, YYVideoView.release");
            context = 0L;
	    }else{
	    	MediaLog.info(this, "[call] YVideoView.release context: %d", context);
			try {
				if (playNotify != null) {
					playNotify.Release();
					playNotify = null;
				}
            }catch (Exception e) {
                MediaLog.debug(this, e);
            }
			try {
				getHolder().removeCallback(this);
		        if(drawBmp != null){
		           drawBmp.recycle();
		           drawBmp = null;
		           bmpByteBuffer = null;
		        }
				ReleaseView(context);
				context = 0;
				if (drawBmp != null) {
		            drawBmp.recycle();
		            drawBmp = null;
		            bmpByteBuffer = null;
		        }
			} finally {}
	    }
	}

	public void onPause() {
	}

	public void onResume() {
	}
	
	@Override
	public void enableAutoOrientation(boolean enable) {
		mAutoOrientation = enable;
	}
	
	/**
	 * @brief 获取view context
	 *
	 */
	public long getViewContext() {
        return context;
    }

	/**
	 * @brief 设置显示模式
	 * @param scaleMode
	 *
	 */
	public boolean setScaleMode(int scaleMode) {
	    boolean ret = false;
	    if(!MediaLibLoader.isLoaded()){
	        MediaLog.verbose(this, "[call] LoadLibarary failed, YYVideoView.setScaleMode, mode %d", scaleMode);
		}else{
			MediaLog.info(this, "[call] YYVideoView.setScaleMode, mode %d", scaleMode);
			ret = SetScaleMode(context, scaleMode);
		}
		return ret;
	}
	
	/**
	 * @brief 设置旋转角度
	 * @param rotageAngle
	 *
	 */
	public boolean setRotateAngle(int rotageAngle) {
	    boolean ret = false;
	    if(!MediaLibLoader.isLoaded()){
            MediaLog.verbose(this, "[call] LoadLibarary failed, YYVideoView.setRotateAngle, rotateAngle %d", rotageAngle);
		}else{
			MediaLog.info(this, "[call] YYVideoView.setRotateAngle, rotateAngle %d", rotageAngle);
			ret = SetRotageAngle(context, rotageAngle);
		}
		return ret;
	}
	
	/**
	 * @brief 设置背景颜色
	 * @param color
	 *
	 */
	public boolean setClearColor(int color) {
	    boolean ret = false;
	    if(!MediaLibLoader.isLoaded()){
            MediaLog.verbose(this, "[call] LoadLibarary failed, YYVideoView.setClearColor, color %d", color);
		}else{
			MediaLog.verbose(this, "[call] YYVideoView setClearColor, color %d", color);
			bgColor = color;
			ret = SetClearColor(context,
					(byte)Color.red(color),
					(byte)Color.green(color),
					(byte)Color.blue(color));
		}
		return ret;
	}
	
	/**
	 * @brief 关联视频流
	 * @param sid 分组id
	 * @param ssid 流id
	 *
	 */
	public boolean linkToVideo(long sid, long ssid) {
		// The log splits each 64-bit id into its high and low 32 bits; sid 0x0000000500000007
		// prints as 5 7. Returns true only when the native result is 0.
		synchronized (this) {
			boolean ret = false;
    		if(!MediaLibLoader.isLoaded()){
                MediaLog.verbose(this, "[call] LoadLibarary failed, YYVideoView.linkToVideo groupId %d %d, streamId %d %d, context %d", 
                        sid >> 32, sid & 0xFFFFFFFFL, ssid >> 32, ssid & 0xFFFFFFFFL, context);
    		}else{
			    int res = LinkToVideoStream(context, sid, ssid);
    			MediaLog.info(this, "[call] YVideoView.linkFromVideo groupId %d %d, streamId %d %d, res %d, context %d",
                        sid >> 32, sid & 0xFFFFFFFFL, ssid >> 32, ssid & 0xFFFFFFFFL, res, context);
			    // EndPlay(false) here after linking, against EndPlay(true) after unlinking, is the
			    // only difference between the two notifier calls.
			    playNotify.EndPlay(false);
			    ret = (res == 0);
    		}
			return ret;
		}
	}
	
	/**
	 * @brief 取消关联视频流
	 * @param sid 分组id
	 * @param ssid 流id
	 *
	 */
	public boolean unlinkFromVideo(long sid, long ssid) {
		boolean ret = false;
		if(!MediaLibLoader.isLoaded()){
            MediaLog.verbose(this, "[call] LoadLibarary failed, YYVideoView.unlinkFromVideo groupId %d %d, streamId %d %d, context %d", 
                           sid >> 32, sid & 0xFFFFFFFFL, ssid >> 32, ssid & 0xFFFFFFFFL, context);
		}else{
		    int res =  UnlinkFromVideoStream(context, sid, ssid);
		    // Unlike linkToVideo, this checks the notifier for null before use.
		    if (playNotify != null) {
			    playNotify.EndPlay(true);
		    }
		    MediaLog.info(this, "[call] YVideoView.unlinkFromVideo groupId %d %d, streamId %d %d, res %d context %d", 
                        sid >> 32, sid & 0xFFFFFFFFL, ssid >> 32, ssid & 0xFFFFFFFFL, res, context);
			ret = (res ==0);
		}
		return ret;
	}
	
	/**
	 * @brief 返回是否已关联指定的视频流
	 * @param sid 分组id
	 * @param ssid 流id
	 *
	 */
	public boolean isLinkToVideo(long sid, long ssid) {
		boolean ret = false;
		if(!MediaLibLoader.isLoaded()){
            MediaLog.warn(this, "[call] LoadLibarary failed, YYVideoView.IsLinkToVideoStream");
		}else{
			ret = IsLinkToVideoStream(context, sid, ssid);
		}
		return ret;
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
	    if(!MediaLibLoader.isLoaded()){
            MediaLog.verbose(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context %d, state %d", context, kSurfaceCreated);
		}else{
		    // The native view receives the new surface before it is told the surface exists.
		    ChangeSurface(context, holder.getSurface());
	        MediaLog.info(this, "[call] YYVideoView.SetSurfaceState, context %d, state %d", context, kSurfaceCreated);
	        SetSurfaceState(context, kSurfaceCreated);
		}
	}

	public void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
	    if(!MediaLibLoader.isLoaded()){
            MediaLog.warn(this, "[call] LoadLibarary failed, YYVideoView.ChangeFrame");
		}else{
			  MediaLog.info(this, "[call] YYVideoView.ChangeFrame, width: %d, height: %d, context: %d", width, height, context);
			  // The frame always starts at origin (0, 0) and covers the whole surface.
			  ChangeFrame(context, 0, 0, width, height);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	    if(!MediaLibLoader.isLoaded()){
            MediaLog.verbose(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context: %d state %d.", context, kSurfaceDestroyed);
		}else{
            MediaLog.info(this, "[call] YYVideoView.SetSurfaceState, context: %d state %d.", context, kSurfaceDestroyed);
            SetSurfaceState(context, kSurfaceDestroyed);
		}

	}

	private static final int kSurfaceCreated = 0;
    private static final int kSurfaceDestroyed = 1;
    
    public static native int LoadTest();
    private native long CreateView(int width, int height, boolean isSofyEnable);
    private native void ReleaseView(long context);
    private native void ChangeFrame(long context, int x, int y, int width, int height);
    private native void ChangeSurface(long context, Object surface);
    private native void SetSurfaceState(long context, int state);
    private native boolean SetScaleMode(long context, int scaleMode);
    private native boolean SetClearColor(long context, byte r, byte g, byte b);
    private native boolean SetRotageAngle(long context, int angle);
    private native int LinkToVideoStream(long context, long groupId, long streamId);
    private native boolean IsLinkToVideoStream(long context, long groupId, long streamId);
    private native int UnlinkFromVideoStream(long context, long groupId, long streamId);

    /**
     * @brief 创建bitmap，并申请对应大小的ByteBuffer，用于解码数据绘制。
     * @param width  图片宽度
     * @param height 图片高度
     * @param depth  bitmap格式，32代表ARGB8888(32bit per pixel)，16代表RGB565(16bit per pixel)，其他值返回null
     * @return 用于绘制的ByteBuffer，失败时为null
     *
     */
	public ByteBuffer createByteBuffer(int width, int height,int depth){
			// Any previous bitmap is recycled and its buffer dropped, so callers must stop using a
			// buffer returned earlier.
			if(drawBmp != null){
				drawBmp.recycle();
				drawBmp = null;
				bmpByteBuffer = null;
			}
			// The size is recorded before the depth check, so an unsupported depth still changes
			// picWidth and picHeight while leaving no bitmap.
			picWidth = width;
			picHeight = height;
			try{
				if(depth == 32){
			           drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				}else if(depth == 16){
			           drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				}else{
					return null;
				}

			}catch(OutOfMemoryError e){
				MediaLog.warn(this, "[call] createBitmap out of memory! YYVideoView.createByteBuffer");
				return null;

			}
			// A buffer still held at this point is returned as it is, without checking its size.
			if(bmpByteBuffer != null){
                return bmpByteBuffer;

			}

	        try{
	            // If allocation fails, the error is logged and null is returned while the new
	            // bitmap remains.
	            bmpByteBuffer =  ByteBuffer.allocateDirect(picWidth * picHeight * (depth/8));
			}catch(Throwable e){
				MediaLog.warn(this, e.getMessage());
	        }
	        return bmpByteBuffer;
	}

	// 根据绘制用的bitmap获取截图
	@Override
	public Bitmap getVideoScreenshot() {
		// Copies only the left mPicRealWidth columns of the bitmap, matching what drawCanvas
		// draws.
		if (drawBmp == null || drawBmp.isRecycled() || mPicRealWidth == 0) {
			return null;
		}
		return Bitmap.createBitmap(drawBmp, 0, 0, mPicRealWidth, picHeight);
	}

	/**
	 * @brief 直接把对应bytebuffer画在canvas上
	 *
	 */
	public void drawCanvas(int dstLeft, int dstTop, int dstRight, int dstBottom, int picRealWidth){
		// Both the buffer and a live bitmap must exist, so createByteBuffer has to succeed before
		// drawing.
		if (bmpByteBuffer == null) {
			MediaLog.warn(this, "[call] Invalid draw canvas request, byte buffer is not found!");
			return;
		}
		if(drawBmp == null || drawBmp.isRecycled()){
			MediaLog.warn(this, "[call] Invalid draw canvas request, draw bitmap is not found!");
			return;
		}
		mPicRealWidth = picRealWidth;
		// The source is cropped to the real width; the destination rectangle comes from the caller
		// in surface pixels.
		Rect srcRect = new Rect(0, 0 ,mPicRealWidth, picHeight);
		RectF dstRect = new RectF(dstLeft, dstTop, dstRight, dstBottom);
	    try{
			((Buffer)bmpByteBuffer).rewind();
			drawBmp.copyPixelsFromBuffer(bmpByteBuffer);
			playNotify.DrawNotify();
	        Canvas canvas = getHolder().lockCanvas();
	        if(canvas != null){
	        	canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);
        		// Rotates only when auto orientation is on and the picture and canvas orientations
        		// differ; the rectangle is refitted first so the rotated image fits the view.
        		if (mAutoOrientation && (mPicRealWidth < picHeight) != (canvas.getWidth() < canvas.getHeight())) {
        			caculateNewRenderDstRect(dstRect);
        			canvas.rotate(90.f, (dstRect.left + dstRect.right) / 2, (dstRect.top + dstRect.bottom) / 2 );
        		}
	        	canvas.drawBitmap(drawBmp, srcRect, dstRect, null);
	            getHolder().unlockCanvasAndPost(canvas);
	         }else {
	               MediaLog.warn(this, "[call] Lock canvas failed!");
	        }
		}catch(Throwable e){
			MediaLog.warn(this, e.getMessage());
		}
	}
	
	/**
	 * Fits the rectangle's aspect into the view with the axes swapped, then centres it so a
	 * 90-degree turn lands it inside the view. Example: view 1080x1920 and dst 1080x608 give
	 * scaleHeight 0.563 and scaleWidth 0.5625. The result is about 1918x1080 at left -419, top
	 * 420, which after rotation fills the portrait view.
	 */
	private void caculateNewRenderDstRect(RectF dstRect) {
		float dstWidth = dstRect.right - dstRect.left;
		float dstHeight = dstRect.bottom - dstRect.top;
		float scaleHeight = dstHeight/this.getWidth();
		float scaleWidth = dstWidth/this.getHeight();
		
		float realRenderWidth, realRenderHeight;
		if (scaleHeight >= scaleWidth) {
			realRenderWidth = dstWidth / scaleHeight;
			realRenderHeight = this.getWidth();
		} else {
			realRenderHeight = dstHeight / scaleWidth;
			realRenderWidth = this.getHeight();
		}
		
		float expectLeft = (this.getWidth() - realRenderWidth) / 2;
		float expectTop = (this.getHeight() - realRenderHeight) / 2;
		dstRect.left = expectLeft;
		dstRect.right = expectLeft + realRenderWidth;
		dstRect.top = expectTop;
		dstRect.bottom = expectTop + realRenderHeight;
	}


}
