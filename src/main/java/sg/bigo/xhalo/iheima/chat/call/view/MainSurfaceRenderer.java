/*
 * Renderer for the main GLSurfaceView whose surface-created, surface-changed and draw-frame
 * callbacks are all empty, so it draws nothing itself and only holds the YYVideoView it was built
 * with.
 */
package sg.bigo.xhalo.iheima.chat.call.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MainSurfaceRenderer implements GLSurfaceView.Renderer {

    final YYVideoView videoView;

    MainSurfaceRenderer(YYVideoView videoView) {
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
