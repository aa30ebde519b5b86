/*
 * Shows hardware-decoded H.264 video on a TextureView and scales or rotates the view so the
 * picture fits its area. The surface flag, the decoder and the picture and surface sizes are
 * shared between the texture callbacks and callers. A caller runs h264Init with the picture size,
 * then feeds frames through PushFrame. Destroying the surface releases the decoder, and a later
 * available surface rebuilds it at the last size. Each change of size, mode or orientation calls
 * adjustScale. adjustScale posts a task that sets the view's rotation and its X and Y scale.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.duowan.mobile.Constant;
import com.duowan.mobile.media.H264DecRender;
import com.duowan.mobile.utils.MediaLog;
import com.medialib.video.MediaLibLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
* @brief 视频显示View,基于android TextureView
*/
public class YTXVideoView extends TextureView implements TextureView.SurfaceTextureListener, YSpVideoView {
	
	
	/**
	 * Created in init only when the media library is loaded, and handed to every decoder that
	 * h264Init creates.
	 */
	PlayNotify mPlayNotify;
	/**
	 * True from onSurfaceTextureAvailable until onSurfaceTextureDestroyed; h264Init refuses to
	 * build a decoder while it is false.
	 */
	AtomicBoolean mIsSurfaceOK = new AtomicBoolean(false);
	/**
	 * Non-null only between a successful h264Init and h264Release; created, used and released
	 * under the instance lock.
	 */
	H264DecRender mH264Player;
	/**
	 * Last picture size passed to h264Init, reused by h264ReInit and getVideoScreenshot; zero
	 * before the first init, which makes adjustScale do nothing.
	 */
	int mPicWidth = 0;
	int mPicHeight = 0;
	int mSurfaceWidth = 0;
	int mSurfaceHeight = 0;
	Surface mSurface = null;
	Constant.ScaleMode mScaleMode = Constant.ScaleMode.AspectFit;
	/**
	 * Set on the first h264Init and not cleared here, so every later surface-available callback
	 * re-creates the decoder.
	 */
	AtomicBoolean mUsingHwDecode = new AtomicBoolean(false);
	boolean mAutoOrientation = false;

	public static native int LoadTest();

	public YTXVideoView(Context context) {
		super(context);
		init();
	}

	public YTXVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public YTXVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Rebuilds the decoder at the last picture size, for example after the surface texture has
	 * been recreated.
	 */
	public int h264ReInit() {
		return h264Init(mPicWidth, mPicHeight);
	}

