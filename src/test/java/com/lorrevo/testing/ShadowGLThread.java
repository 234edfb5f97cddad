/*
 * Stands in for GLSurfaceView's render thread, calling the renderer directly on the caller's
 * thread with null GL objects. The renderer starts once a renderer is set and the surface exists
 * with a non-zero width, in whichever order those arrive; requestRender draws only while started,
 * and surfaceDestroyed stops it so that the next surfaceChanged starts it again.
 */
package com.lorrevo.testing;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/** The GL thread, which needs the host's EGL: starts the renderer once it has a surface, draws on request. */
@Implements(GLSurfaceView.class)
public class ShadowGLThread extends ShadowGLSurfaceView {
  private GLSurfaceView.Renderer renderer;
  private boolean surface;
  private boolean running;
  private int width;
  private int height;

  @Implementation
  protected void setRenderer(GLSurfaceView.Renderer renderer) {
    this.renderer = renderer;
    start();
  }

  /**
   * The render mode is ignored: frames are drawn only when requested.
   */
  @Implementation
  protected void setRenderMode(int mode) {
  }

  @Implementation
  protected void requestRender() {
    if (running) {
      renderer.onDrawFrame(null);
    }
  }

  @Implementation
  protected void surfaceCreated(SurfaceHolder holder) {
    surface = true;
  }

  @Implementation
  protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    width = w;
    height = h;
    start();
  }

  @Implementation
  protected void surfaceDestroyed(SurfaceHolder holder) {
    surface = false;
    running = false;
  }

  private void start() {
    if (surface && width > 0 && renderer != null && !running) {
      running = true;
      renderer.onSurfaceCreated(null, null);
      renderer.onSurfaceChanged(null, width, height);
    }
  }
}
