/*
 * Opens an Android camera, configures an NV21 preview at a size close to the one requested, shows
 * it on a TextureView-based VideoPreview, and pushes the newest preview frame into a native
 * context at a fixed rate. startCamera opens the camera and creates the preview view. When that
 * view's surface texture becomes available, the preview starts with one callback buffer, and a
 * Timer task passes mPreviewBuf to PushData every 1000/mFrameRate ms while mIsEncoderStarted is
 * set. onPreviewFrame and the push task share mPreviewBuf through mBufUpdateLock and
 * mBufUpdateFlag. Most listener events are posted to the caller's Handler, and the native context
 * lives from the constructor until release().
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.duowan.mobile.utils.MediaLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives preview frames as the camera's PreviewCallback, and starts or stops the preview as the
 * TextureView's SurfaceTextureListener.
 */
public class CameraClient implements Camera.PreviewCallback, TextureView.SurfaceTextureListener {

	/**
	 * Callbacks are posted through mCallerThreadHandler, except onPreviewStopped, which stopCamera
	 * calls directly on its own thread.
	 */
	public interface CameraStatusListener {

		void onPreviewCreated(VideoPreview preview);
		void onPreviewStopped();

		void onVideoRecordStarted();
		void onVideoRecordStopped();

		void onPreviewStartSuccess();
		void onPreviewStartFailed();
		void onOpenCameraFailed();
	}

	/**
	 * Runs on the Timer thread and pushes the whole current mPreviewBuf on every tick; if no new
	 * frame arrived since the last tick, the same frame is pushed again.
	 */
	class PreviewPushTask extends TimerTask {

		@Override
		public void run() {
			// Nothing is pushed until startVideoEncoder sets mIsEncoderStarted.
			if (mIsEncoderStarted && mPreviewBuf != null) {
				byte[] buf = null;
				// keep onPreviewFrame from swapping the buffer while it is pushed
				synchronized (mBufUpdateLock) {
					// The flag is set under the same lock onPreviewFrame uses, so from here until
					// it is cleared below, new frames go straight back to the camera and buf
					// cannot be handed out for refilling while native code reads it.
					mBufUpdateFlag.set(true);
					buf = mPreviewBuf;
				}
				// Width and height are the unrotated camera preview size, and mRotateAngle tells
				// the native side how to turn the frame; a non-zero result is only logged.
				if (0 != PushData(mCameraCtx, buf, buf.length, mVideoWidth,
						mVideoHeight, mRotateAngle)) {
					MediaLog.error(this, "Push video data failed!");
				}
				mBufUpdateFlag.set(false);
			}
		}
	}

	/**
	 * Defaults of 320x240 at 10 fps; startCamera replaces them, and the open methods then replace
	 * the size with the one the camera supports.
	 */
	private final int kPreferVideoWidth = 320;
	private final int kPreferVideoHeight = 240;
	private final int kPreferFrameRate = 10;

	private Context mContext = null;
	private Handler mCallerThreadHandler = null;

	/**
	 * Native handle from Initialize, passed to every PushData and to Uninitialize.
	 */
	private long mCameraCtx = 0;

	/**
	 * Selects the open path, the display-orientation formula and the sign of mRotateAngle.
	 */
	private int mCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
	private Camera mCamera = null;
	VideoPreview mPreview = null;

	/**
	 * Set from supportTorch after each open; setTorch does nothing while it is false.
	 */
	private boolean mCanTorch = false;
	private boolean mTorchOn = false;
	private boolean mIsEncoderStarted = false;

	private int mVideoWidth = kPreferVideoWidth;
	private int mVideoHeight = kPreferVideoHeight;
	private int mFrameRate = kPreferFrameRate;
	/**
	 * Display rotation in degrees (0, 90, 180 or 270) from setCameraDisplayOrientation; 90 and 270
	 * swap the destination width and height.
	 */
	private int mFrameRotation = 0;
	private int mRotateAngle = 0;
	/**
	 * One NV21 frame of 12 bits per pixel, so 320x240 takes 320*240*12/8 = 115200 bytes.
	 */
	byte[] mPreviewBuf = null;
	long mPreviewTs = 0;
	AtomicBoolean mBufUpdateFlag = new AtomicBoolean(false);
	final Object mBufUpdateLock = new Object();
	/**
	 * Keeps stopCamera's release from interleaving with onSurfaceTextureDestroyed's stop.
	 */
	final Object mCameraReleasLock = new Object();
	/**
	 * A new timer is made each time a surface becomes available; it is cancelled on
	 * re-availability, surface destruction or stopCamera.
	 */
	Timer previewTimer;
	PreviewPushTask mPreviewPushTask;