	public int h264Init(int width, int height) {
		// The one-second wait happens outside the lock, so the surface callbacks can still run;
		// there is a single wait with no retry loop.
		if (!mIsSurfaceOK.get()) {
			// waiting for a while for the surface ready
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				MediaLog.debug(this, e);
			}
		}
		synchronized (this) {
			// Checked again under the lock because the surface may have been destroyed during the
			// wait; the caller gets -1 in that case.
			if (!mIsSurfaceOK.get()) {
				MediaLog.warn(this, "[call] surface is not OK");
				return -1;
			}
			mPicHeight = height;
			mPicWidth = width;
			mUsingHwDecode.set(true);
			// An existing decoder is reset to the new size instead of being replaced, so it keeps
			// its surface and notifier.
			if (mH264Player == null) {
				mH264Player = new H264DecRender(mSurface, mPlayNotify, width, height, getContext().getFilesDir().getAbsolutePath());
			} else {
				mH264Player.reset(width, height);
			}
			adjustScale();
			return 0;
		}
	}

	public boolean IsNeedConfig() {
		// Reports true when no decoder exists, so a caller configures again after a release.
		return mH264Player != null ? mH264Player.IsNeedConfig() : true;
	}

	public void ConfigDone() {
		if (mH264Player != null) {
			mH264Player.ConfigDone();
		}
	}

	/**
	 * Synchronized with h264Release and surface destruction, so a frame is never pushed into a
	 * decoder being torn down; returns -1 without a decoder.
	 */
	public synchronized long PushFrame(byte[] data, long ts, boolean needSignalFirstFrame) {
		return mH264Player == null ? -1 : mH264Player.PushFrame(data, ts, needSignalFirstFrame);
	}

	public synchronized int h264Release() {
		if (mH264Player != null) {
			mH264Player.release();
			mH264Player = null;
		}
		return 0;
	}
	
	public static boolean IsH264Available() {
		return H264DecRender.IsAvailable();
	}

	public ViewType getViewType() {
		return ViewType.TXView;
	}

	public boolean setScaleMode(Constant.ScaleMode mode) {
		mScaleMode = mode;
		adjustScale();
		return true;
	}

	public Constant.ScaleMode getScaleMode() {
		return mScaleMode;
	}

	public Bitmap getVideoScreenshot() {
		// TextureView.getBitmap scales the current content to the picture size; it returns null
		// while the surface texture is unavailable.
		return getBitmap(mPicWidth, mPicHeight);
	}

	public void setPlayListner(PlayNotify.PlayListner listner) {
		mPlayNotify.setPlayListner(listner);
	}

	public void linkToStream(long sid, long ssid) {
		nLinkToStream(sid, ssid);
	}

	public void unLinkFromStream(long sid, long ssid) {
		nUnLinkFromStream(sid, ssid);
	}

	/**
	 * Releases the decoder before the notifier; any exception is logged and swallowed.
	 */
	public void release() {
		if(!MediaLibLoader.isLoaded()){
            MediaLog.warn(this, "[call] LoadLibarary failed, YTXVideoView.release");
		}else{
		    MediaLog.debug(this, "[call] YTXVideoView.release");
			try {
				h264Release();
				if (mPlayNotify != null) {
					mPlayNotify.Release();
					mPlayNotify = null;
				}
            } catch (Exception e) {
                MediaLog.debug(this, e);
            }
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}
	
	@Override
	public void enableAutoOrientation(boolean enable) {
		mAutoOrientation = enable;
		adjustScale();
	}

	// SurfaceTextureListener
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Stores the new Surface and sets the ready flag before re-initialising, because h264Init
		// refuses while the flag is false.
		mSurfaceHeight = height;
		mSurfaceWidth = width;
		mSurface = new Surface(surface);
		mIsSurfaceOK.set(true);
		if (mUsingHwDecode.get()) {
			h264ReInit();
		}
		adjustScale();
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		mSurfaceHeight = height;
		mSurfaceWidth = width;
		adjustScale();
	}

	/**
	 * Returning true tells TextureView that the texture is released here and nothing renders into
	 * it afterwards.
	 */
	public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		mIsSurfaceOK.set(false);
		h264Release();
		mSurface.release();
		mSurface = null;
		return true;
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	/**
	 * With the media library not loaded, no listener is registered and no notifier is created, so
	 * the surface never becomes ready.
	 */
	private void init() {
		if(!MediaLibLoader.isLoaded()){
            MediaLog.warn(this, "[call] LoadLibarary failed, YTXVideoView.init");
		}else{
		    setSurfaceTextureListener(this);
	        setFocusable(true);
			try {
				mPlayNotify = new PlayNotify();
				mPlayNotify.Init();
            } catch (Exception e) {
                MediaLog.warn(this, "[call] failed to init notifier");
            }
	        MediaLog.debug(this, "[call] YTXVideoView.init");
		}
	}

	void adjustScale() {
		// Posted so the view property setters run on the UI thread, after the field writes made by
		// the caller.
		post(new Runnable() {
			public void run() {
				// Any zero size means decoding or the surface has not started yet, so the current
				// transform is left as it is.
				if (mPicHeight <= 0 || mPicWidth <= 0 || mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
					return;
				}
				double videoRatioDouble = 1.0 * mPicWidth / mPicHeight;
				double viewRatioDouble = 1.0;
				float rotateAngle = 0f;
				float initialXScale = 1.f;
				float initialYScale = 1.f;
				// Rotates only when picture and surface orientations differ; the swapped ratios
				// are set as initial scales so the rotated view covers the surface.
				if (mAutoOrientation && (mPicWidth < mPicHeight) != (mSurfaceWidth < mSurfaceHeight)) {
					viewRatioDouble = 1.0 * mSurfaceHeight / mSurfaceWidth;
					initialXScale = 1.f * mSurfaceHeight / mSurfaceWidth;
					initialYScale = 1.f * mSurfaceWidth / mSurfaceHeight;
					rotateAngle = 90.f;
				} else {
					rotateAngle = 0f;
					viewRatioDouble = 1.0 * mSurfaceWidth / mSurfaceHeight;
				}    
				float additionalXScale = 1.f;
				float additionalYScale = 1.f;
				// Example: 1280x720 video on a 1080x1920 surface without auto orientation gives a
				// video ratio of 1.778 against a view ratio of 0.5625. AspectFit then shrinks Y to
				// 0.316, and ClipToBounds instead stretches X by 3.16. Any other mode keeps only
				// the initial scales.
				if (mScaleMode == Constant.ScaleMode.AspectFit) {
					if (videoRatioDouble > viewRatioDouble) {
						additionalYScale = (float) (viewRatioDouble / videoRatioDouble);
					} else {
						additionalXScale = (float) (videoRatioDouble / viewRatioDouble);
					}
				} else if (mScaleMode == Constant.ScaleMode.ClipToBounds) {
					if (videoRatioDouble > viewRatioDouble) {
						additionalXScale = (float) (videoRatioDouble / viewRatioDouble);
					} else {
						additionalYScale = (float) (viewRatioDouble / videoRatioDouble);
					}
				}
				setRotation(rotateAngle);
				setScaleX(initialXScale * additionalXScale);
				setScaleY(initialYScale * additionalYScale);
			}
		});
	}

	private native int nLinkToStream(long sid, long ssid);
	private native int nUnLinkFromStream(long sid, long ssid);
}
