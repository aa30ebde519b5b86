/*
 * Renderer given to the small vice GLSurfaceView. Like the main one, every callback is empty, so
 * it draws nothing and only keeps the YYVideoView passed in.
 */
package sg.bigo.xhalo.iheima.chat.call.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class ViceSurfaceRenderer implements GLSurfaceView.Renderer {

    final YYVideoView videoView;

    ViceSurfaceRenderer(YYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }
}
