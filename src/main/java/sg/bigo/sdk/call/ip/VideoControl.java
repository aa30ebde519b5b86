/*
 * Declares the video side of a call. It covers binding the local, preview and remote surfaces and
 * setting a render view's mode with a rotation. It also covers pausing and resuming local capture,
 * switching camera, toggling and muting remote video, and reporting timing values and statistics.
 */
package sg.bigo.sdk.call.ip;

import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

public abstract interface VideoControl
{
  public abstract void setRenderMode(GLSurfaceView renderView, int rotation);

  public abstract void setVideoViews(SurfaceView localView, GLSurfaceView previewView, GLSurfaceView remoteView);

  public abstract void resetVideo();

  /**
   * Writes statistics into the caller's builder instead of returning a string.
   */
  public abstract void appendStats(StringBuilder statsBuilder);

  public abstract int getRingTs();

  public abstract int getDuration();

  public abstract int getCallerType();

  public abstract void toggleRemoteVideo();

  public abstract boolean isVideoEnabled();

  public abstract boolean isVideoMirrored();

  public abstract boolean isRemoteVideoMuted();

  public abstract boolean isCapturePaused();

  public abstract boolean switchCamera();

  public abstract void pauseLocalVideo();

  public abstract void setRemoteCameraOn(boolean paused);

  public abstract void resumeLocalVideo();
}