	CameraStatusListener statusListener = null;

	/**
	 * Creates the native context sized by the CPU core count; release() must be called to free it.
	 */
	public CameraClient(Context context, Handler callerThreadHander) {
		mContext = context;
		mCallerThreadHandler = callerThreadHander;

		int numCores = Runtime.getRuntime().availableProcessors();
		MediaLog.info(this, "CPU number %d", numCores);
		mCameraCtx = Initialize(numCores);
		MediaLog.info(this, "YCamera created, context %d.", mCameraCtx);
	}

	/**
	 * Needs mCamera and mPreview from startCamera, which registers this listener, so it only fires
	 * after a successful open.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		mPreview.setSurfaceSize(width, height);
		// The view gets the rotated size from getDstWidth/getDstHeight so it scales to the frame
		// as displayed.
		mPreview.setPicSize(getDstWidth(), getDstHeight());
		mPreview.adjustScale();

		try {
			// Cancelling any earlier timer keeps a single push task running.
			if (null != previewTimer) {
				previewTimer.cancel();
				mPreviewPushTask.cancel();
				previewTimer = null;
			}
			mCamera.stopPreview();
			mCamera.setPreviewTexture(surface);
			mCamera.startPreview();
			// In buffer mode the camera fills only queued buffers; this one plus startCamera's
			// mPreviewBuf, swapped in by the first onPreviewFrame, make two buffers that
			// circulate.
			mCamera.setPreviewCallbackWithBuffer(this);
			mCamera.addCallbackBuffer(new byte[mVideoHeight
					* mVideoWidth
					* ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
			previewTimer = new Timer();
			mPreviewPushTask = new PreviewPushTask();
			// Must run before the task is scheduled so the first push already carries the current
			// rotation.
			setRotateAngle();
			// The period truncates to whole milliseconds: 10 fps gives 100 ms, 15 fps gives 66 ms;
			// mFrameRate is the requested rate, not the fps range set on the camera.
			previewTimer.schedule(mPreviewPushTask, 0,
					(long) (1000.0 / mFrameRate));
			mCallerThreadHandler.post(new Runnable() {

				@Override
				public void run() {
					if (null != statusListener)
						statusListener.onPreviewStartSuccess();
				}
			});
		} catch (Exception ex) {
			MediaLog.error(this, ex.getMessage());
			mCallerThreadHandler.post(new Runnable() {
				public void run() {
					if (null != statusListener) {
						statusListener.onPreviewStartFailed();
					}
				}
			});
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		mPreview.adjustScale();
	}

	/**
	 * Stops the preview and the push timer but keeps the camera open; returning true lets the
	 * TextureView release the texture itself.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		synchronized (mCameraReleasLock) {
			if (null != mCamera) {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				if (null != previewTimer) {
					previewTimer.cancel();
					mPreviewPushTask.cancel();
					previewTimer = null;
				}
			}
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * Frees only the native context; the camera, timer and encoder flag are handled by stopCamera
	 * and stopVideoEncoder.
	 */
	public void release() {
		Uninitialize(mCameraCtx);
		MediaLog.verbose(this, "YCamera released.");
	}

	public void setStatusListener(CameraStatusListener listener) {
		statusListener = listener;
	}

	/**
	 * With a 320x240 frame and rotation 90 this returns 240, and getDstHeight returns 320.
	 */
	public int getDstWidth() {
		return (mFrameRotation == 90 || mFrameRotation == 270) ? mVideoHeight
				: mVideoWidth;
	}

	public int getDstHeight() {
		return (mFrameRotation == 90 || mFrameRotation == 270) ? mVideoWidth
				: mVideoHeight;
	}

