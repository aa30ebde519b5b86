package sg.bigo.sdk.call.ip;

import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

/**
 * Operations on the video surfaces of a call.
 */
public abstract interface VideoControl
{
  public abstract void attach(GLSurfaceView paramGLSurfaceView, int paramInt);

  /**
   * Takes one SurfaceView and two GLSurfaceViews, given in this order.
   */
  public abstract void bindViews(SurfaceView paramSurfaceView, GLSurfaceView paramGLSurfaceView1, GLSurfaceView paramGLSurfaceView2);

  public abstract void clearView();

  /**
   * Appends state text to the supplied builder.
   */
  public abstract void dump(StringBuilder paramStringBuilder);

  public abstract int getHeight();

  public abstract int getRotation();

  public abstract int getWidth();

  public abstract void hide();

  public abstract boolean isActive();

  public abstract boolean isMirrored();

  public abstract boolean isPaused();

  public abstract boolean isSurfaceReady();

  public abstract boolean isVisible();

  public abstract void release();

  public abstract void setMirror(boolean paramBoolean);

  public abstract void show();
}
