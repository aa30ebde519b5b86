/*
 * GLSurfaceView renderer whose create, resize and draw callbacks are all empty, so a GL surface
 * can run with a renderer that draws nothing; it only keeps the YYVideoView given to its
 * constructor.
 */
package com.yy.iheima.chat.call.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class BlankGlRenderer implements GLSurfaceView.Renderer {
    final YYVideoView videoView;

    BlankGlRenderer(YYVideoView view) {
        this.videoView = view;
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