	/**
	 * Called on the camera callback thread. On the first frame the buffer from startCamera is
	 * queued back and the delivered one becomes mPreviewBuf, so the two buffers trade places on
	 * every frame that is not blocked by a push.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (null != data) {
			synchronized (mBufUpdateLock) {
				// while the push task reads mPreviewBuf, hand the new frame straight back;
				// otherwise swap it in and return the old buffer to the camera
				if (mBufUpdateFlag.get()) {
					camera.addCallbackBuffer(data);
				} else {
					camera.addCallbackBuffer(mPreviewBuf);
					mPreviewBuf = data;
					mPreviewTs = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * Finds the first camera with the given facing (orientation stays 0 if none matches) and
	 * combines its sensor orientation with the screen rotation. Front orientation 270 at screen
	 * rotation 90 gives (360 - 360 % 360) % 360 = 0; back orientation 90 at rotation 0 gives (90 -
	 * 0 + 360) % 360 = 90.
	 */
	public void setCameraDisplayOrientation(int cameraType, Camera camera) {

		int orientation = 0;
		int degrees = 0;
		int result = 0;
		int cameraId = 0;

		for (; cameraId < Camera.getNumberOfCameras(); cameraId++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			if (info.facing == cameraType) {
				orientation = info.orientation;
				break;
			}
		}

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		switch (wm.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (360 - (orientation + degrees) % 360) % 360;
		} else {
			result = (orientation - degrees + 360) % 360;
		}
		// Stored so getDstWidth, getDstHeight and setRotateAngle use the same rotation as the
		// display.
		mFrameRotation = result;

		MediaLog.debug(this, "camera type: %d orientation: %d, ui degrees: %d",
				cameraType, orientation, degrees);

		camera.setDisplayOrientation(result);
	}

	public boolean isTorchOn() {
		return mTorchOn;
	}

	/**
	 * Records the request, opens the camera, which may change the size, then sizes mPreviewBuf
	 * from the chosen size and creates the preview view; if the open fails, mCamera stays null and
	 * only an error is logged here.
	 */
	private void startCamera(int cameraType, int videoWidth, int videoHeight,
			int frameRate) {
		mCameraType = cameraType;
		mVideoWidth = videoWidth;
		mVideoHeight = videoHeight;
		mFrameRate = frameRate;

		MediaLog.debug(this, "Start camera, type %d width %d height %d framerate %d, rotation %d", mCameraType, mVideoWidth, mVideoHeight, mFrameRate, mFrameRotation);
		if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
			openRearCamera();
		} else {
			openFrontCamera();
		}

		if (null == mCamera) {
			MediaLog.error(this, "Camera create failed!");
		} else {
			// Must use the size picked during open so it matches the buffer queued in
			// onSurfaceTextureAvailable.
			mPreviewBuf = new byte[mVideoHeight
					* mVideoWidth
					* ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
			mPreview = new VideoPreview(mContext);
			mPreview.setSurfaceTextureListener(this);
			mCallerThreadHandler.post(new Runnable() {
				public void run() {
					if (null != statusListener) {
						statusListener.onPreviewCreated(mPreview);
					}
				}
			});
		}
	}

