package com.lorlator.mobile.videosdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ConfigurationInfo;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.lorlator.mobile.update.LibraryUpdater;
import com.lorlator.mobile.update.LibraryUpdaterSingleton;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.codec.BufferPool;
import com.lorlator.mobile.video.core.VideoClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YYVideo extends VideoSdkBase
{
  /**
   * Parent of the app's files directory. It is static, so each new instance overwrites it in the
   * constructor.
   */
  public static String appDataDir;
  /**
   * Build.MODEL values for which startCamera never selects the YV12 preview format and falls back
   * to NV21.
   */
  public static final List<String> yv12ExcludedModels = new ArrayList<String>();
  /**
   * Build.MODEL values whose NV21 frames get their two chroma planes swapped (needsUvSwap) instead
   * of going through nv21ToI420.
   */
  public static final List<String> flipExcludedModels = new ArrayList<String>();
  /**
   * Index 0 is the NV21 fallback format and index 1 is the YV12 format that startCamera tries
   * first while previewFormatMode is 1.
   */
  private static final int[] previewFormats = { ImageFormat.NV21, ImageFormat.YV12 };
  /**
   * Parameter block that pushFrameData fills and hands to setData. It is static, so every instance
   * writes the same array.
   */
  private static int[] encodeParams = new int[10];
  /**
   * Scratch space of one quarter plane (width*height/4 bytes), used to swap the two chroma planes
   * in place.
   */
  byte[] yuvTempBuffer;
  /**
   * Remote display planes with two slots each. The renderer reads displayReadIndex while message
   * 6001 fills displayWriteIndex; only the Y/U/V arrays exist under GLES2, and only
   * displayRgbFrames under GLES1.
   */
  byte[][] displayYFrames;
  byte[][] displayUFrames;
  byte[][] displayVFrames;
  byte[][] displayRgbFrames;
  /**
   * Slot the renderer draws. It is set to the slot just written, under displayLock.
   */
  volatile int displayReadIndex;
  volatile int displayWriteIndex;
  /**
   * Local camera planes, using the same two-slot scheme as the display planes and indexed by
   * localReadIndex and localWriteIndex under localLock.
   */
  byte[][] localYFrames;
  byte[][] localUFrames;
  byte[][] localVFrames;
  byte[][] localRgbFrames;
  private boolean previewSurfaceReady;
  /**
   * Metering region in the camera's -1000..1000 coordinate space; null means the whole frame.
   */
  private Rect faceRegion;
  /**
   * Counts preview callbacks up to 10 while waiting for the first frame that contains a non-zero
   * byte.
   */
  private int previewFrameCount;
  private boolean hasNonZeroPreview;
  volatile int localReadIndex;
  volatile int localWriteIndex;
  YYVideoService videoService;
  private boolean videoPlaying;
  private boolean captureStartPending;
  private ServiceListener serviceListener;
  private boolean encodeSuspended;
  /**
   * Bytes in one full preview frame, width*height*3/2. Callback and pool buffers use the same
   * size.
   */
  int encodeBufferSize;
  /**
   * Destination of the rotate/flip conversion in onPreviewFrame; its contents are copied back over
   * the frame afterwards.
   */
  byte[] convertBuffer;
  /**
   * True when the camera writes into buffers handed over by queueCallbackBuffer rather than
   * buffers of its own.
   */
  boolean previewWithBuffer;
  /**
   * Buffer given to the camera in dual-resolution mode, or when the pool has none free. It is not
   * part of frameQueue, so give() ignores it.
   */
  byte[] callbackBuffer;
  /**
   * Quarter-size frame produced by rearrangeNv21 in dual-resolution mode; null otherwise.
   */
  byte[] scaledBuffer;
  private boolean faceModelEnabled;
  private boolean faceModelsLoaded;
  private boolean faceChangeEnabled;
  private byte[] spareBuffer;
  private boolean spareFlag;
  /**
   * Preview size actually chosen from the camera, in sensor orientation; the local planes are
   * sized from it.
   */
  int cameraWidth;
  int cameraHeight;
  /**
   * Requested capture size, used by openPreferredCamera and switchCamera.
   */
  int preferWidth;
  int preferHeight;
  /**
   * Size reported to VideoClient as the encode size. chooseSize sets it, and message 5012 can
   * replace it.
   */
  int encodeWidth;
  int encodeHeight;
  /**
   * Size the renderer showing local frames lays out against. chooseSize sets it to the chosen
   * preview size, and message 5012 sets it to VideoClient's picture size.
   */
  int pictureWidth;
  int pictureHeight;
  /**
   * Size of the remote frames. Message 6001 reallocates the display planes whenever it changes.
   */
  int displayWidth;
  int displayHeight;
  /**
   * Upper bound used by resolution mode 2 and by the dual-resolution test in startCamera.
   */
  int maxWidth;
  int maxHeight;
  /**
   * Set by startCamera from the computed rotation. When true, width and height are swapped
   * wherever the frame is presented or laid out.
   */
  private boolean rotated90;
  /**
   * Set for rotations of 180 and 270 in startCamera. It selects the conversion mode, or rotate180,
   * in onPreviewFrame.
   */
  private boolean flipped180;
  private boolean frontFacing;
  /**
   * True when the presented capture is at least twice the encode size in both directions and
   * exceeds maxWidth or maxHeight. Frames are then halved in each direction before encoding.
   */
  boolean dualResolution;
  private Context context;
  Messenger serviceMessenger;
  private HandlerThread handlerThread;
  private Handler handler;
  /**
   * Cleared by unbindVideoService, which only calls unbindService while this is true.
   */
  boolean serviceBound;
  private String dataDirPath;
  /**
   * Opened, closed and reconfigured only under cameraLock; null whenever no camera is held.
   */
  volatile Camera camera;
  /**
   * Reentrant, so CameraController methods and queueCallbackBuffer can take it again while their
   * caller already holds it.
   */
  ReentrantLock cameraLock;
  private StatusListener statusListener;
  private int cameraIndex;
  private boolean cameraInfoSupported;
  private CameraController cameraController;
  private PreviewSurfaceCallback surfaceCallback;
  private SurfaceView previewSurface;
  private GLSurfaceView localGlView;
  private GLSurfaceView remoteGlView;
  private Gl10Renderer remoteGl10Renderer;
  private Gl20Renderer remoteGl20Renderer;
  private Gl10Renderer localGl10Renderer;
  private Gl20Renderer localGl20Renderer;
  /**
   * Chosen in setPreviewViews. It decides which renderers and which set of plane arrays are in
   * use.
   */
  private boolean useGles2;
  /**
   * True between connect and stopService. Message 5012 re-lays out only while it is set.
   */
  boolean running;
  private PeriodicFocusTask faceDetectTask;
  /**
   * When true, localGlView draws the local camera; otherwise remoteGlView does. toggleMainView
   * flips it.
   */
  volatile boolean mainViewIsLocal;
  /**
   * False until the first successful preview setup after stopService or pauseCapture.
   */
  private boolean cameraPrepared;
  private boolean faceDetectEnabled;
  /**
   * Exposure compensation index that adjustExposure moves, clamped to the camera's range.
   */
  private int exposureStep;
  private int exposureCounter;
  /**
   * A value of 1 tries YV12 first. startCamera lowers it to 0 (NV21), and nothing in this class
   * sets it back to 1.
   */
  int previewFormatMode;
  private volatile boolean muted;
  /**
   * Set to 10 by messages 11001 and 11000. Gl20Renderer picks its shader program from these
   * values.
   */
  volatile int localOverlayCountdown;
  volatile int remoteOverlayCountdown;
  /**
   * Either 1 or 2. It selects the branch in chooseSize and decides whether
   * setPreferEncodeResolution may skip a camera restart.
   */
  int resolutionMode;
  public boolean gotEvent5013;
  public boolean gotEvent5014;
  public boolean gotEvent5015;
  public boolean gotEvent5016;
  public boolean gotEvent5017;
  public boolean gotEvent5018;
  public long frameTimestamp;
  /**
   * Sequence number written into encodeParams[4] on each pushFrameData call.
   */
  private int frameIndex;
  private int encodeMode;
  /**
   * Rotation in degrees computed by startCamera; forced to 90 on the face-change path.
   */
  private int rotationDegree;
  public String modelName;
  boolean yv12Format;
  boolean needsUvSwap;
  String focusMode;
  /**
   * When true, the two chroma planes are swapped before encoding and copied in swapped order for
   * remote display. setSwapChroma stores the inverse of its argument.
   */
  boolean swapChroma;
  /**
   * Selects Camera.open(id) over Camera.open() when camera info is supported.
   */
  private boolean useCameraOpenId;
  private ServiceConnection serviceConnection;
  /**
   * The first encoded frame after a pause or stop sets this flag, which starts a new encoding time
   * interval.
   */
  private AtomicBoolean encoding;
  /**
   * Uptime at which the current encoding interval began; 0 when no interval is open.
   */
  private long encodeStartTime;
  private long encodeTotalTime;
  /**
   * Guards the swap of the display read/write indexes and any reallocation of the display planes.
   */
  ReentrantLock displayLock;
  ReentrantLock localLock;
  /**
   * Uptime before which incoming frames are dropped. It advances by 50 ms per processed frame.
   */
  private long nextFrameTime;
  /**
   * Uptime of the last addCallbackBuffer call; onPreviewFrame derives frameInterval from it.
   */
  long lastCallbackTime;
  /**
   * Time from the last buffer hand-over to the latest preview callback. queueCallbackBuffer
   * subtracts it from its wait.
   */
  private long frameInterval;
  Runnable frameRunnable;
  /**
   * Starts at 1 and counts full-size callbacks up to 11. Frames are encoded only once it exceeds
   * 10.
   */
  private int frameCounter;
  /**
   * Timestamp passed to yyvideo_encode with each frame.
   */
  private long lastFrameTs;
  private final CongestionListener congestionListener;
  /**
   * Starts true, so capture begins only after resumeCapture.
   */
  private boolean capturePaused;
  /**
   * Full-viewport quad in triangle-strip order. texCoords pairs each corner with a vertically
   * flipped texture corner; for example, vertex (-1,-1) samples (0,1).
   */
  private float[] vertexCoords;
  private float[] texCoords;
  FloatBuffer vertexBuffer;
  FloatBuffer texBuffer;
  /**
   * Held by both renderers while drawing and by code that changes their layout, so a draw never
   * sees a half-applied change.
   */
  ReentrantLock renderLock;
  /**
   * Pool of two frame-sized buffers, recreated by every startCamera; null until the first camera
   * start.
   */
  FrameQueue frameQueue;

  static
  {
    // The lists are filled once when the class loads, and this class only reads them afterwards.
    yv12ExcludedModels.add("Nexus S");
    yv12ExcludedModels.add("SGH-T959");
    yv12ExcludedModels.add("HUAWEI C8812E");
    yv12ExcludedModels.add("HUAWEI U8825D");
    yv12ExcludedModels.add("HUAWEI C8825D");
    yv12ExcludedModels.add("GT-I9220");
    yv12ExcludedModels.add("GT-I9228");
    yv12ExcludedModels.add("SCH-I889");
    yv12ExcludedModels.add("GT-I9100");
    yv12ExcludedModels.add("GT-I9000");
    yv12ExcludedModels.add("HTC X315e");
    yv12ExcludedModels.add("GT-N7005");
    yv12ExcludedModels.add("Lenovo S899t");
    yv12ExcludedModels.add("KFTT");
    yv12ExcludedModels.add("HTC Sensation XE with Beats Audio Z715e");
    flipExcludedModels.add("ZTE-T U880");
    flipExcludedModels.add("MT680");
    flipExcludedModels.add("Lenovo A668t");
  }

  public static void loadLibraries(Context ctx)
  {
    // Loads the libraries in this fixed order through the updater, each with this class's class
    // loader.
    LibraryUpdater updater = LibraryUpdaterSingleton.initAndGet(ctx);
    updater.load("yycommonlib", YYVideo.class.getClassLoader());
    updater.load("bigo265mobile", YYVideo.class.getClassLoader());
    updater.load("videosdk", YYVideo.class.getClassLoader());
    updater.load("newvideo", YYVideo.class.getClassLoader());
    updater.load("autotoucher", YYVideo.class.getClassLoader());
    updater.load("bigofacelib", YYVideo.class.getClassLoader());
    updater.load("bigofacewapper", YYVideo.class.getClassLoader());
  }

  public YYVideo(Context ctx)
  {
    // Defaults are a 320x240 capture, a 320x180 preferred and encode size, and a 640x480 cap.
    // chooseSize and message 5012 replace most of them once a camera opens.
    this.faceModelEnabled = true;
    this.cameraWidth = 320;
    this.cameraHeight = 240;
    this.preferWidth = 320;
    this.preferHeight = 180;
    this.encodeWidth = 320;
    this.encodeHeight = 180;
    this.pictureWidth = this.encodeWidth;
    this.pictureHeight = this.encodeHeight;
    this.displayWidth = 320;
    this.displayHeight = 240;
    this.maxWidth = 640;
    this.maxHeight = 480;
    this.dataDirPath = "";
    this.cameraLock = new ReentrantLock();
    this.cameraController = new CameraController();
    this.surfaceCallback = new PreviewSurfaceCallback();
    this.faceDetectTask = new PeriodicFocusTask();
    this.mainViewIsLocal = true;
    this.previewFormatMode = 1;
    this.resolutionMode = 2;
    this.encodeMode = 2;
    this.modelName = "man.model";
    this.focusMode = "auto";
    this.swapChroma = true;
    this.useCameraOpenId = true;
    this.serviceConnection = new VideoServiceConnection(this);
    this.encoding = new AtomicBoolean(false);
    this.displayLock = new ReentrantLock();
    this.localLock = new ReentrantLock();
    this.frameRunnable = new PreviewBufferTask(this);
    this.frameCounter = 1;
    this.congestionListener = new CongestionListener();
    this.capturePaused = true;
    this.vertexCoords = new float[] { -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F };
    this.texCoords = new float[] { 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F };
    // GL pointer calls read these buffers directly, so they are built as direct, native-order
    // buffers once and shared by both renderers.
    this.vertexBuffer = toFloatBuffer(this.vertexCoords);
    this.texBuffer = toFloatBuffer(this.texCoords);
    this.renderLock = new ReentrantLock();
    this.frameQueue = null;
    try
    {
      // A failed native library load is only logged, so construction continues.
      CPUFeatures.init(ctx);
      loadLibraries(ctx);
    }
    catch (UnsatisfiedLinkError e)
    {
      Logger2.w("yy-media", "### load library failed in YYVideo()!!!", e);
    }
    this.context = ctx;
    // Everything from here on needs the context. dataDirPath points at a videosdk folder inside
    // the app's data directory.
    this.dataDirPath = ctx.getApplicationInfo().dataDir + "/videosdk";
    appDataDir = ctx.getFilesDir().getParentFile().toString();
    // Camera.open(int) and CameraInfo need API 9, which is why the check is SDK_INT > FROYO (8).
    this.cameraInfoSupported = Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    this.faceDetectEnabled = false;
    // The native SDK instance is created once here and released in stopService; nothing in this
    // class creates it again.
    VideoClient.getInstance().yyvideo_createVideoSdkIns();
    // Stays registered until stopService removes it.
    SdkEnvironment.CONFIG.addListener(this.congestionListener);
  }

  public static native void imageFormatConvert(int mode, byte[] src, byte[] dst, int imageWidth, int imageHeight);

  public static native void imageFormatConvertInplace(int mode, byte[] frame, int imageWidth, int imageHeight);

  public static native int loadModelFromArray(int modelType, byte[] model);

  public static native void releaseVideoProcessInstance();

  public static native void setData(byte[] frame, int[] params);

  public native void createVideoProcessInstance(int mode);

  private void initVideoProcess()
  {
    // Mode 2 is the only mode this class requests.
    createVideoProcessInstance(2);
  }

  private void loadNpdModel()
  {
    Logger2.d("YYVideoBigoFace", "loading NpdModel from asset file: npdmodel.txt");
    int i;
    try
    {
      // Reads the whole asset in one call, into an array sized by available(). A negative loader
      // result is logged; an IOException is logged and the result set to 0, so the second message
      // is skipped.
      InputStream inputStream = this.context.getResources().getAssets().open("npdmodel.txt", 3);
      byte[] model = new byte[inputStream.available()];
      inputStream.read(model);
      i = loadModelFromArray(1, model);
    }
    catch (IOException e)
    {
      Logger2.v("YYVideoBigoFace", "open Npd model file failed:" + e);
      i = 0;
    }
    if (i < 0)
      Logger2.v("YYVideoBigoFace", "open Npd model file failed: returning " + i);
  }

  private void loadSdmModel()
  {
    Logger2.d("YYVideoBigoFace", "loading SdmModel from asset file: pure_model.bin");
    int i;
    try
    {
      // Follows the same pattern as loadNpdModel, with model type 2.
      InputStream inputStream = this.context.getResources().getAssets().open("pure_model.bin", 3);
      byte[] model = new byte[inputStream.available()];
      inputStream.read(model);
      i = loadModelFromArray(2, model);
    }
    catch (IOException e)
    {
      Logger2.v("YYVideoBigoFace", "open Sdm model file failed:" + e);
      i = 0;
    }
    if (i < 0)
      Logger2.v("YYVideoBigoFace", "open Sdm model file failed: returning " + i);
  }

  public void pushFrameData(byte[] frame, int imageWidth, int imageHeight, int format, int rotation, boolean isFrontCamera)
  {
    // Slot 0 gets 3 for NV21 input and 2 for any other format; slot 6 gets 2 with GLES2 rendering
    // and 6 with GLES1.
    int i = format == ImageFormat.NV21 ? 3 : 2;
    encodeParams[4] = this.frameIndex;
    encodeParams[0] = i;
    encodeParams[1] = imageWidth;
    encodeParams[2] = imageHeight;
    encodeParams[3] = rotation;
    encodeParams[5] = isFrontCamera ? 1 : 0;
    encodeParams[6] = !this.useGles2 ? 6 : 2;
    encodeParams[7] = this.encodeMode;
    setData(frame, encodeParams);
    this.frameIndex = (1 + this.frameIndex);
  }

  public void setResolutionMode(int mode)
  {
    // Only modes 1 and 2 are accepted; any other value throws before resolutionMode changes.
    if ((mode != 1) && (mode != 2))
      throw new IllegalArgumentException("param mode of value " + mode + " is invalid.");
    this.resolutionMode = mode;
  }

  public void setMuted(boolean mute)
  {
    Logger2.i("yy-biz", "YYVideo->muteVideo(" + mute);
    // Muted frames are still displayed and returned to the pool; only encoding is skipped in
    // DispalyAndEncodeLocalFrame.
    this.muted = mute;
  }

  public int getPreviewFormatMode()
  {
    return this.previewFormatMode;
  }

  public void setFocusMode(String mode)
  {
    // Takes effect on the next startCamera, and only if the camera supports the mode and
    // CONFIG.forceAutoFocus is off.
    this.focusMode = mode;
  }

  public void setAutoFocusCallback(Camera.AutoFocusCallback autoFocusCallback)
  {
    // The lock keeps the camera from being released between the null check and autoFocus. With no
    // camera, the call does nothing.
    this.cameraLock.lock();
    try
    {
      if (this.camera != null)
        this.camera.autoFocus(autoFocusCallback);
    }
    finally
    {
      this.cameraLock.unlock();
    }
  }

  public void setSwapChroma(boolean swap)
  {
    // The stored flag is the inverse of the argument, so setSwapChroma(true) clears swapChroma.
    this.swapChroma = (!swap);
  }

  @SuppressLint({"NewApi"})
  public void setPreferEncodeResolution(int imageWidth, int imageHeight)
  {
    Logger2.i("yy-video", "setPreferEncodeResolution:" + imageWidth + "x" + imageHeight);
    // Example in mode 2: changing 320x180 to 640x360 gives 320*360 == 640*180 (115200), so only
    // the preferred size is stored and the camera keeps running.
    if ((this.resolutionMode == 2) && (this.preferWidth * imageHeight == imageWidth * this.preferHeight))
    {
      Logger2.i("yy-video", "setPreferEncodeResolution:" + imageWidth + "x" + imageHeight + " is the same ratio of " + this.preferWidth + "x" + this.preferHeight + " camera capture size will not change in RESOLUTION_SELECTION_MODE2");
      this.preferWidth = imageWidth;
      this.preferHeight = imageHeight;
      return;
    }
    this.preferWidth = imageWidth;
    this.preferHeight = imageHeight;
    // Otherwise an open camera is restarted so that chooseSize sees the new preferred size; a
    // closed camera picks it up the next time it opens.
    this.cameraLock.lock();
    try
    {
      if (this.camera != null)
      {
        this.cameraController.stopCamera();
        this.cameraController.openPreferredCamera();
      }
    }
    finally
    {
      this.cameraLock.unlock();
    }
  }

  public void setMaxResolution(int imageWidth, int imageHeight)
  {
    // Read by chooseSize in mode 2 and by the dual-resolution test, so the new limit applies from
    // the next camera start.
    this.maxWidth = imageWidth;
    this.maxHeight = imageHeight;
  }

  // Hands a buffer back to the camera, delaying it to keep about one frame per 50 ms.
  @SuppressLint({"NewApi"})
  void queueCallbackBuffer()
  {
    // Only the buffered-callback mode hands buffers back; with setPreviewCallback the camera
    // manages its own buffers.
    if (!this.previewWithBuffer)
      return;
    long now = SystemClock.uptimeMillis();
    if (this.nextFrameTime != 0L)
    {
      // The wait is the gap to nextFrameTime minus the last callback interval. Example:
      // nextFrameTime 1050, now 1000 and frameInterval 20 give 30 ms, so frameRunnable is posted
      // 30 ms later and no buffer is given now. At 10 ms or less the buffer is given at once.
      long delay = this.nextFrameTime - now - this.frameInterval;
      if (delay > 10L)
      {
        if (this.handler != null)
          this.handler.postDelayed(this.frameRunnable, delay);
        return;
      }
    }
    this.cameraLock.lock();
    try
    {
      if (this.camera != null)
      {
        byte[] pooled = null;
        // Outside dual-resolution mode a free pool buffer is preferred, with callbackBuffer used
        // when take() returns null. Dual mode always reuses callbackBuffer.
        if (!this.dualResolution)
          pooled = this.frameQueue.take();
        this.camera.addCallbackBuffer(pooled == null ? this.callbackBuffer : pooled);
        // Records when the buffer was handed over so onPreviewFrame can measure frameInterval.
        this.lastCallbackTime = now;
      }
    }
    finally
    {
      this.cameraLock.unlock();
    }
  }

  // Downsamples the planar frame by two in each direction into scaledBuffer.
  private byte[] rearrangeNv21(byte[] frame)
  {
    // j and m are the presented width and height, swapped when rotated90 is set; k is the output
    // luma size, a quarter of the source luma. Example 640x480: k is 76800, the second output
    // chroma plane starts at 96000, the source chroma planes start at 307200 and 384000, and the
    // output totals 115200 bytes, matching scaledBuffer.
    int j = this.rotated90 ? this.cameraHeight : this.cameraWidth;
    int m = this.rotated90 ? this.cameraWidth : this.cameraHeight;
    int k = j * m / 4;
    int outSecondChroma = k * 5 / 4;
    int srcFirstChroma = j * m;
    int srcSecondChroma = srcFirstChroma * 5 / 4;
    // Each even source row contributes every other luma byte. Every fourth source row, which is
    // every other chroma row, contributes every other byte of both chroma planes.
    for (int srcRow = 0; srcRow < m; srcRow += 2)
    {
      for (int srcCol = 0; srcCol < j; srcCol += 2)
        this.scaledBuffer[srcRow / 2 * j / 2 + srcCol / 2] = frame[srcRow * j + srcCol];
      if (srcRow % 4 == 0)
      {
        for (int srcCol = 0; srcCol < j; srcCol += 4)
        {
          this.scaledBuffer[srcRow / 4 * j / 4 + k + srcCol / 4] = frame[srcRow / 2 * j / 2 + srcFirstChroma + srcCol / 2];
          this.scaledBuffer[srcRow / 4 * j / 4 + outSecondChroma + srcCol / 4] = frame[srcRow / 2 * j / 2 + srcSecondChroma + srcCol / 2];
        }
      }
    }
    return this.scaledBuffer;
  }

  public void DispalyAndEncodeLocalFrame(byte[] frame, int imageWidth, int imageHeight)
  {
    if (this.useGles2)
    {
      // On the GLES2 path, Y is copied, then the first quarter plane goes into the V slot and the
      // second into the U slot. GLES1 instead converts the frame to RGB24 in the write slot.
      System.arraycopy(frame, 0, this.localYFrames[this.localWriteIndex], 0, this.cameraHeight * this.cameraWidth);
      System.arraycopy(frame, this.cameraHeight * this.cameraWidth, this.localVFrames[this.localWriteIndex], 0, this.cameraHeight * this.cameraWidth / 4);
      System.arraycopy(frame, this.cameraHeight * this.cameraWidth + this.cameraHeight * this.cameraWidth / 4, this.localUFrames[this.localWriteIndex], 0, this.cameraHeight * this.cameraWidth / 4);
    }
    else
    {
      convertYuvToRgb(this.localRgbFrames[this.localWriteIndex], frame, this.cameraWidth, this.cameraHeight);
    }
    // The write slot is filled before locking because the renderer only reads localReadIndex. The
    // lock makes the index swap atomic for the renderer.
    this.localLock.lock();
    this.localReadIndex = this.localWriteIndex;
    this.localWriteIndex = ((1 + this.localWriteIndex) % 2);
    this.localLock.unlock();
    // Requests a redraw on whichever view is currently showing the local camera.
    if (this.mainViewIsLocal)
      this.localGlView.requestRender();
    else
      this.remoteGlView.requestRender();
    // The chroma swap comes after the display copy, so only the encoded frame sees the swapped
    // order.
    if (this.swapChroma)
    {
      System.arraycopy(frame, this.cameraHeight * this.cameraWidth, this.yuvTempBuffer, 0, this.cameraHeight * this.cameraWidth / 4);
      System.arraycopy(frame, this.cameraHeight * this.cameraWidth + this.cameraHeight * this.cameraWidth / 4, frame, this.cameraHeight * this.cameraWidth, this.cameraHeight * this.cameraWidth / 4);
      System.arraycopy(this.yuvTempBuffer, 0, frame, this.cameraHeight * this.cameraWidth + this.cameraHeight * this.cameraWidth / 4, this.cameraHeight * this.cameraWidth / 4);
    }
    // Encoding waits until frameCounter passes 10, that is, from the tenth full-size callback on,
    // counting dropped ones. It is also skipped while muted. The buffer returns to the pool either
    // way.
    if ((!this.muted) && (this.frameCounter > 10))
    {
      // Mirroring here comes after the display copy, so it affects only the frame that is encoded.
      if (this.frontFacing)
      {
        if (this.rotated90)
          VideoTransform.mirror(frame, this.cameraHeight, this.cameraWidth);
        else
          VideoTransform.mirror(frame, this.cameraWidth, this.cameraHeight);
      }
      // The first encoded frame of an interval records its start time for getEncodeTimeMs.
      if (!this.encoding.getAndSet(true))
        this.encodeStartTime = SystemClock.uptimeMillis();
      if (this.dualResolution)
      {
        // In dual resolution, the quarter-size frame is copied over the start of the capture
        // buffer and only scaledBuffer.length bytes are encoded, for example 115200 for a 640x480
        // capture.
        rearrangeNv21(frame);
        System.arraycopy(this.scaledBuffer, 0, frame, 0, this.scaledBuffer.length);
        VideoClient.getInstance().yyvideo_encode(frame, this.scaledBuffer.length, this.lastFrameTs);
      }
      else
      {
        VideoClient.getInstance().yyvideo_encode(frame, this.encodeBufferSize, this.lastFrameTs);
      }
      // Returns the buffer to frameQueue if it came from the pool. callbackBuffer is not found
      // there and is left alone.
      this.frameQueue.give(frame);
    }
    else
    {
      this.frameQueue.give(frame);
    }
  }

  public void setFaceChangeEnabled(boolean enable)
  {
    Logger2.v("bigoFace", "enableChangeFace " + enable);
    this.faceChangeEnabled = enable;
  }

  public void setFaceModel(byte[] model)
  {
    // Does nothing while face processing is disabled. The first accepted call loads the two asset
    // models before the caller's model.
    if (!this.faceModelEnabled)
      return;
    if (!this.faceModelsLoaded)
    {
      loadNpdModel();
      loadSdmModel();
      this.faceModelsLoaded = true;
    }
    Logger2.i("bigoFace", "YYVideo set face model, size is " + model.length);
    // Model type 3 carries the caller's data; a negative result is only logged.
    int i = loadModelFromArray(3, model);
    if (i < 0)
      Logger2.v("YYVideoBigoFace", "open Face texture data failed: returning " + i);
  }

  public void setStatusListener(StatusListener listener)
  {
    this.statusListener = listener;
  }

  public void startSession(ServiceListener listener)
  {
    // Needs the context captured in the constructor; everything after this check uses it.
    if (this.context == null)
      throw new IllegalStateException("context==null when bind(),plz re-create YYVideo with context");
    Logger2.i("yy-video", "YYVideo start, thread Id " + String.valueOf(Thread.currentThread().getId()));
    this.serviceListener = listener;
    // Service messages are handled on this dedicated thread through serviceMessenger. Buffer
    // pacing and periodic focus post to the same handler.
    this.handlerThread = new HandlerThread("YYVideo Handler Thread");
    this.handlerThread.start();
    this.handler = new MessageHandler(this.handlerThread.getLooper());
    this.serviceMessenger = new Messenger(this.handler);
    if (this.faceModelEnabled)
    {
      Logger2.i("YYVideoBigoFace", "createVideoProcessInstance");
      // The native process instance must exist before any pushFrameData call; releaseResources
      // releases it again.
      initVideoProcess();
    }
    // Binding is asynchronous; onServiceConnected tells the listener later.
    bindVideoService();
  }

  public void releaseResources()
  {
    Logger2.i("yy-video", "YYVideo release");
    // The listener is dropped first so that a late service callback does not reach the caller.
    this.serviceListener = null;
    // stopService stops the camera and frees the capture buffers before the service is unbound and
    // the handler thread quits.
    stopService();
    unbindVideoService();
    if (this.handlerThread != null)
    {
      this.handlerThread.quit();
      this.handlerThread = null;
    }
    // Once the handler is null, queueCallbackBuffer and the focus task stop posting delayed work.
    this.handler = null;
    this.serviceMessenger = null;
    this.videoService = null;
    // Display planes are cleared under displayLock; a renderer that then finds them null draws
    // nothing.
    this.displayLock.lock();
    if (this.useGles2)
      this.displayVFrames = (this.displayUFrames = this.displayYFrames = (byte[][])null);
    else
      this.displayRgbFrames = ((byte[][])null);
    this.displayLock.unlock();
    this.previewSurface = null;
    this.localGlView = null;
    this.remoteGlView = null;
    this.encodeTotalTime = 0L;
    this.encodeStartTime = 0L;
    this.encoding.set(false);
    // Pairs with initVideoProcess in startSession.
    if (this.faceModelEnabled)
      releaseVideoProcessInstance();
  }

  public void setCameraIndex(int index)
  {
    this.cameraIndex = index;
  }

  public int getDecoderConfig()
  {
    return VideoClient.getInstance().getDecoderCfg();
  }

  public int getDisplayWidth()
  {
    return this.displayWidth;
  }

  public int getDisplayHeight()
  {
    return this.displayHeight;
  }

  public int getPreviewWidth()
  {
    // Presented width, which is the sensor height when rotated90 is set.
    if (this.rotated90)
      return this.cameraHeight;
    return this.cameraWidth;
  }

  public int getPreviewHeight()
  {
    if (this.rotated90)
      return this.cameraWidth;
    return this.cameraHeight;
  }

  @Override
  protected int getLocalMid()
  {
    // Divides the presented width by 2 in dual-resolution mode, matching the size passed to
    // yyvideo_setSize.
    int i = this.dualResolution ? 2 : 1;
    return (this.rotated90 ? this.cameraHeight : this.cameraWidth) / i;
  }

  @Override
  protected int getRemoteMid()
  {
    // Presented height, halved in dual-resolution mode like getLocalMid.
    int i = this.dualResolution ? 2 : 1;
    return (this.rotated90 ? this.cameraWidth : this.cameraHeight) / i;
  }

  @Override
  public int getUid()
  {
    return this.encodeWidth;
  }

  @Override
  public int getSid()
  {
    return this.encodeHeight;
  }

  @SuppressLint({"NewApi"})
  public void setPreviewViews(SurfaceView surface, GLSurfaceView localView, GLSurfaceView remoteView)
  {
    // GLES2 renders three luminance textures, while GLES1 renders RGB24 converted on the CPU, so
    // the two paths allocate different plane arrays.
    if (supportsGles2())
    {
      Logger2.v("yy-video", "opengl es version: 2");
      this.useGles2 = true;
      remoteView.setEGLContextClientVersion(2);
      this.remoteGl20Renderer = new Gl20Renderer();
      localView.setEGLContextClientVersion(2);
      this.localGl20Renderer = new Gl20Renderer();
      // Buffers are allocated only the first time, so repeated calls keep their contents and
      // indexes.
      if (this.displayYFrames == null)
      {
        this.displayYFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.displayHeight * this.displayWidth }));
        this.displayUFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.displayHeight * this.displayWidth / 4 }));
        this.displayVFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.displayHeight * this.displayWidth / 4 }));
        // Slot 0 is the first read slot. Filling its chroma with -128 (128 unsigned) gives zero
        // color difference once the shader subtracts 0.5, so the first draw is black instead of
        // green.
        Arrays.fill(this.displayUFrames[0], (byte)-128);
        Arrays.fill(this.displayVFrames[0], (byte)-128);
        this.localYFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.cameraHeight * this.cameraWidth }));
        this.localUFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.cameraHeight * this.cameraWidth / 4 }));
        this.localVFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.cameraHeight * this.cameraWidth / 4 }));
        Arrays.fill(this.localUFrames[0], (byte)-128);
        Arrays.fill(this.localVFrames[0], (byte)-128);
        // Write slot 1 and read slot 0: the first frame written lands in slot 1 and is then
        // swapped in as the read slot.
        this.localWriteIndex = 1;
        this.displayWriteIndex = 1;
        this.localReadIndex = 0;
        this.displayReadIndex = 0;
      }
      // The renderer with the mirrored flag draws local camera frames; the other renderer draws
      // remote frames.
      this.localGl20Renderer.setMirrored(this.mainViewIsLocal);
      localView.setRenderer(this.localGl20Renderer);
      this.remoteGl20Renderer.setMirrored(!this.mainViewIsLocal);
      remoteView.setRenderer(this.remoteGl20Renderer);
    }
    else
    {
      Logger2.v("yy-video", "opengl es version: 1");
      this.useGles2 = false;
      this.remoteGl10Renderer = new Gl10Renderer();
      this.localGl10Renderer = new Gl10Renderer();
      if (this.displayRgbFrames == null)
      {
        this.displayRgbFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.displayHeight * this.displayWidth * 3 }));
        this.localRgbFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.cameraHeight * this.cameraWidth * 3 }));
        this.localWriteIndex = 1;
        this.displayWriteIndex = 1;
        this.localReadIndex = 0;
        this.displayReadIndex = 0;
      }
      this.localGl10Renderer.setMirroredAndLayout(this.mainViewIsLocal);
      localView.setRenderer(this.localGl10Renderer);
      this.remoteGl10Renderer.setMirroredAndLayout(!this.mainViewIsLocal);
      remoteView.setRenderer(this.remoteGl10Renderer);
    }
    // Both views redraw only on requestRender, which new frames and toggleMainView trigger.
    remoteView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    localView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    // Removing the callback first keeps repeated calls from registering it twice.
    surface.getHolder().removeCallback(this.surfaceCallback);
    surface.getHolder().addCallback(this.surfaceCallback);
    surface.getHolder().setType(3);
    this.previewSurface = surface;
    this.localGlView = localView;
    this.remoteGlView = remoteView;
  }

  /**
   * Tells the listener that the service is ready; if no listener is set, it only logs.
   */
  final void onServiceConnected()
  {
    if (this.serviceListener != null)
    {
      this.serviceListener.onServiceReady(true);
      Logger2.i("yy-video", "VideoSdk service connected");
      return;
    }
    Logger2.i("yy-video", "VideoSdk service connected but no listener to handle it");
  }

  @Override
  public void connect()
  {
    // Resets per-call state: no remote video seen yet, encoding not suspended, and encode time
    // zeroed.
    super.connect();
    this.encodeSuspended = false;
    this.videoPlaying = false;
    this.captureStartPending = true;
    this.running = true;
    this.encodeTotalTime = 0L;
    this.encodeStartTime = 0L;
    Logger2.i("yy-video", "VideoSdk start service");
  }

  public void stopService()
  {
    Logger2.i("yy-video", "VideoSdk stop service");
    // Tears down in this order: config listener, native SDK instance, shared frame pool, surface
    // callback, camera, then buffers. Local planes are nulled under localLock so that a renderer
    // sees either the planes or null, never a partly cleared state.
    SdkEnvironment.CONFIG.removeListener(this.congestionListener);
    VideoClient.getInstance().yyvideo_releaseVideoSdkIns();
    FrameBufferPool.getInstance().reset();
    this.running = false;
    if (this.previewSurface != null)
      this.previewSurface.getHolder().removeCallback(this.surfaceCallback);
    // With cameraPrepared false, the next startCamera takes the first-start path.
    this.cameraPrepared = false;
    this.cameraController.stopCamera();
    this.scaledBuffer = null;
    this.yuvTempBuffer = null;
    this.callbackBuffer = null;
    this.convertBuffer = null;
    this.localLock.lock();
    if (this.useGles2)
      this.localVFrames = (this.localUFrames = this.localYFrames = (byte[][])null);
    else
      this.localRgbFrames = ((byte[][])null);
    this.localLock.unlock();
    // Closes an open encoding interval into encodeTotalTime; getAndSet makes sure it is counted
    // only once.
    if ((this.encoding.getAndSet(false)) && (this.encodeStartTime > 0L))
    {
      this.encodeTotalTime += SystemClock.uptimeMillis() - this.encodeStartTime;
      this.encodeStartTime = 0L;
    }
  }

  private void bindVideoService()
  {
    Logger2.i("yy-video", "YYVideo start connect with service");
    Intent intent = new Intent(this.context, YYVideoService.class);
    this.context.bindService(intent, this.serviceConnection, 1);
  }

  private void unbindVideoService()
  {
    Logger2.i("yy-video", "YYVideo start unbind with service");
    // VideoClient's messenger is unregistered before unbinding. Nothing happens if no bind was
    // recorded.
    if (this.serviceBound)
    {
      VideoClient.getInstance().unregisterMessenger();
      this.context.unbindService(this.serviceConnection);
      this.serviceBound = false;
      Logger2.i("yy-video", "YYVideo Unbind with service");
    }
  }

  public void pauseCapture()
  {
    Logger2.i("yy-video", "pauseCapture paused=" + this.capturePaused);
    // Acts only while capture is running; repeated calls are ignored.
    if (!this.capturePaused)
    {
      this.cameraLock.lock();
      try
      {
        this.cameraController.stopCamera();
      }
      finally
      {
        this.cameraLock.unlock();
      }
      this.cameraPrepared = false;
      this.capturePaused = true;
      // VideoClient learns of the pause after the camera has stopped, and the open encoding
      // interval is closed as in stopService.
      VideoClient.getInstance().yyvideo_setCapturePaused(this.capturePaused);
      if ((this.encoding.getAndSet(false)) && (this.encodeStartTime > 0L))
      {
        this.encodeTotalTime += SystemClock.uptimeMillis() - this.encodeStartTime;
        this.encodeStartTime = 0L;
      }
    }
  }

  public void resumeCapture()
  {
    Logger2.i("yy-video", "resumeCapture paused=" + this.capturePaused + ", preview surface created=" + this.previewSurfaceReady + ", camera=" + this.camera);
    // Acts only while paused. If the preview surface already exists and no camera is held, the
    // camera opens now; otherwise surfaceCreated opens it later, since capturePaused is already
    // false by then.
    if (this.capturePaused)
    {
      this.captureStartPending = true;
      if ((this.previewSurfaceReady) && (this.camera == null))
      {
        this.cameraLock.lock();
        try
        {
          this.cameraController.openPreferredCamera();
        }
        finally
        {
          this.cameraLock.unlock();
        }
      }
      this.capturePaused = false;
      VideoClient.getInstance().yyvideo_setCapturePaused(this.capturePaused);
    }
  }

  public boolean isCapturePaused()
  {
    return this.capturePaused;
  }

  public void resetVideoPlaying()
  {
    this.videoPlaying = false;
  }

  public boolean switchCamera(int cameraId)
  {
    // Reuses the preferred size for the new camera id.
    return openCamera(cameraId, this.preferWidth, this.preferHeight);
  }

  public boolean openCamera(int cameraId, int imageWidth, int imageHeight)
  {
    this.cameraLock.lock();
    try
    {
      // Nothing is restarted when the same camera is already open at exactly this preview size.
      if ((cameraId == this.cameraIndex) && (this.camera != null) && (imageWidth == this.cameraWidth) && (imageHeight == this.cameraHeight))
        return true;
      this.cameraController.stopCamera();
      Logger2.i("yy-video", "switch cam:" + cameraId + " " + imageWidth + " " + imageHeight);
      try
      {
        // startCamera returns false on open or parameter failures and throws only when preview
        // setup fails.
        return this.cameraController.startCamera(cameraId, imageWidth, imageHeight);
      }
      catch (InvalidCameraIndexException e)
      {
        // On that exception it retries once with camera 0, unless the stored cameraIndex is
        // already 0.
        if (this.cameraIndex == 0)
          return true;
        this.cameraIndex = 0;
        try
        {
          return this.cameraController.startCamera(this.cameraIndex, imageWidth, imageHeight);
        }
        catch (InvalidCameraIndexException e2)
        {
          return true;
        }
      }
    }
    finally
    {
      this.cameraLock.unlock();
    }
  }

  public boolean isMainViewLocal()
  {
    return this.mainViewIsLocal;
  }

  public void toggleMainView()
  {
    // The flag changes even before the views are set, so setPreviewViews applies it later.
    this.mainViewIsLocal = (!this.mainViewIsLocal);
    if ((this.remoteGlView == null) || (this.localGlView == null))
      return;
    // Swapping which renderer draws local frames under renderLock keeps a draw in progress from
    // seeing a half-swapped state; both views then redraw.
    this.renderLock.lock();
    if (this.useGles2)
    {
      this.remoteGl20Renderer.setMirrored(!this.mainViewIsLocal);
      this.localGl20Renderer.setMirrored(this.mainViewIsLocal);
    }
    else
    {
      this.remoteGl10Renderer.setMirroredAndLayout(!this.mainViewIsLocal);
      this.localGl10Renderer.setMirroredAndLayout(this.mainViewIsLocal);
    }
    this.renderLock.unlock();
    this.remoteGlView.requestRender();
    this.localGlView.requestRender();
  }

  public void setViewRotation(GLSurfaceView glView, int degrees)
  {
    // The value is a border width in pixels for the renderer of the given view; a view that
    // matches neither renderer throws.
    if (this.remoteGlView.equals(glView))
    {
      if (this.useGles2)
        this.remoteGl20Renderer.setBorder(degrees);
      else
        this.remoteGl10Renderer.setBorderWidth(degrees);
      return;
    }
    if (!this.localGlView.equals(glView))
      throw new IllegalArgumentException("The view param is invalid");
    if (this.useGles2)
      this.localGl20Renderer.setBorder(degrees);
    else
      this.localGl10Renderer.setBorderWidth(degrees);
  }

  public int getEncodeTimeMs()
  {
    // Returns completed intervals plus the open one, if any. Example: 4000 ms stored and an
    // interval started 1500 ms ago give 5500.
    long l = this.encodeTotalTime;
    if (this.encodeStartTime > 0L)
      l += SystemClock.uptimeMillis() - this.encodeStartTime;
    return (int)l;
  }

  private boolean supportsGles2()
  {
    // reqGlEsVersion keeps the major version in its upper 16 bits, so 131072 (2 << 16) means GLES
    // 2.0 or later. The SDK check requires a level above ECLAIR_MR1.
    ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
    ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
    return (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) && (configurationInfo != null) && (configurationInfo.reqGlEsVersion >= 131072);
  }

  // Fixed-point conversion of a planar YUV 4:2:0 frame (V plane first) to packed RGB24.
  void convertYuvToRgb(byte[] rgb, byte[] yuv, int imageWidth, int imageHeight)
  {
    // i is the luma size, j walks the RGB output and k walks the luma input.
    int i = imageWidth * imageHeight;
    int j = 0;
    int k = 0;
    for (int row = 0; row < imageHeight; row++)
    {
      // The source layout is Y, then a quarter-size plane read as v, then a second one read as
      // u. One chroma row serves two luma rows, and each chroma sample serves two pixels.
      int m = imageWidth * imageHeight / 4 + i + (row >> 1) * imageWidth / 2;
      int n = i + (row >> 1) * imageWidth / 2;
      int u = 0;
      int v = 0;
      for (int col = 0; col < imageWidth; col++)
      {
        int y = (0xFF & yuv[k]) - 16;
        if (y < 0)
          y = 0;
        // A new chroma pair is read on even columns and reused for the following odd column.
        if ((col & 0x1) == 0)
        {
          v = (0xFF & yuv[n]) - 128;
          u = (0xFF & yuv[m]) - 128;
          n++;
          m++;
        }
        // The conversion factors are scaled by 1024; for example, 1192/1024 is about 1.164 and
        // 1634/1024 about 1.596.
        int red = 1192 * y + 1634 * v;
        int green = 1192 * y - 833 * v - 400 * u;
        int blue = 1192 * y + 2066 * u;
        // Clamping to 0..262143 (2^18 - 1) keeps each value within 18 bits, so the shift by 10
        // gives 0..255. Example: y=219 with v=u=0 gives 1192*219 = 261048, which shifts to 254.
        if (red < 0)
          red = 0;
        else if (red > 262143)
          red = 262143;
        if (green < 0)
          green = 0;
        else if (green > 262143)
          green = 262143;
        if (blue < 0)
          blue = 0;
        else if (blue > 262143)
          blue = 262143;
        rgb[j++] = ((byte)(0xFF & red >> 10));
        rgb[j++] = ((byte)(0xFF & green >> 10));
        rgb[j++] = ((byte)(0xFF & blue >> 10));
        k++;
      }
    }
  }

  private FloatBuffer toFloatBuffer(float[] floats)
  {
    // GL pointer calls need direct, native-order memory. The position is reset so that reading
    // starts at the first float.
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * floats.length);
    byteBuffer.order(ByteOrder.nativeOrder());
    FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
    floatBuffer.put(floats);
    floatBuffer.position(0);
    return floatBuffer;
  }

  private int clamp2(int value, int lower, int upper)
  {
    // Limits value to lower..upper; if lower exceeds upper, the result is lower.
    return Math.max(lower, Math.min(upper, value));
  }

  // Geometric mean of sampled luma in the region (camera coordinates -1000..1000).
  private double computeLogAverageLuma(Rect region, byte[] luma, int imageWidth, int imageHeight)
  {
    double d = 0.0D;
    if (region == null)
      region = new Rect(-1000, -1000, 1000, 1000);
    // Maps -1000..1000 to pixels; for example, on a 240-row frame a top of -500 gives
    // (500*240)/2000 = 60. The ends are clamped to the frame and never fall below the start.
    int i = (region.top + 1000) * imageHeight / 2000;
    int j = (region.bottom + 1000) * imageHeight / 2000;
    int k = (region.left + 1000) * imageWidth / 2000;
    int m = (region.right + 1000) * imageWidth / 2000;
    int n = clamp2(i, 0, imageHeight);
    int endRow = clamp2(j, n, imageHeight);
    int firstCol = clamp2(k, 0, imageWidth);
    int endCol = clamp2(m, firstCol, imageWidth);
    // Samples every third row and column and sums the log of each luma value, plus a tiny offset
    // so that 0 stays finite.
    for (int y = n; y < endRow; y += 3)
      for (int x = firstCol; x < endCol; x += 3)
        d += Math.log((0xFF & luma[(y * imageWidth + x)]) + 1.0E-005F);
    // Multiplying by 9 divides the sum by the area over nine, roughly the number of samples, so
    // the result is the geometric mean of luma.
    return Math.exp(d * 9.0D / ((endRow - n) * (endCol - firstCol)));
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void adjustExposure(byte[] frame)
  {
    // Measures the region on every call but changes camera settings only every 16th call, when
    // exposureCounter reaches 0 and is reset to 15.
    double d = computeLogAverageLuma(this.faceRegion, frame, this.cameraWidth, this.cameraHeight);
    if (this.exposureCounter == 0)
    {
      if (this.camera != null)
      {
        Camera.Parameters parameters = this.camera.getParameters();
        int j = parameters.getMaxExposureCompensation();
        int k = parameters.getMinExposureCompensation();
        // Brightness is normalized to 0..1. Below 0.36 (about 92 of 255) exposure steps up by one,
        // above 0.72 (about 184) it steps down, and between the two auto exposure is locked where
        // supported.
        float f = (float)d / 255.0F;
        if (parameters.isAutoExposureLockSupported())
          parameters.setAutoExposureLock(true);
        if (f < 0.36D)
        {
          this.exposureStep = (1 + this.exposureStep);
          if (parameters.isAutoExposureLockSupported())
            parameters.setAutoExposureLock(false);
        }
        else if (f > 0.72D)
        {
          this.exposureStep = (-1 + this.exposureStep);
          if (parameters.isAutoExposureLockSupported())
            parameters.setAutoExposureLock(false);
        }
        else if (parameters.isAutoExposureLockSupported())
        {
          parameters.setAutoExposureLock(true);
        }
        // The step is clamped to the camera's compensation range before it is applied.
        this.exposureStep = clamp2(this.exposureStep, k, j);
        parameters.setExposureCompensation(this.exposureStep);
        this.camera.setParameters(parameters);
      }
      this.exposureCounter = 15;
    }
    else
    {
      this.exposureCounter = (this.exposureCounter - 1);
    }
  }

  /**
   * Thrown by startCamera when preview setup fails after the camera opened. Callers treat it as
   * the cue to retry with camera 0.
   */
  static class InvalidCameraIndexException extends Exception
  {
    private static final long serialVersionUID = 1L;
  }

  /**
   * Receives numeric status codes from camera setup, the preview checks and service messages.
   */
  public static interface StatusListener
  {
    public abstract void onStatus(int state);
  }

  public static interface ServiceListener
  {
    public abstract void onServiceReady(boolean ready);
  }

  /**
   * Ties the camera's lifetime to the preview SurfaceView: the camera opens on creation when
   * capture is active and stops on destruction.
   */
  class PreviewSurfaceCallback
    implements SurfaceHolder.Callback
  {
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
      // Stopping here releases the camera before its preview surface goes away.
      Logger2.i("yy-video", "preview surface destroyed");
      YYVideo.this.cameraController.stopCamera();
      YYVideo.this.previewSurfaceReady = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
      Logger2.i("yy-video", "preview surface created: paused=" + YYVideo.this.capturePaused + ", camera=" + String.valueOf(YYVideo.this.camera));
      // Opens the camera only when capture is resumed and none is held; a paused session waits for
      // resumeCapture.
      YYVideo.this.previewSurfaceReady = true;
      if ((!YYVideo.this.capturePaused) && (YYVideo.this.camera == null))
        YYVideo.this.cameraController.openPreferredCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int surfaceWidth, int surfaceHeight)
    {
      Logger2.i("yy-video", "local surface changed");
    }
  }

  /**
   * All camera opening and closing goes through this class, under cameraLock.
   */
  @SuppressLint({"NewApi"})
  class CameraController
  {
    private CameraController()
    {
    }

    public boolean openPreferredCamera()
    {
      // Starts the stored camera at the preferred size. On InvalidCameraIndexException with a
      // non-zero index, it retries once with camera 0, and it returns false when both attempts
      // fail.
      boolean started = false;
      try
      {
        started = startCamera(YYVideo.this.cameraIndex, YYVideo.this.preferWidth, YYVideo.this.preferHeight);
      }
      catch (InvalidCameraIndexException e)
      {
        if (YYVideo.this.cameraIndex != 0)
        {
          YYVideo.this.cameraIndex = 0;
          try
          {
            started = startCamera(YYVideo.this.cameraIndex, YYVideo.this.preferWidth, YYVideo.this.preferHeight);
          }
          catch (InvalidCameraIndexException e2)
          {
          }
        }
      }
      return started;
    }

    public boolean startCamera(int cameraId, int imageWidth, int imageHeight)
      throws InvalidCameraIndexException
    {
      // Resets the all-zero check that onPreviewFrame runs over the first ten frames.
      YYVideo.this.previewFrameCount = 0;
      YYVideo.this.hasNonZeroPreview = false;
      YYVideo.this.cameraLock.lock();
      try
      {
        try
        {
          // Opening may throw or return null. Both cases report status 5007 and return false
          // without an exception.
          if ((YYVideo.this.cameraInfoSupported) && (YYVideo.this.useCameraOpenId))
          {
            YYVideo.this.camera = Camera.open(cameraId);
          }
          else
          {
            Logger2.i("yy-video", "Camera.open() with apilevel<9");
            YYVideo.this.camera = Camera.open();
          }
        }
        catch (Exception e)
        {
          Logger2.w("yy-video", "error when open camera " + cameraId, e);
          if (YYVideo.this.statusListener != null)
            YYVideo.this.statusListener.onStatus(5007);
          YYVideo.this.camera = null;
          return false;
        }
        if (YYVideo.this.camera == null)
        {
          if (YYVideo.this.statusListener != null)
            YYVideo.this.statusListener.onStatus(5007);
          return false;
        }
        if (YYVideo.this.cameraInfoSupported)
        {
          Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
          Camera.getCameraInfo(cameraId, cameraInfo);
          YYVideo.this.frontFacing = (cameraInfo.facing == 1);
          Logger2.v("yy-video", "camera " + cameraId + " orientation " + cameraInfo.orientation + ", facing " + YYVideo.this.frontFacing);
          int k = 0;
          try
          {
            // Display rotation 0..3 becomes 0, 90, 180 or 270 degrees; a failure to read it counts
            // as 0.
            k = ((WindowManager)YYVideo.this.context.getSystemService("window")).getDefaultDisplay().getRotation();
          }
          catch (Exception e)
          {
          }
          int j;
          switch (k)
          {
          case 0:
            j = 0;
            break;
          case 1:
            j = 90;
            break;
          case 2:
            j = 180;
            break;
          case 3:
            j = 270;
            break;
          default:
            j = 0;
            break;
          }
          int i;
          // Front cameras add the display angle and back cameras subtract it. Example: a back
          // camera with orientation 90 and display rotation 1 (90 degrees) gives (90 - 90 + 360) %
          // 360 = 0.
          if (cameraInfo.facing == 1)
            i = (j + cameraInfo.orientation) % 360;
          else
            i = (cameraInfo.orientation - j + 360) % 360;
          // CONFIG.cameraRotation overrides the result: 0..3 applies to front cameras and 4..7 to
          // back cameras, each step being 90 degrees.
          if (YYVideo.this.frontFacing)
          {
            if ((SdkEnvironment.CONFIG.cameraRotation >= 0) && (SdkEnvironment.CONFIG.cameraRotation <= 3))
              i = SdkEnvironment.CONFIG.cameraRotation * 90;
          }
          else if ((SdkEnvironment.CONFIG.cameraRotation >= 4) && (SdkEnvironment.CONFIG.cameraRotation <= 7))
          {
            i = (SdkEnvironment.CONFIG.cameraRotation - 4) * 90;
          }
          // 0 and 180 set rotated90, while 180 and 270 set flipped180. With 90 neither flag is set
          // and the frame is used as delivered; any other value leaves both flags unchanged.
          if (i == 0)
          {
            YYVideo.this.rotated90 = true;
            YYVideo.this.flipped180 = false;
          }
          else if (i == 90)
          {
            YYVideo.this.rotated90 = false;
            YYVideo.this.flipped180 = false;
          }
          else if (i == 180)
          {
            YYVideo.this.rotated90 = true;
            YYVideo.this.flipped180 = true;
          }
          else if (i == 270)
          {
            YYVideo.this.rotated90 = false;
            YYVideo.this.flipped180 = true;
          }
          YYVideo.this.rotationDegree = i;
          Logger2.v("yy-video", "camera " + cameraId + " orig orientation " + cameraInfo.orientation + ", facing " + YYVideo.this.frontFacing + ", mRotationDegree " + YYVideo.this.rotationDegree);
        }
        else
        {
          // Without camera info, the frame is treated as upright with a rotation of 90.
          YYVideo.this.rotated90 = false;
          YYVideo.this.flipped180 = false;
          YYVideo.this.rotationDegree = 90;
        }
        boolean bool;
        try
        {
          Camera.Parameters parameters = YYVideo.this.camera.getParameters();
          // Sizes are filtered by CameraSizeFilter, then chooseSize picks one and, as a side
          // effect, sets the encode and picture sizes.
          Camera.Size previewSize = chooseSize(CameraSizeFilter.filterSizes(cameraId, parameters.getSupportedPreviewSizes()), imageWidth, imageHeight, 320, 240);
          Logger2.i("yy-video", "applyEncodeSize size:" + previewSize.width + "*" + previewSize.height + "prefersize:" + imageWidth + "*" + imageHeight + "encodesize:" + YYVideo.this.encodeWidth + "*" + YYVideo.this.encodeHeight);
          // A new preview size reallocates the local planes under localLock, fills slot 0 with
          // -128 (mid gray), resets the indexes and asks the renderer showing the local camera to
          // re-layout.
          if ((YYVideo.this.cameraWidth != previewSize.width) || (YYVideo.this.cameraHeight != previewSize.height))
          {
            YYVideo.this.localLock.lock();
            YYVideo.this.cameraWidth = previewSize.width;
            YYVideo.this.cameraHeight = previewSize.height;
            if (YYVideo.this.useGles2)
            {
              YYVideo.this.localYFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.cameraHeight * YYVideo.this.cameraWidth }));
              YYVideo.this.localUFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.cameraHeight * YYVideo.this.cameraWidth / 4 }));
              YYVideo.this.localVFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.cameraHeight * YYVideo.this.cameraWidth / 4 }));
              Arrays.fill(YYVideo.this.localYFrames[0], (byte)-128);
              Arrays.fill(YYVideo.this.localUFrames[0], (byte)-128);
              Arrays.fill(YYVideo.this.localVFrames[0], (byte)-128);
              if (YYVideo.this.mainViewIsLocal)
                YYVideo.this.localGl20Renderer.requestLayout();
              else
                YYVideo.this.remoteGl20Renderer.requestLayout();
            }
            else
            {
              YYVideo.this.localRgbFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.cameraHeight * YYVideo.this.cameraWidth * 3 }));
              if (YYVideo.this.mainViewIsLocal)
                YYVideo.this.localGl10Renderer.updateLayout();
              else
                YYVideo.this.remoteGl10Renderer.updateLayout();
            }
            YYVideo.this.localWriteIndex = 1;
            YYVideo.this.localReadIndex = 0;
            YYVideo.this.localLock.unlock();
          }
          // Example: a 640x480 preview needs 460800 bytes per frame, and the pool is rebuilt with
          // two buffers of that size.
          YYVideo.this.encodeBufferSize = (YYVideo.this.cameraHeight * YYVideo.this.cameraWidth * 3 / 2);
          YYVideo.this.frameQueue = new FrameQueue(2, YYVideo.this.encodeBufferSize);
          parameters.setPreviewSize(YYVideo.this.cameraWidth, YYVideo.this.cameraHeight);
          Logger2.v("yy-video", "build fingerprint:" + Build.FINGERPRINT);
          // YV12 is used only when it is requested and supported, the model is not excluded, the
          // width is a multiple of 32 and CONFIG allows it. Otherwise NV21 is set and
          // previewFormatMode becomes 0.
          if ((YYVideo.this.previewFormatMode == 1) && (parameters.getSupportedPreviewFormats().contains(YYVideo.previewFormats[1])) && (!YYVideo.yv12ExcludedModels.contains(Build.MODEL)) && (YYVideo.this.cameraWidth % 32 == 0) && (SdkEnvironment.CONFIG.yv12Enabled))
          {
            parameters.setPreviewFormat(YYVideo.previewFormats[1]);
            Logger2.v("yy-video", "preview format: yv12");
            YYVideo.this.yv12Format = true;
            // The scratch buffer is needed for the chroma swap in DispalyAndEncodeLocalFrame while
            // swapChroma is set.
            if (YYVideo.this.swapChroma)
              YYVideo.this.yuvTempBuffer = new byte[YYVideo.this.cameraHeight * YYVideo.this.cameraWidth / 4];
            else
              YYVideo.this.yuvTempBuffer = null;
          }
          else
          {
            Logger2.v("yy-video", "### set image format=NV21 !!!");
            parameters.setPreviewFormat(YYVideo.previewFormats[0]);
            Logger2.v("yy-video", "preview format: nv21");
            YYVideo.this.previewFormatMode = 0;
            YYVideo.this.yv12Format = false;
            // NV21 always gets the scratch buffer, because needsUvSwap may use it in
            // onPreviewFrame.
            YYVideo.this.yuvTempBuffer = new byte[YYVideo.this.cameraHeight * YYVideo.this.cameraWidth / 4];
            YYVideo.this.needsUvSwap = YYVideo.flipExcludedModels.contains(Build.MODEL);
          }
          List<String> focusModes = parameters.getSupportedFocusModes();
          if (focusModes != null)
          {
            // The configured focus mode wins unless CONFIG.forceAutoFocus is set. Falling back to
            // auto sets bool, which later starts the periodic autofocus task.
            if ((!SdkEnvironment.CONFIG.forceAutoFocus) && (focusModes.contains(YYVideo.this.focusMode)))
            {
              parameters.setFocusMode(YYVideo.this.focusMode);
              bool = false;
            }
            else if (focusModes.contains("auto"))
            {
              parameters.setFocusMode("auto");
              bool = true;
            }
            else
            {
              bool = false;
            }
          }
          else
          {
            bool = false;
          }
          Logger2.d("yy-video", "AntiBanding Enabled " + SdkEnvironment.CONFIG.antibandingEnabled);
          // Auto anti-banding is requested only on ECLAIR or later, when CONFIG enables it and the
          // camera supports it.
          if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) && (SdkEnvironment.CONFIG.antibandingEnabled))
          {
            List<String> antibanding = parameters.getSupportedAntibanding();
            if ((antibanding != null) && (antibanding.contains("auto")))
              parameters.setAntibanding("auto");
          }
          // Status 5006 follows a successful parameter update. A RuntimeException anywhere in this
          // block releases the camera and reports 5007.
          YYVideo.this.camera.setParameters(parameters);
          if (YYVideo.this.statusListener != null)
            YYVideo.this.statusListener.onStatus(5006);
          Logger2.i("yy-video", "set camera parameters successfully");
        }
        catch (RuntimeException e)
        {
          Logger2.w("yy-video", "invalid camera parameters to set", e);
          YYVideo.this.camera.release();
          YYVideo.this.camera = null;
          if (YYVideo.this.statusListener != null)
            YYVideo.this.statusListener.onStatus(5007);
          return false;
        }
        try
        {
          // A rotated or flipped preview needs a conversion buffer one frame long.
          if (((YYVideo.this.flipped180) || (YYVideo.this.rotated90)) && ((YYVideo.this.convertBuffer == null) || (YYVideo.this.convertBuffer.length != YYVideo.this.encodeBufferSize)))
            YYVideo.this.convertBuffer = new byte[YYVideo.this.encodeBufferSize];
          YYVideo.this.camera.setPreviewDisplay(YYVideo.this.previewSurface.getHolder());
          PreviewFrameHandler previewFrameHandler = new PreviewFrameHandler();
          // Dual-resolution example: a 1280x720 unrotated capture with a 320x180 encode size and a
          // 640x480 cap passes both twice-size tests and exceeds the cap. It is halved to 640x360,
          // and scaledBuffer holds 345600 bytes.
          if (((YYVideo.this.rotated90 ? YYVideo.this.cameraHeight : YYVideo.this.cameraWidth) >= YYVideo.this.encodeWidth * 2) && ((YYVideo.this.rotated90 ? YYVideo.this.cameraWidth : YYVideo.this.cameraHeight) >= YYVideo.this.encodeHeight * 2) && (((YYVideo.this.rotated90 ? YYVideo.this.cameraHeight : YYVideo.this.cameraWidth) > YYVideo.this.maxWidth) || ((YYVideo.this.rotated90 ? YYVideo.this.cameraWidth : YYVideo.this.cameraHeight) > YYVideo.this.maxHeight)))
          {
            YYVideo.this.dualResolution = true;
            YYVideo.this.scaledBuffer = new byte[YYVideo.this.cameraWidth * YYVideo.this.cameraHeight * 3 / 2 / 4];
          }
          else
          {
            YYVideo.this.dualResolution = false;
            YYVideo.this.scaledBuffer = null;
          }
          // Both branches end in applySizeToNative; cameraPrepared only records that a first start
          // has happened.
          if (!YYVideo.this.cameraPrepared)
          {
            previewFrameHandler.reapplySize();
            YYVideo.this.cameraPrepared = true;
          }
          else
          {
            previewFrameHandler.applySizeToNative();
          }
          // With buffered callbacks, a buffer is queued before the callback is installed so that
          // the first frame has somewhere to land.
          if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) && (YYVideo.this.encodeBufferSize > 0))
          {
            YYVideo.this.previewWithBuffer = true;
            if ((YYVideo.this.callbackBuffer == null) || (YYVideo.this.callbackBuffer.length != YYVideo.this.encodeBufferSize))
              YYVideo.this.callbackBuffer = new byte[YYVideo.this.encodeBufferSize];
            YYVideo.this.queueCallbackBuffer();
            YYVideo.this.camera.setPreviewCallbackWithBuffer(previewFrameHandler);
          }
          else
          {
            YYVideo.this.previewWithBuffer = false;
            YYVideo.this.camera.setPreviewCallback(previewFrameHandler);
          }
          YYVideo.this.camera.startPreview();
          // Face detection is turned off for cameras that report no face support.
          if ((YYVideo.this.faceDetectEnabled) && (YYVideo.this.camera.getParameters().getMaxNumDetectedFaces() <= 0))
            YYVideo.this.faceDetectEnabled = false;
          // Periodic autofocus runs only when the auto fallback was chosen above.
          if (bool)
            YYVideo.this.faceDetectTask.start();
          Logger2.i("yy-video", "start camera preview successfully");
        }
        catch (Exception e)
        {
          // A preview failure releases the camera, reports 5007 and throws, so callers can fall
          // back to camera 0.
          Logger2.w("yy-video", "camera start preview failed", e);
          YYVideo.this.camera.release();
          YYVideo.this.camera = null;
          if (YYVideo.this.statusListener != null)
            YYVideo.this.statusListener.onStatus(5007);
          throw new InvalidCameraIndexException();
        }
        // The index is stored only on success, so a failed switch leaves the previous index in
        // place.
        YYVideo.this.cameraIndex = cameraId;
        return true;
      }
      finally
      {
        YYVideo.this.cameraLock.unlock();
      }
    }

    public void stopCamera()
    {
      YYVideo.this.cameraLock.lock();
      try
      {
        // Pending pacing posts and focus runs are cancelled before release, so they cannot act on
        // a closed camera.
        if (YYVideo.this.handler != null)
          YYVideo.this.handler.removeCallbacks(YYVideo.this.frameRunnable);
        YYVideo.this.faceDetectTask.stop();
        if (YYVideo.this.camera != null)
        {
          if (YYVideo.this.faceDetectEnabled)
            YYVideo.this.camera.stopFaceDetection();
          // The callback is cleared before the preview stops, so no frame arrives during release.
          YYVideo.this.camera.setPreviewCallback(null);
          YYVideo.this.camera.stopPreview();
          YYVideo.this.camera.release();
          YYVideo.this.camera = null;
        }
      }
      finally
      {
        YYVideo.this.cameraLock.unlock();
      }
    }

    public Camera.Size chooseSize(List<Camera.Size> sizes, int imageWidth, int imageHeight, int baseWidth, int baseHeight)
    {
      Camera.Size chosen;
      if ((sizes != null) && (sizes.size() != 0))
      {
        chosen = null;
        // Works on a sorted copy of the list. When rotated90 is set, each Size has its width and
        // height swapped in place, so comparisons use the presented orientation.
        Camera.Size[] sortedSizes = sizes.toArray(new Camera.Size[sizes.size()]);
        Arrays.sort(sortedSizes, new SizeComparator(this));
        if (YYVideo.this.rotated90)
        {
          for (Camera.Size swapSize : sortedSizes)
          {
            int m = swapSize.width;
            swapSize.width = swapSize.height;
            swapSize.height = m;
          }
        }
        // Mode 1 aims at the requested aspect ratio around 320x240, rounded up to multiples of 16.
        // Example 640x360: the ratio is 1.78, the width 640*240/360 = 426 rounds up to 432 and the
        // height stays 240, so the first sorted size of at least 432x240 is taken.
        int k = 320;
        int j = 240;
        int targetWidth;
        int targetHeight;
        if (YYVideo.this.resolutionMode == 1)
        {
          double d = (double)imageWidth / imageHeight;
          if (d > 1.333D)
            k = imageWidth * 240 / imageHeight;
          else
            j = imageHeight * 320 / imageWidth;
          k--;
          targetWidth = (k & 0xFFFFFFF0) + 16;
          j--;
          targetHeight = (j & 0xFFFFFFF0) + 16;
          Logger2.i("yy-video", "target encode with=" + targetWidth + ", encode height=" + targetHeight);
          for (int n = 0; n < sortedSizes.length; n++)
          {
            if ((sortedSizes[n].width >= targetWidth) && (sortedSizes[n].height >= targetHeight))
            {
              chosen = sortedSizes[n];
              break;
            }
          }
          // If no size is that large, the target becomes 320 wide or 240 high at the same ratio
          // (for example 320x180 for 640x360) and the scan repeats; chosen may still end up null.
          if (chosen == null)
          {
            targetWidth = 320;
            targetHeight = 240;
            if (d > 1.333D)
              targetHeight = imageHeight * 320 / imageWidth;
            else
              targetWidth = imageWidth * 240 / imageHeight;
            Logger2.i("yy-video", "second time target encode with=" + targetWidth + "encode height=" + targetHeight);
            for (int n = 0; n < sortedSizes.length; n++)
            {
              if ((sortedSizes[n].width >= targetWidth) && (sortedSizes[n].height >= targetHeight))
              {
                chosen = sortedSizes[n];
                break;
              }
            }
          }
        }
        else
        {
          // Mode 2 keeps the last sorted size that fits within maxWidth x maxHeight in either
          // orientation. If none fits, the loop ends at the list length and the last size is used.
          int sizeIndex = 0;
          chosen = null;
          for (; sizeIndex < sortedSizes.length; sizeIndex++)
            if (((sortedSizes[sizeIndex].width <= YYVideo.this.maxWidth) && (sortedSizes[sizeIndex].height <= YYVideo.this.maxHeight)) || ((sortedSizes[sizeIndex].width <= YYVideo.this.maxHeight) && (sortedSizes[sizeIndex].height <= YYVideo.this.maxWidth)))
              chosen = sortedSizes[sizeIndex];
          if (chosen == null)
            chosen = sortedSizes[sizeIndex == sortedSizes.length ? sizeIndex - 1 : sizeIndex];
          // Scales the preferred size until it covers 320x240, then shrinks it to fit the chosen
          // size while keeping the preferred ratio. Example 320x180: the factors are 1.0 and 1.33,
          // and the larger one gives about 426x240.
          double d1 = 320.0D / YYVideo.this.preferWidth;
          double d2 = 240.0D / YYVideo.this.preferHeight;
          if (!(d1 > d2))
            d1 = d2;
          targetWidth = (int)(YYVideo.this.preferWidth * d1);
          targetHeight = (int)(d1 * YYVideo.this.preferHeight);
          if (targetWidth > chosen.width)
          {
            targetWidth = chosen.width;
            targetHeight = YYVideo.this.preferHeight * targetWidth / YYVideo.this.preferWidth;
          }
          if (targetHeight > chosen.height)
          {
            targetHeight = chosen.height;
            targetWidth = YYVideo.this.preferWidth * targetHeight / YYVideo.this.preferHeight;
          }
        }
        // The picture size is taken while chosen is still in presented orientation; chosen is then
        // swapped back for setPreviewSize.
        YYVideo.this.encodeWidth = targetWidth;
        YYVideo.this.encodeHeight = targetHeight;
        YYVideo.this.pictureWidth = chosen.width;
        YYVideo.this.pictureHeight = chosen.height;
        if (YYVideo.this.rotated90)
        {
          int chosenWidth = chosen.width;
          chosen.width = chosen.height;
          chosen.height = chosenWidth;
        }
        Logger2.v("yy-video", "preview size:" + chosen.width + "*" + chosen.height + "encode Size" + YYVideo.this.encodeWidth + "*" + YYVideo.this.encodeHeight);
      }
      else
      {
        // A null or empty list yields null. startCamera then dereferences it, which ends in its
        // RuntimeException handler as a parameter failure.
        chosen = null;
      }
      return chosen;
    }
  }

  /**
   * Handles each preview frame in this order: blank checks, pacing, format and orientation
   * conversion, then either display and encode or face processing.
   */
  class PreviewFrameHandler
    implements Camera.PreviewCallback
  {
    /**
     * Every startCamera creates a new handler, so the blank-frame check restarts with each camera.
     */
    private boolean blackFrameChecked = false;
    private long lastTimestampMs = 0L;

    public void reapplySize()
    {
      applySizeToNative();
    }

    public void applySizeToNative()
    {
      int i;
      if (YYVideo.this.dualResolution)
        i = 2;
      else
        i = 1;
      // Passes the encode size first, then the presented capture size, halved in dual-resolution
      // mode.
      VideoClient.getInstance().yyvideo_setSize(YYVideo.this.encodeWidth, YYVideo.this.encodeHeight, (YYVideo.this.rotated90 ? YYVideo.this.cameraHeight : YYVideo.this.cameraWidth) / i, (YYVideo.this.rotated90 ? YYVideo.this.cameraWidth : YYVideo.this.cameraHeight) / i);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam)
    {
      int i = 0;
      if (data == null)
      {
        Logger2.i("yy-video", "empty preview frame data");
        return;
      }
      // During the first ten callbacks each frame is scanned for a non-zero byte. Finding one sets
      // the count to 10 so the scan stops; ten all-zero frames report 5007.
      if (YYVideo.this.previewFrameCount < 10)
      {
        for (int k = 0; (k < data.length) && (!YYVideo.this.hasNonZeroPreview); k++)
        {
          if (data[k] != 0)
          {
            YYVideo.this.hasNonZeroPreview = true;
            YYVideo.this.previewFrameCount = 10;
            break;
          }
        }
        YYVideo.this.previewFrameCount = (1 + YYVideo.this.previewFrameCount);
        if ((YYVideo.this.previewFrameCount == 10) && (!YYVideo.this.hasNonZeroPreview) && (YYVideo.this.statusListener != null))
          YYVideo.this.statusListener.onStatus(5007);
      }
      // The rest runs under cameraLock. A frame shorter than a full width*height*3/2 image is
      // returned to the pool and a new buffer is queued.
      YYVideo.this.cameraLock.lock();
      if (data.length < YYVideo.this.cameraHeight * YYVideo.this.cameraWidth * 3 / 2)
      {
        YYVideo.this.frameQueue.give(data);
        YYVideo.this.queueCallbackBuffer();
        YYVideo.this.cameraLock.unlock();
        return;
      }
      try
      {
        // lastFrameTs first gets the previous callback's time. The non-face path overwrites it
        // with this callback's time before encoding.
        YYVideo.this.lastFrameTs = this.lastTimestampMs;
        VideoClient.getInstance();
        this.lastTimestampMs = YYVideoJniProxy.yyvideo_get_millisecond_timestamp();
        VideoClient.getInstance().yyvideo_incCameraFrameCount();
        // The counter stops at 11, the value that enables encoding.
        if (YYVideo.this.frameCounter <= 10)
          YYVideo.this.frameCounter = (1 + YYVideo.this.frameCounter);
        long l = SystemClock.uptimeMillis();
        YYVideo.this.frameInterval = (l - YYVideo.this.lastCallbackTime);
        // Frames arriving before nextFrameTime are dropped and their buffer recycled, which caps
        // processing at one frame per 50 ms.
        if ((YYVideo.this.nextFrameTime != 0L) && (YYVideo.this.nextFrameTime > l))
        {
          YYVideo.this.frameQueue.give(data);
          YYVideo.this.queueCallbackBuffer();
          return;
        }
        // Until one non-blank frame has been seen, blank frames are dropped.
        if (!this.blackFrameChecked)
        {
          // A frame is treated as blank when luma is all zero and chroma all -128.
          int lumaAllZero = 1;
          for (int n = 0; n < YYVideo.this.cameraHeight * YYVideo.this.cameraWidth; n++)
          {
            if (data[n] != 0)
            {
              lumaAllZero = 0;
              break;
            }
          }
          checkChroma:
          {
            if (lumaAllZero != 0)
            {
              for (int pos = YYVideo.this.cameraHeight * YYVideo.this.cameraWidth; pos < data.length; pos++)
              {
                if (data[pos] != -128)
                  break checkChroma;
              }
            }
            i = lumaAllZero;
          }
          if (i != 0)
          {
            YYVideo.this.frameQueue.give(data);
            YYVideo.this.queueCallbackBuffer();
            return;
          }
          this.blackFrameChecked = true;
        }
        // Models in flipExcludedModels get their two chroma planes swapped, other NV21 frames go
        // through nv21ToI420 in place, and YV12 frames are left as delivered.
        if (YYVideo.this.needsUvSwap)
        {
          int firstChroma = YYVideo.this.cameraHeight * YYVideo.this.cameraWidth;
          int secondChroma = YYVideo.this.cameraHeight * YYVideo.this.cameraWidth * 5 / 4;
          System.arraycopy(data, firstChroma, YYVideo.this.yuvTempBuffer, 0, YYVideo.this.cameraHeight * YYVideo.this.cameraWidth / 4);
          System.arraycopy(data, secondChroma, data, firstChroma, YYVideo.this.cameraHeight * YYVideo.this.cameraWidth / 4);
          System.arraycopy(YYVideo.this.yuvTempBuffer, 0, data, secondChroma, YYVideo.this.cameraHeight * YYVideo.this.cameraWidth / 4);
        }
        else if (!YYVideo.this.yv12Format)
        {
          VideoTransform.nv21ToI420(data, YYVideo.this.cameraWidth, YYVideo.this.cameraHeight);
        }
        // Rotated frames go through imageFormatConvert with mode 11 or 13 into convertBuffer and
        // are copied back. Flipped-only frames are rotated in place and mirrored if front facing.
        if (YYVideo.this.rotated90)
        {
          if (YYVideo.this.flipped180)
          {
            YYVideo.imageFormatConvert(11, data, YYVideo.this.convertBuffer, YYVideo.this.cameraWidth, YYVideo.this.cameraHeight);
            System.arraycopy(YYVideo.this.convertBuffer, 0, data, 0, YYVideo.this.convertBuffer.length);
          }
          else
          {
            YYVideo.imageFormatConvert(13, data, YYVideo.this.convertBuffer, YYVideo.this.cameraWidth, YYVideo.this.cameraHeight);
            System.arraycopy(YYVideo.this.convertBuffer, 0, data, 0, YYVideo.this.convertBuffer.length);
          }
        }
        else if (YYVideo.this.flipped180)
        {
          VideoTransform.rotate180(data, YYVideo.this.cameraWidth, YYVideo.this.cameraHeight);
          if (YYVideo.this.frontFacing)
            VideoTransform.mirror(data, YYVideo.this.cameraWidth, YYVideo.this.cameraHeight);
        }
        // Front-camera mirroring for the remaining cases; the flipped-only case was already
        // mirrored above.
        if (YYVideo.this.frontFacing)
        {
          if (YYVideo.this.rotated90)
            VideoTransform.mirror(data, YYVideo.this.cameraHeight, YYVideo.this.cameraWidth);
          else if (!YYVideo.this.flipped180)
            VideoTransform.mirror(data, YYVideo.this.cameraWidth, YYVideo.this.cameraHeight);
        }
        // Face change hands the frame to the native processor through pushFrameData, in place of
        // the display and encode path.
        if ((YYVideo.this.faceChangeEnabled) && (YYVideo.this.faceModelEnabled))
        {
          YYVideo.this.rotationDegree = 90;
          System.currentTimeMillis();
          YYVideo.this.pushFrameData(data, YYVideo.this.cameraWidth, YYVideo.this.cameraHeight, YYVideo.this.getPreviewFormatMode(), YYVideo.this.rotationDegree, YYVideo.this.frontFacing);
        }
        else
        {
          YYVideo.this.lastFrameTs = this.lastTimestampMs;
          YYVideo.this.DispalyAndEncodeLocalFrame(data, YYVideo.this.cameraWidth, YYVideo.this.cameraHeight);
        }
        long now = SystemClock.uptimeMillis();
        // The first processed frame sets nextFrameTime 50 ms ahead, and each later one adds 50 ms.
        // After a stall, frames therefore pass unthrottled until nextFrameTime catches up with the
        // clock.
        if (YYVideo.this.nextFrameTime == 0L)
          YYVideo.this.nextFrameTime = (50L + now);
        else
          YYVideo.this.nextFrameTime += 50L;
        // A new buffer is queued after processing, once the processed frame has gone back to
        // frameQueue.
        YYVideo.this.queueCallbackBuffer();
        // Exposure metering runs on the processed frame only while face detection is enabled.
        if (YYVideo.this.faceDetectEnabled)
          YYVideo.this.adjustExposure(data);
      }
      finally
      {
        YYVideo.this.cameraLock.unlock();
      }
    }
  }

  /**
   * Draws RGB24 frames produced by the CPU converter with OpenGL ES 1.x.
   */
  private class Gl10Renderer
    implements GLSurfaceView.Renderer
  {
    /**
     * Size the frame is drawn at, centered in the view and possibly larger than it.
     */
    private int drawWidth;
    private int drawHeight;
    private int borderWidth;
    private int viewHeight;
    private int viewWidth;
    private boolean mirrored;
    private int[] textureId;
    /**
     * Read from GL in onSurfaceCreated; updateLayout clamps the draw size to them.
     */
    private int maxViewportWidth = 0;
    private int maxViewportHeight = 0;
    /**
     * Initial border line endpoints, which updateLayout replaces with inset versions.
     */
    private float[] borderBottomQuad = { -1.0F, -1.0F, 1.0F, -1.0F };
    private float[] borderRightQuad = { 1.0F, -1.0F, 1.0F, 1.0F };
    private float[] borderTopQuad = { 1.0F, 1.0F, -1.0F, 1.0F };
    private float[] borderLeftQuad = { -1.0F, 1.0F, -1.0F, -1.0F };
    private FloatBuffer bottomBuffer = YYVideo.this.toFloatBuffer(this.borderBottomQuad);
    private FloatBuffer rightBuffer = YYVideo.this.toFloatBuffer(this.borderRightQuad);
    private FloatBuffer topBuffer = YYVideo.this.toFloatBuffer(this.borderTopQuad);
    private FloatBuffer leftBuffer = YYVideo.this.toFloatBuffer(this.borderLeftQuad);

    public void setMirroredAndLayout(boolean flip)
    {
      this.mirrored = flip;
      updateLayout();
    }

    public void updateLayout()
    {
      // The renderer drawing local frames lays out against the picture size, the other against the
      // display size. Because onSurfaceCreated rotates the matrix by -90 degrees, frame height is
      // compared with view width and frame width with view height.
      int i = this.mirrored ? YYVideo.this.pictureWidth : YYVideo.this.displayWidth;
      double d1 = (double)(this.mirrored ? YYVideo.this.pictureHeight : YYVideo.this.displayHeight) / this.viewWidth;
      double d2 = (double)i / this.viewHeight;
      // Dividing by the smaller of the two ratios makes the local image cover the whole view,
      // cropping the overflow; the remote image always fills the view.
      if (d1 > d2)
      {
        if (this.mirrored)
        {
          this.drawWidth = ((int)((YYVideo.this.rotated90 ? YYVideo.this.cameraWidth : YYVideo.this.cameraHeight) / d2));
          this.drawHeight = ((int)((YYVideo.this.rotated90 ? YYVideo.this.cameraHeight : YYVideo.this.cameraWidth) / d2));
        }
        else
        {
          this.drawHeight = this.viewHeight;
          this.drawWidth = this.viewWidth;
        }
      }
      else if (this.mirrored)
      {
        this.drawHeight = ((int)((YYVideo.this.rotated90 ? YYVideo.this.cameraHeight : YYVideo.this.cameraWidth) / d1));
        this.drawWidth = ((int)((YYVideo.this.rotated90 ? YYVideo.this.cameraWidth : YYVideo.this.cameraHeight) / d1));
      }
      else
      {
        this.drawHeight = this.viewHeight;
        this.drawWidth = this.viewWidth;
      }
      // Keeps the draw size within GL's viewport limits while holding its aspect ratio.
      if (this.drawHeight > this.maxViewportHeight)
      {
        this.drawWidth = (this.maxViewportHeight * this.drawWidth / this.drawHeight);
        this.drawHeight = this.maxViewportHeight;
      }
      if (this.drawWidth > this.maxViewportWidth)
      {
        this.drawHeight = (this.maxViewportWidth * this.drawHeight / this.drawWidth);
        this.drawWidth = this.maxViewportWidth;
      }
      // Makes the overflow even so the centered viewport offset is a whole number; for example, a
      // draw of 1441 on a 1080 view becomes 1440, with offset -180.
      this.drawHeight -= (this.drawHeight - this.viewHeight) % 2;
      this.drawWidth -= (this.drawWidth - this.viewWidth) % 2;
      // Fractions of the draw size that fall outside the view. The border lines are inset by them
      // so they stay visible.
      float f1 = (float)(this.drawHeight - this.viewHeight) / this.drawHeight;
      float f2 = (float)(this.drawWidth - this.viewWidth) / this.drawWidth;
      this.bottomBuffer = YYVideo.this.toFloatBuffer(new float[] { -1.0F + f1, -1.0F + f2, 1.0F - f1, -1.0F + f2 });
      this.rightBuffer = YYVideo.this.toFloatBuffer(new float[] { -1.0F + f1, -1.0F + f2, -1.0F + f1, 1.0F - f2 });
      this.topBuffer = YYVideo.this.toFloatBuffer(new float[] { 1.0F - f1, -1.0F + f2, 1.0F - f1, 1.0F - f2 });
      this.leftBuffer = YYVideo.this.toFloatBuffer(new float[] { -1.0F + f1, 1.0F - f2, 1.0F - f1, 1.0F - f2 });
    }

    private void setViewport(GL10 gl)
    {
      // Centered viewport; a negative origin crops equally on both sides.
      gl.glViewport((this.viewWidth - this.drawWidth) / 2, (this.viewHeight - this.drawHeight) / 2, this.drawWidth, this.drawHeight);
    }

    public void setBorderWidth(int px)
    {
      this.borderWidth = px;
      updateLayout();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
      gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      // Sets up one texture for the RGB frame and the vertex and texture-coordinate arrays,
      // rotates the current matrix by -90 degrees about z, and reads the two viewport limits.
      gl.glEnable(3553);
      gl.glEnableClientState(32884);
      gl.glEnableClientState(32888);
      this.textureId = new int[1];
      gl.glGenTextures(1, this.textureId, 0);
      gl.glBindTexture(3553, this.textureId[0]);
      gl.glTexParameterx(3553, 10241, 9729);
      gl.glTexParameterx(3553, 10240, 9729);
      gl.glTexParameterx(3553, 10242, 33071);
      gl.glTexParameterx(3553, 10243, 33071);
      gl.glMatrixMode(5888);
      gl.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
      IntBuffer intBuffer = IntBuffer.allocate(2);
      GLES10.glGetIntegerv(3386, intBuffer);
      this.maxViewportWidth = intBuffer.get();
      this.maxViewportHeight = intBuffer.get();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int surfaceWidth, int surfaceHeight)
    {
      this.viewWidth = surfaceWidth;
      this.viewHeight = surfaceHeight;
      updateLayout();
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
      YYVideo.this.renderLock.lock();
      try
      {
        // Texture size is the presented capture size for local frames and the display size for
        // remote ones.
        int i = this.mirrored ? (YYVideo.this.rotated90 ? YYVideo.this.cameraHeight : YYVideo.this.cameraWidth) : YYVideo.this.displayWidth;
        int j = this.mirrored ? (YYVideo.this.rotated90 ? YYVideo.this.cameraWidth : YYVideo.this.cameraHeight) : YYVideo.this.displayHeight;
        if (this.mirrored)
        {
          // If the frames were freed, the return still runs the finally block, which releases this
          // lock and renderLock.
          YYVideo.this.localLock.lock();
          if (YYVideo.this.localRgbFrames == null)
            return;
        }
        else
        {
          YYVideo.this.displayLock.lock();
          if (YYVideo.this.displayRgbFrames == null)
            return;
        }
        setViewport(gl);
        gl.glClear(16384);
        gl.glActiveTexture(33984);
        // The whole read slot is uploaded on every draw.
        gl.glTexImage2D(3553, 0, 6407, i, j, 0, 6407, 5121, ByteBuffer.wrap(this.mirrored ? YYVideo.this.localRgbFrames[YYVideo.this.localReadIndex] : YYVideo.this.displayRgbFrames[YYVideo.this.displayReadIndex]));
        gl.glVertexPointer(2, 5126, 0, YYVideo.this.vertexBuffer);
        gl.glTexCoordPointer(2, 5126, 0, YYVideo.this.texBuffer);
        gl.glDrawArrays(5, 0, 4);
        // Borders are four untextured lines, drawn at twice borderWidth.
        if (this.borderWidth != 0)
        {
          gl.glDisable(3553);
          gl.glEnable(3042);
          drawBorderLine(gl, this.bottomBuffer);
          drawBorderLine(gl, this.rightBuffer);
          drawBorderLine(gl, this.topBuffer);
          drawBorderLine(gl, this.leftBuffer);
          gl.glDisable(3042);
          gl.glEnable(3553);
        }
      }
      finally
      {
        if (this.mirrored)
          YYVideo.this.localLock.unlock();
        else
          YYVideo.this.displayLock.unlock();
        YYVideo.this.renderLock.unlock();
      }
    }

    private void drawBorderLine(GL10 gl, FloatBuffer vertices)
    {
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      gl.glLineWidth(2 * this.borderWidth);
      gl.glVertexPointer(2, 5126, 0, vertices);
      gl.glDrawArrays(1, 0, 2);
    }
  }

  /**
   * Draws planar YUV frames with OpenGL ES 2.0, converting them to RGB in the fragment shader.
   */
  @TargetApi(Build.VERSION_CODES.FROYO)
  private class Gl20Renderer
    implements GLSurfaceView.Renderer
  {
    /**
     * Attribute locations for each program, indexed like programs.
     */
    private int[] xBorderLocs;
    private int[] yBorderLocs;
    private int[] positionLocs;
    private int[] texCoordLocs;
    private int viewHeight;
    private int viewWidth;
    private boolean mirrored;
    private int[] textureIds;
    private int[] programs;
    private int borderPixels = 0;
    /**
     * A value of -1 forces attribute setup on the first draw and after the surface is recreated.
     */
    private int currentProgram = -1;
    /**
     * Set by size, mirror or border changes; the next draw then recomputes the viewport and
     * border.
     */
    private boolean needsLayout = true;
    private int maxViewportWidth = 0;
    private int maxViewportHeight = 0;
    private float[] mvpMatrix = new float[16];

    public void setMirrored(boolean flip)
    {
      this.mirrored = flip;
      this.needsLayout = true;
    }

    public void requestLayout()
    {
      this.needsLayout = true;
    }

    public void setBorder(int border)
    {
      this.borderPixels = border;
      this.needsLayout = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      // All three programs share this vertex shader. Program 0 converts YUV to RGB directly, while
      // programs 1 and 2 first adjust the chroma and differ only in the gain multiplier, 2.5
      // versus 5.0. Pixels inside the border fractions are painted white.
      int i = compileShader(35633, "uniform mat4 uMVPMatrix;attribute vec4 position;attribute mediump vec4 textureCoordinate;attribute mediump float xBorderInput;attribute mediump float yBorderInput;varying mediump vec2 coordinate;varying mediump float xBorder;varying mediump float yBorder;void main(){    gl_Position = uMVPMatrix * position;    coordinate = textureCoordinate.xy;    xBorder = xBorderInput;    yBorder = yBorderInput;}");
      this.programs = new int[3];
      this.programs[0] = linkProgram(i, compileShader(35632, "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}"));
      this.programs[1] = linkProgram(i, compileShader(35632, "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;\t  mediump float dist_hue;    mediump float dist_sat;    mediump float abs_dist_hue;    mediump float abs_dist_sat;    mediump float gain;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);\t\t dist_hue = yuv.z + 2.0*yuv.y;\t\t abs_dist_hue = abs(dist_hue);\t\t dist_sat = 2.0*yuv.z - yuv.y;\t\t abs_dist_sat = abs(dist_sat - 0.1035);\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);\t\t gain = gain * 2.5;\t\t gain = clamp(gain, 0.0, 1.0);\t\t dist_hue = (1.0 - gain)*dist_hue;\t\t gain = gain * 0.125 * dist_sat;\t\t gain = max(0.0, gain);\t\t dist_sat = dist_sat + gain;\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}"));
      this.programs[2] = linkProgram(i, compileShader(35632, "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;\t  mediump float dist_hue;    mediump float dist_sat;    mediump float abs_dist_hue;    mediump float abs_dist_sat;    mediump float gain;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);\t\t dist_hue = yuv.z + 2.0*yuv.y;\t\t abs_dist_hue = abs(dist_hue);\t\t dist_sat = 2.0*yuv.z - yuv.y;\t\t abs_dist_sat = abs(dist_sat - 0.1035);\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);\t\t gain = gain * 5.0;\t\t gain = clamp(gain, 0.0, 1.0);\t\t dist_hue = (1.0 - gain)*dist_hue;\t\t gain = gain * 0.125 * dist_sat;\t\t gain = max(0.0, gain);\t\t dist_sat = dist_sat + gain;\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}"));
      // The look-at up vector (-1,0,0) turns the quad a quarter turn, which is why layout compares
      // frame width with view height.
      Matrix.setLookAtM(this.mvpMatrix, 0, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F);
      this.textureIds = new int[3];
      GLES20.glGenTextures(3, this.textureIds, 0);
      // Creates three textures on units 0, 1 and 2, matching the Y, U and V samplers set below.
      for (int j = 0; j < 3; j++)
      {
        int m = this.textureIds[j];
        GLES20.glActiveTexture(j + 33984);
        GLES20.glBindTexture(3553, m);
        GLES20.glPixelStorei(3317, 1);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
      }
      this.xBorderLocs = new int[3];
      this.yBorderLocs = new int[3];
      this.positionLocs = new int[3];
      this.texCoordLocs = new int[3];
      // Uniforms are set once per program because nothing changes them afterwards; attribute
      // locations are cached for draw time.
      for (int k = 0; k < this.programs.length; k++)
      {
        int n = this.programs[k];
        GLES20.glUseProgram(n);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(n, "uMVPMatrix"), 1, false, this.mvpMatrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(n, "SamplerY"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(n, "SamplerU"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(n, "SamplerV"), 2);
        this.xBorderLocs[k] = GLES20.glGetAttribLocation(n, "xBorderInput");
        this.yBorderLocs[k] = GLES20.glGetAttribLocation(n, "yBorderInput");
        this.positionLocs[k] = GLES20.glGetAttribLocation(n, "position");
        this.texCoordLocs[k] = GLES20.glGetAttribLocation(n, "textureCoordinate");
      }
      IntBuffer intBuffer = IntBuffer.allocate(2);
      GLES20.glGetIntegerv(3386, intBuffer);
      this.maxViewportWidth = intBuffer.get();
      this.maxViewportHeight = intBuffer.get();
      this.currentProgram = -1;
    }

    private int compileShader(int type, String source)
    {
      int i = GLES20.glCreateShader(type);
      GLES20.glShaderSource(i, source);
      GLES20.glCompileShader(i);
      return i;
    }

    private int linkProgram(int vertexShader, int fragmentShader)
    {
      int i = GLES20.glCreateProgram();
      GLES20.glAttachShader(i, vertexShader);
      GLES20.glAttachShader(i, fragmentShader);
      GLES20.glLinkProgram(i);
      return i;
    }

    private int programIndexForMode(int mode)
    {
      // 5 selects program 1, 10 selects program 2 and any other value selects program 0. The value
      // comes from localOverlayCountdown or remoteOverlayCountdown.
      switch (mode)
      {
      default:
        return 0;
      case 5:
        return 1;
      case 10:
      }
      return 2;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int surfaceWidth, int surfaceHeight)
    {
      this.viewWidth = surfaceWidth;
      this.viewHeight = surfaceHeight;
      // Layout is recomputed lazily, on the next draw.
      this.needsLayout = true;
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
      YYVideo.this.renderLock.lock();
      try
      {
        int i;
        // Texture size is the presented capture size for local frames and the display size for
        // remote ones.
        if (this.mirrored)
          i = YYVideo.this.rotated90 ? YYVideo.this.cameraHeight : YYVideo.this.cameraWidth;
        else
          i = YYVideo.this.displayWidth;
        int j;
        if (this.mirrored)
          j = YYVideo.this.rotated90 ? YYVideo.this.cameraWidth : YYVideo.this.cameraHeight;
        else
          j = YYVideo.this.displayHeight;
        if (this.mirrored)
        {
          YYVideo.this.localLock.lock();
          // An early return still unlocks both locks in the finally block.
          if (YYVideo.this.localYFrames == null)
            return;
        }
        else
        {
          YYVideo.this.displayLock.lock();
          if (YYVideo.this.displayYFrames == null)
            return;
        }
        int k = programIndexForMode(this.mirrored ? YYVideo.this.localOverlayCountdown : YYVideo.this.remoteOverlayCountdown);
        // Switching programs rebinds the shared quad buffers to that program's attributes.
        if (this.currentProgram != k)
        {
          GLES20.glUseProgram(this.programs[k]);
          GLES20.glEnableVertexAttribArray(this.positionLocs[k]);
          GLES20.glVertexAttribPointer(this.positionLocs[k], 2, 5126, false, 0, YYVideo.this.vertexBuffer);
          GLES20.glEnableVertexAttribArray(this.texCoordLocs[k]);
          GLES20.glVertexAttribPointer(this.texCoordLocs[k], 2, 5126, false, 0, YYVideo.this.texBuffer);
        }
        if ((this.needsLayout) || (this.currentProgram != k))
        {
          this.needsLayout = false;
          int frameWidth = this.mirrored ? YYVideo.this.pictureWidth : YYVideo.this.displayWidth;
          int frameHeight = this.mirrored ? YYVideo.this.pictureHeight : YYVideo.this.displayHeight;
          int scale;
          // In dual-resolution mode the local picture size is doubled so that layout matches the
          // full capture. Dividing by the smaller ratio makes the local image cover the view,
          // while the remote one fills it.
          if ((this.mirrored) && (YYVideo.this.dualResolution))
            scale = 2;
          else
            scale = 1;
          int scaledWidth = frameWidth * scale;
          double d1 = (double)(scale * frameHeight) / this.viewWidth;
          double d2 = (double)scaledWidth / this.viewHeight;
          int viewportWidth;
          int viewportHeight;
          if (d1 > d2)
          {
            if (this.mirrored)
            {
              viewportWidth = (int)((YYVideo.this.rotated90 ? YYVideo.this.cameraWidth : YYVideo.this.cameraHeight) / d2);
              viewportHeight = (int)((YYVideo.this.rotated90 ? YYVideo.this.cameraHeight : YYVideo.this.cameraWidth) / d2);
            }
            else
            {
              viewportHeight = this.viewHeight;
              viewportWidth = this.viewWidth;
            }
          }
          else if (this.mirrored)
          {
            viewportHeight = (int)((YYVideo.this.rotated90 ? YYVideo.this.cameraHeight : YYVideo.this.cameraWidth) / d1);
            viewportWidth = (int)((YYVideo.this.rotated90 ? YYVideo.this.cameraWidth : YYVideo.this.cameraHeight) / d1);
          }
          else
          {
            viewportHeight = this.viewHeight;
            viewportWidth = this.viewWidth;
          }
          if (viewportHeight > this.maxViewportHeight)
          {
            viewportWidth = viewportWidth * this.maxViewportHeight / viewportHeight;
            viewportHeight = this.maxViewportHeight;
          }
          if (viewportWidth > this.maxViewportWidth)
          {
            viewportHeight = viewportHeight * this.maxViewportWidth / viewportWidth;
            viewportWidth = this.maxViewportWidth;
          }
          // The same parity fix as in Gl10Renderer, so the centered offset is a whole number.
          int finalHeight = viewportHeight - (viewportHeight - this.viewHeight) % 2;
          int finalWidth = viewportWidth - (viewportWidth - this.viewWidth) % 2;
          float f1;
          float f2;
          if (this.borderPixels != 0)
          {
            // The border fractions include half the overflow, so the white border starts at the
            // visible edge. Example: no overflow on an 800-pixel height with a border of 4 gives
            // 4/800 = 0.005.
            f1 = (float)((finalHeight - this.viewHeight) / 2 + this.borderPixels) / finalHeight;
            f2 = (float)((finalWidth - this.viewWidth) / 2 + this.borderPixels) / finalWidth;
          }
          else
          {
            f2 = 0.0F;
            f1 = 0.0F;
          }
          GLES20.glVertexAttrib1f(this.xBorderLocs[k], f1);
          GLES20.glVertexAttrib1f(this.yBorderLocs[k], f2);
          GLES20.glViewport((this.viewWidth - finalWidth) / 2, (this.viewHeight - finalHeight) / 2, finalWidth, finalHeight);
        }
        // Planes are re-uploaded on every draw: Y at full size, U and V at half width and height.
        this.currentProgram = k;
        ByteBuffer yPlane = ByteBuffer.wrap(this.mirrored ? YYVideo.this.localYFrames[YYVideo.this.localReadIndex] : YYVideo.this.displayYFrames[YYVideo.this.displayReadIndex]);
        ByteBuffer uPlane = ByteBuffer.wrap(this.mirrored ? YYVideo.this.localUFrames[YYVideo.this.localReadIndex] : YYVideo.this.displayUFrames[YYVideo.this.displayReadIndex]);
        ByteBuffer vPlane = ByteBuffer.wrap(this.mirrored ? YYVideo.this.localVFrames[YYVideo.this.localReadIndex] : YYVideo.this.displayVFrames[YYVideo.this.displayReadIndex]);
        GLES20.glActiveTexture(33984);
        GLES20.glTexImage2D(3553, 0, 6409, i, j, 0, 6409, 5121, yPlane);
        GLES20.glActiveTexture(33985);
        GLES20.glTexImage2D(3553, 0, 6409, i / 2, j / 2, 0, 6409, 5121, uPlane);
        GLES20.glActiveTexture(33986);
        GLES20.glTexImage2D(3553, 0, 6409, i / 2, j / 2, 0, 6409, 5121, vPlane);
        GLES20.glClear(16384);
        GLES20.glDrawArrays(5, 0, 4);
      }
      finally
      {
        if (this.mirrored)
          YYVideo.this.localLock.unlock();
        else
          YYVideo.this.displayLock.unlock();
        YYVideo.this.renderLock.unlock();
      }
    }
  }

  private class PeriodicFocusTask
    implements Runnable
  {
    private boolean enabled = false;
    private AutoFocusLogger callback = new AutoFocusLogger();

    @Override
    public void run()
    {
      // While enabled, autofocus runs every 10 seconds; the first run comes 10 seconds after
      // start.
      if (this.enabled)
      {
        YYVideo.this.setAutoFocusCallback(this.callback);
        scheduleNext();
      }
    }

    private void scheduleNext()
    {
      if (YYVideo.this.handler != null)
        YYVideo.this.handler.postDelayed(this, 10000L);
    }

    public void start()
    {
      this.enabled = true;
      scheduleNext();
    }

    public void stop()
    {
      // Clears the flag and removes any pending post, so a run that was already dequeued does
      // nothing.
      this.enabled = false;
      if (YYVideo.this.handler != null)
        YYVideo.this.handler.removeCallbacks(this);
    }
  }

  class CongestionListener
    implements SdkEnvironment.Config.ConfigListener
  {
    @Override
    public void onConfigChanged()
    {
      // Acts only when CONFIG enables congestion control; the native mode decides the flag passed
      // to updateCongestionControl.
      if (SdkEnvironment.CONFIG.congestionControl > 0)
      {
        boolean bool = VideoClient.getInstance().yyvideo_getCongestionControlMode() != 0;
        YYVideo.this.updateCongestionControl(bool);
      }
    }
  }

  private static class AutoFocusLogger
    implements Camera.AutoFocusCallback
  {
    @Override
    public void onAutoFocus(boolean success, Camera cam)
    {
      Logger2.d("yy-video", "[call_control]auto focus done:" + success);
    }
  }

  /**
   * Tracks capture buffers by array identity, so frames coming back from the camera can be
   * returned to the pool they came from.
   */
  class FrameQueue
  {
    BufferPool codec = null;

    public FrameQueue(int count, int bufferSize)
    {
      // Wraps a BufferPool of count buffers of bufferSize bytes each.
      this.codec = new BufferPool(count, bufferSize);
    }

    public byte[] take()
    {
      BufferPool.Frame frame = this.codec.obtainFree();
      if (frame == null)
        return null;
      // The pool frame's backing array is handed to the camera directly, so its identity is what
      // findByArray() later matches.
      return frame.buffer.array();
    }

    public void give(byte[] frame)
    {
      // Arrays that are not from this pool, such as callbackBuffer, are ignored.
      BufferPool.Frame pooled = this.codec.findByArray(frame);
      if (pooled != null)
        this.codec.recycle(pooled);
    }
  }

  private class MessageHandler extends Handler
  {
    public MessageHandler(Looper looper)
    {
      super(looper);
    }

    @Override
    public void handleMessage(Message message)
    {
      message.getData();
      // Runs on the handler thread. Codes not listed below go to statusListener, and 9000 and 9001
      // first set or clear encodeSuspended.
      switch (message.what)
      {
      default:
        if (message.what == 9000)
          YYVideo.this.encodeSuspended = true;
        if (message.what == 9001)
          YYVideo.this.encodeSuspended = false;
        if (YYVideo.this.statusListener != null)
          YYVideo.this.statusListener.onStatus(message.what);
        return;
      case 12000:
        // 12000 restarts an open camera at the preferred size; without a camera it does nothing.
        YYVideo.this.cameraLock.lock();
        try
        {
          if (YYVideo.this.camera != null)
          {
            YYVideo.this.cameraController.stopCamera();
            YYVideo.this.cameraController.openPreferredCamera();
          }
          return;
        }
        finally
        {
          YYVideo.this.cameraLock.unlock();
        }
      case 5012:
        int[] resolution = new int[2];
        // 5012 reads the encode size from VideoClient and keeps the old one unless both values are
        // positive. The picture size falls back to the encode size.
        VideoClient.getInstance().yyvideo_getEncodeSizes(resolution);

        if ((resolution[0] > 0) && (resolution[1] > 0))
        {
          YYVideo.this.encodeWidth = resolution[0];
          YYVideo.this.encodeHeight = resolution[1];
        }

        resolution[1] = 0;
        resolution[0] = 0;
        VideoClient.getInstance().yyvideo_getEncodePictSizes(resolution);

        if ((resolution[0] > 0) && (resolution[1] > 0))
        {
          YYVideo.this.pictureWidth = resolution[0];
          YYVideo.this.pictureHeight = resolution[1];
        }
        else
        {
          YYVideo.this.pictureWidth = YYVideo.this.encodeWidth;
          YYVideo.this.pictureHeight = YYVideo.this.encodeHeight;
        }

        // While running, the renderer drawing local frames is told to re-layout under renderLock.
        if (YYVideo.this.running)
        {
          YYVideo.this.renderLock.lock();
          if (YYVideo.this.useGles2)
          {
            if (YYVideo.this.mainViewIsLocal)
            {
              YYVideo.this.localGl20Renderer.requestLayout();
            }
            else
            {
              YYVideo.this.remoteGl20Renderer.requestLayout();
            }
          } else
          {
            if (YYVideo.this.mainViewIsLocal)
            {
              YYVideo.this.localGl10Renderer.updateLayout();
            }
            else
            {
              YYVideo.this.remoteGl10Renderer.updateLayout();
            }
          }

          YYVideo.this.renderLock.unlock();
        }
        return;
      case 6001:
        if (YYVideo.this.previewSurface == null)
        {
          Logger2.w("yy-video", "setSurfaceView is not called yet");

          return;
        } else
        {
          // 6001 takes one remote frame from the shared pool, and every path after this point
          // releases it back.
          BufferPool.Frame imageInfo = FrameBufferPool.getInstance().pollFrame();

          if (imageInfo == null)
          {
            Logger2.w("yy-video", "OP_NEW_IMAGE_RECEIVED getBufferForDisplay returns NULL display buffer");

            return;
          }

          byte[] frameData = imageInfo.getBuffer().array();
          int frameWidth = imageInfo.width;
          int frameHeight = imageInfo.height;

          // A size change reallocates the display planes under displayLock and re-lays out the
          // renderer drawing remote frames; both indexes restart at 0.
          if ((frameWidth != YYVideo.this.displayWidth) || (frameHeight != YYVideo.this.displayHeight))
          {
            YYVideo.this.displayLock.lock();
            YYVideo.this.displayWidth = frameWidth;
            YYVideo.this.displayHeight = frameHeight;

            if (YYVideo.this.useGles2)
            {
              YYVideo.this.displayYFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.displayHeight * YYVideo.this.displayWidth }));
              YYVideo.this.displayUFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4 }));
              YYVideo.this.displayVFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4 }));
              if (YYVideo.this.mainViewIsLocal)
              {
                YYVideo.this.remoteGl20Renderer.requestLayout();
              }
              else
              {
                YYVideo.this.localGl20Renderer.requestLayout();
              }
            } else
            {
              YYVideo.this.displayRgbFrames = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.displayHeight * YYVideo.this.displayWidth * 3 }));
              if (YYVideo.this.mainViewIsLocal)
              {
                YYVideo.this.remoteGl10Renderer.updateLayout();
              } else
              {
                YYVideo.this.localGl10Renderer.updateLayout();
              }
            }

            YYVideo.this.displayWriteIndex = 0;
            YYVideo.this.displayReadIndex = 0;
            YYVideo.this.displayLock.unlock();
          }

          YYVideo.this.displayLock.lock();
          if (YYVideo.this.useGles2)
          {
            if (YYVideo.this.displayYFrames == null)
            {
              YYVideo.this.displayLock.unlock();
              FrameBufferPool.getInstance().releaseFrame(imageInfo);

              return;
            }

            // Y is copied first; swapChroma decides whether the first quarter plane goes to U or
            // to V.
            System.arraycopy(frameData, 0, YYVideo.this.displayYFrames[YYVideo.this.displayWriteIndex], 0, YYVideo.this.displayHeight * YYVideo.this.displayWidth);
            if (YYVideo.this.swapChroma)
            {
              System.arraycopy(frameData, YYVideo.this.displayHeight * YYVideo.this.displayWidth, YYVideo.this.displayUFrames[YYVideo.this.displayWriteIndex], 0, YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4);

              System.arraycopy(frameData, YYVideo.this.displayHeight * YYVideo.this.displayWidth + YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4, YYVideo.this.displayVFrames[YYVideo.this.displayWriteIndex], 0, YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4);
            } else
            {
              System.arraycopy(frameData, YYVideo.this.displayHeight * YYVideo.this.displayWidth, YYVideo.this.displayVFrames[YYVideo.this.displayWriteIndex], 0, YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4);

              System.arraycopy(frameData, YYVideo.this.displayHeight * YYVideo.this.displayWidth + YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4, YYVideo.this.displayUFrames[YYVideo.this.displayWriteIndex], 0, YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4);
            }
          } else
          {
            if (YYVideo.this.displayRgbFrames == null)
            {
              YYVideo.this.displayLock.unlock();
              FrameBufferPool.getInstance().releaseFrame(imageInfo);

              return;
            }

            // On GLES1 with swapChroma, the frame's two chroma planes are swapped in place,
            // borrowing the write slot as scratch because convertYuvToRgb overwrites it next.
            if (YYVideo.this.swapChroma)
            {
              System.arraycopy(frameData, YYVideo.this.displayHeight * YYVideo.this.displayWidth, YYVideo.this.displayRgbFrames[YYVideo.this.displayWriteIndex], 0, YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4);

              System.arraycopy(frameData, YYVideo.this.displayHeight * YYVideo.this.displayWidth + YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4, frameData, YYVideo.this.displayHeight * YYVideo.this.displayWidth, YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4);

              System.arraycopy(YYVideo.this.displayRgbFrames[YYVideo.this.displayWriteIndex], 0, frameData, YYVideo.this.displayHeight * YYVideo.this.displayWidth + YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4, YYVideo.this.displayHeight * YYVideo.this.displayWidth / 4);
            }

            YYVideo.this.convertYuvToRgb(YYVideo.this.displayRgbFrames[YYVideo.this.displayWriteIndex], frameData, YYVideo.this.displayWidth, YYVideo.this.displayHeight);
          }

          FrameBufferPool.getInstance().releaseFrame(imageInfo);
          // The slot just written becomes the read slot, and the other becomes the next write
          // slot.
          YYVideo.this.displayReadIndex = YYVideo.this.displayWriteIndex;
          YYVideo.this.displayWriteIndex = ((YYVideo.this.displayWriteIndex + 1) % 2);
          YYVideo.this.displayLock.unlock();

          // The first remote frame after connect or resetVideoPlaying reports 5002 and tells
          // VideoClient, but only when a listener is set.
          if (!YYVideo.this.videoPlaying)
          {
            YYVideo.this.videoPlaying = true;
            if (YYVideo.this.statusListener != null)
            {
              YYVideo.this.statusListener.onStatus(5002);
              VideoClient.getInstance().yyvideo_setVideoPlaying(true);
            }
          }

          GLSurfaceView surfaceView;
          // Redraws the view that is showing remote frames.
          if (YYVideo.this.mainViewIsLocal)
          {
            surfaceView = YYVideo.this.remoteGlView;
          } else
          {
            surfaceView = YYVideo.this.localGlView;
          }

          if (surfaceView != null)
          {
            surfaceView.requestRender();
          }
          return;
        }
      case 11000:
        // 11000 and 11001 set the countdown values that Gl20Renderer maps to program 2.
        YYVideo.this.remoteOverlayCountdown = 10;
        return;
      case 11001:
        YYVideo.this.localOverlayCountdown = 10;
        return;
      case 5013:
        // Events 5013 to 5018 only record that they arrived.
        YYVideo.this.gotEvent5013 = true;
        return;
      case 5014:
        YYVideo.this.gotEvent5014 = true;
        return;
      case 5015:
        YYVideo.this.gotEvent5015 = true;
        return;
      case 5016:
        YYVideo.this.gotEvent5016 = true;
        return;
      case 5017:
        YYVideo.this.gotEvent5017 = true;
        return;
      case 5018:
        YYVideo.this.gotEvent5018 = true;
        return;
      }
    }
  }
}