	/**
	 * Above FROYO a reconnect is attempted first, and its failure is only logged. The lock covers
	 * stopping the preview, releasing the camera and cancelling the timer together.
	 */
	private void stopCamera() {
		if (null != mCamera) {
			MediaLog.verbose(this, "Stop camera");

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				try {
					mCamera.reconnect();
				} catch (IOException e) {
					MediaLog.error(this, e.getMessage());
				}
			}
			synchronized (mCameraReleasLock) {
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mCamera.release();
				mCamera = null;
				if (null != previewTimer) {
					previewTimer.cancel();
					mPreviewPushTask.cancel();
					previewTimer = null;
				}
			}
			if (null != statusListener)
				statusListener.onPreviewStopped();
		}
	}

	/**
	 * Only sets the flag the push task checks, and only when a camera is open.
	 */
	private void startVideoEncoder() {
		if (null != mCamera) {
			mIsEncoderStarted = true;
			mCallerThreadHandler.post(new Runnable() {
				public void run() {
					if (null != statusListener)
						statusListener.onVideoRecordStarted();
				}
			});
		}
	}

	private void stopVideoEncoder() {
		if (mIsEncoderStarted) {
			mIsEncoderStarted = false;
			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (null != statusListener)
						statusListener.onVideoRecordStopped();
				}
			});
		}
	}

	/**
	 * Ignored silently when the camera has no torch mode or none is open; mTorchOn changes only
	 * after setParameters succeeds.
	 */
	private void setTorch(boolean open) {
		if (mCanTorch && null != mCamera) {
			Camera.Parameters params = mCamera.getParameters();
			params.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(params);
			mTorchOn = open;
		}
	}

	/**
	 * Releases any open camera, then makes at most two tries with Camera.open(), which takes the
	 * first back-facing camera. The first try fixes the fps range at its maximum and the second
	 * allows the full range; if both fail, mCamera is null and onOpenCameraFailed is posted.
	 */
	private void openRearCamera() {
		if (null != mCamera) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				try {
					mCamera.reconnect();
				} catch (Exception e) {
					MediaLog.error(this, e.getMessage());
				}
			}
			mCamera.release();
			mCamera = null;
		}

		// first try a fixed maximum fps, then fall back to the full fps range
		boolean tryMax = true;

		do {
			try {
				mCamera = Camera.open();
				Camera.Parameters params = mCamera.getParameters();
				mCanTorch = supportTorch(params);
				Camera.Size size = selectPreferredSize(params, mVideoWidth,
						mVideoHeight);
				// The request is replaced by the supported size so buffers and pushes match what
				// the camera delivers.
				mVideoWidth = size.width;
				mVideoHeight = size.height;
				params.setPreviewSize(size.width, size.height);
				int[] range = getMaxFrameRateRange(params);
				if (range != null) {
					if (tryMax) {
						// Values are fps times 1000: for a range of 15000 to 30000 the first try
						// sets 30000 to 30000 and the second 15000 to 30000; with no range found,
						// the fps is left unset.
						params.setPreviewFpsRange(range[1], range[1]);
					} else {
						params.setPreviewFpsRange(range[0], range[1]);
					}
				}
				params.setPreviewFormat(ImageFormat.NV21);
				if (params.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && params.isVideoStabilizationSupported()) {
					params.setVideoStabilization(true);
				}

				// An exception anywhere in this block, including here, reaches the catch and the
				// fallback try.
				mCamera.setParameters(params);

				setCameraDisplayOrientation(mCameraType, mCamera);

				MediaLog.info(this, "open back camera, width: " + mVideoWidth
						+ ", height: " + mVideoHeight + ", framerate: "
						+ mFrameRate);
				break;
			} catch (Exception e) {
				MediaLog.error(this, e.getMessage());
				if (null != mCamera) {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
						try {
							mCamera.reconnect();
						} catch (Exception ex) {
							MediaLog.error(this, ex.getMessage());
						}
					}
					mCamera.release();
					mCamera = null;
				}

				if (tryMax) {
					tryMax = false;
					MediaLog.info(this, "cannot use max preview fps");
					continue;
				}
				mCallerThreadHandler.post(new Runnable() {
					public void run() {
						if (null != statusListener) {
							statusListener.onOpenCameraFailed();
						}
					}
				});
				return;
			}
		} while (true);

	}

	/**
	 * Opens the first front-facing camera through reflection on Camera and CameraInfo, then
	 * applies the same configuration and two-try fps fallback as the rear path. Returns with only
	 * a log when fewer than two cameras exist or no front-facing index is found.
	 */
	private void openFrontCamera() {
		if (null != mCamera) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				try {
					mCamera.reconnect();
				} catch (Exception e) {
					MediaLog.error(this, e.getMessage());
				}
			}
			mCamera.release();
			mCamera = null;
		}

		if (hasFrontCamera()) {

			// first try a fixed maximum fps, then fall back to the full fps range
			boolean tryMax = true;

			do {
				try {

					Class<?> cls = Class.forName("android.hardware.Camera");
					if (null == cls) {
						MediaLog.error(this,
								"Open front camera failed, camera class is not found!");
						return;
					}

					Class<?> classCameraInfo = Class
							.forName("android.hardware.Camera$CameraInfo");
					if (null == classCameraInfo) {
						MediaLog.error(this,
								"Open front camera failed, camera info class is not found!");
						return;
					}

					Method getCameraInfo = cls.getMethod("getCameraInfo",
							Integer.TYPE, classCameraInfo);
					if (null == getCameraInfo) {
						MediaLog.error(this,
								"Open front camera failed, getCameraInfo method is not found!");
						return;
					}

					Object objCameraInfo = classCameraInfo.newInstance();
					Field fieldFace = objCameraInfo.getClass().getField(
							"facing");

					// Stays -1 when no camera reports front facing.
					int cameraID = -1;
					int count = getCameraCount();
					for (int i = 0; i < count; ++i) {
						getCameraInfo.invoke(null, i, objCameraInfo);
						if (fieldFace.getInt(objCameraInfo) == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							cameraID = i;
							break;
						}
					}

					if (cameraID == -1) {
						MediaLog.error(this, "Front camera is not found!");
						return;
					} else {
						Method open = cls.getMethod("open", Integer.TYPE);
						if (null == open) {
							MediaLog.error(this,
									"Open front camera failed, open method is not found!");
							return;
						}
						mCamera = (Camera) open.invoke(null, cameraID);
					}

					// Same parameter setup as openRearCamera, including replacing the requested
					// size with the supported one.
					Camera.Parameters params = mCamera.getParameters();
					mCanTorch = supportTorch(params);
					Camera.Size size = selectPreferredSize(params, mVideoWidth,
							mVideoHeight);
					mVideoWidth = size.width;
					mVideoHeight = size.height;
					params.setPreviewSize(size.width, size.height);
					int[] range = getMaxFrameRateRange(params);
					if (range != null) {

						if (tryMax) {
							params.setPreviewFpsRange(range[1], range[1]);
						} else {
							params.setPreviewFpsRange(range[0], range[1]);
						}
					}
					params.setPreviewFormat(ImageFormat.NV21);
					if (params.getSupportedFocusModes().contains(
							Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
						params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && params.isVideoStabilizationSupported()) {
						params.setVideoStabilization(true);
					}

					mCamera.setParameters(params);

					setCameraDisplayOrientation(mCameraType, mCamera);

					MediaLog.info(this,
							"open front camera, width: " + mVideoWidth
									+ ", height: " + mVideoHeight
									+ ", framerate: " + mFrameRate);
					break;
				} catch (Exception e) {
					MediaLog.error(this, e.getMessage());
					if (null != mCamera) {
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
							try {
								mCamera.reconnect();
							} catch (Exception ex) {
								MediaLog.error(this, ex.getMessage());
							}
						}
						mCamera.release();
						mCamera = null;
					}

					if (tryMax) {
						tryMax = false;
						MediaLog.info(this, "cannot use max preview fps");
						continue;
					}
					mCallerThreadHandler.post(new Runnable() {
						public void run() {
							if (null != statusListener) {
								statusListener.onOpenCameraFailed();
							}
						}
					});
					return;
				}
			} while (true);
		} else {
			MediaLog.error(this, "Open front camera failed, camera is not found!");
			mCallerThreadHandler.post(new Runnable() {
				public void run() {
					if (null != statusListener) {
						statusListener.onOpenCameraFailed();
					}
				}
			});
		}
	}

	/**
	 * The zoom getters return 0 or false when no camera is open, and otherwise read fresh
	 * parameters.
	 */
	public int getZoom() {
		if (null == mCamera)
			return 0;
		return mCamera.getParameters().getZoom();
	}
	
	public int getMaxZoom() {
		if (null == mCamera)
			return 0;
		return mCamera.getParameters().getMaxZoom();
	}
	
	public boolean isZoomSupported() {
		if (null == mCamera)
			return false;
		return mCamera.getParameters().isZoomSupported();
	}

	/**
	 * Any Throwable from reading or applying the parameters is logged at info level and swallowed.
	 */
	@SuppressWarnings("deprecation")
	public void setZoom(int zoom) {
		if (null != mCamera) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				params.setZoom(zoom);
				mCamera.setParameters(params);
			} catch (Throwable e) {
				MediaLog.info(this, e);
			}
		}
	}

	/**
	 * Tries three passes: an exact match, then the smallest size at least as large in both
	 * dimensions, then the closest size by summed absolute difference; ties keep the earlier size.
	 * Asking for 320x240 from 640x480, 352x288 and 176x144 gives 352x288 (diff 80 against 560).
	 * Returns null only for an empty list.
	 */
	public static Camera.Size selectPreferredSize(Camera.Parameters params,
			int width, int height) {
		Camera.Size result = null;

		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		int sizeCount = sizes.size();
		for (int i = 0; i < sizeCount; ++i) {
			Camera.Size size = sizes.get(i);
			MediaLog.info("CameraClient",
					"camera preview size: " + size.width + "x" + size.height);
		}

		for (Camera.Size size : sizes) {
			if (size.width == width && size.height == height) {
				result = size;
				break;
			}
		}

		// no exact match: the smallest size that still covers the request
		if (result == null) {
			int minDiff = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (size.width < width || size.height < height) {
					continue;
				}

				int diff = (size.width - width + size.height - height);

				if (diff < minDiff) {
					minDiff = diff;
					result = size;
				}
			}
		}

		// nothing covers the request: the closest size overall
		if (result == null) {
			int minDiff = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				int diff = Math.abs(size.width - width)
						+ Math.abs(size.height - height);
				if (diff < minDiff) {
					minDiff = diff;
					result = size;
				}
			}
		}

		return result;
	}

	@SuppressWarnings("unused")
	private int selectPreferredFrameRate(Camera.Parameters params) {
		int video_fps = 0;

		List<Integer> fpsList = params.getSupportedPreviewFrameRates();
		Collections.sort(fpsList, new Comparator<Integer>() {
			@Override
			public int compare(Integer lhs, Integer rhs) {
				return rhs - lhs;
			}
		});

		int minDiff = Integer.MAX_VALUE;
		int index = 0;
		for (int i = 0, count = fpsList.size(); i < count; ++i) {
			int frameRate = fpsList.get(i);
			if (frameRate < kPreferFrameRate) {
				break;
			}
			int diff = frameRate - kPreferFrameRate;
			if (diff < minDiff) {
				minDiff = diff;
				index = i;
			}
		}
		video_fps = fpsList.get(index);

		return video_fps;
	}

	/**
	 * A null mode list means no flash, so the result is false.
	 */
	private boolean supportTorch(Camera.Parameters params) {
		List<String> flashModes = params.getSupportedFlashModes();
		if (flashModes != null) {
			for (int i = 0, count = flashModes.size(); i < count; ++i) {
				String mode = flashModes.get(i);
				if (mode.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns 0 when the reflective getNumberOfCameras call throws.
	 */
	private int getCameraCount() {

		int count = 0;

		try {
			Class<?> cls = Class.forName("android.hardware.Camera");
			Method metGetCameraCount = cls.getMethod("getNumberOfCameras");
			if (null != metGetCameraCount) {
				count = (Integer) metGetCameraCount.invoke(null, (Object[]) null);
			}
		} catch (Exception e) {
			MediaLog.error(this, e.getMessage());
		}

		return count;
	}

	/**
	 * Picks the range with the highest maximum, breaking ties by the higher minimum: from 7000 to
	 * 30000, 30000 to 30000 and 15000 to 15000 it returns 30000 to 30000. An empty list gives
	 * null.
	 */
	private static int[] getMaxFrameRateRange(Camera.Parameters params) {
		List<int[]> rangeList = params.getSupportedPreviewFpsRange();
		int[] range = null, maxRange = null;
		for (int i = 0, count = rangeList.size(); i < count; ++i) {
			range = rangeList.get(i);
			if (maxRange == null
					|| range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] > maxRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
					|| (range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] == maxRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] && range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] > maxRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])) {
				maxRange = range;
			}
		}
		return maxRange;
	}

	/**
	 * For example, a front camera displayed at 90 degrees gets 270, a back camera at 90 gets 90,
	 * and 180 also gives 0.
	 */
	private void setRotateAngle() {
		// Only 90 and 270 set a non-zero mRotateAngle. For 0 and 180 it is set to 0. Front and
		// back cameras map to opposite angles.
		if (mFrameRotation == 90 || mFrameRotation == 270) {
			if (mFrameRotation == 90) {
				if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					mRotateAngle = 270;
				} else {
					mRotateAngle = 90;
				}
			} else {
				if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					mRotateAngle = 90;
				} else {
					mRotateAngle = 270;
				}
			}
		} else {
			mRotateAngle = 0;
		}
	}

	/**
	 * Only counts cameras; the facing check happens later in openFrontCamera.
	 */
	private boolean hasFrontCamera() {
		return getCameraCount() >= 2;
	}

	/**
	 * Returns the native context handle; PushData returns 0 on success, as the push task checks.
	 */
	private native long Initialize(int numCores);
	private native int PushData(long cameraCtx, byte[] data, int length, int width, int height, int rotation);
	private native int Uninitialize(long cameraCtx);
}
