/*
 * Asks EGL for one framebuffer configuration with 5-6-5 colour bits and a depth buffer, and
 * returns it to the GLSurfaceView using this chooser; if none exists it throws.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGB configuration with a depth buffer for the generator's 3D view (OpenGL ES 1.x).
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    public final InductionView view;

    public EglConfigChooser(InductionView view) {
        this.view = view;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // EGL treats these sizes as minimums, and EGL_NONE ends the list.
        int[] attributes = {EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // A successful call can still match nothing and leave count at 0, so both are checked.
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            throw new IllegalArgumentException("No EGL configuration with a depth buffer");
        }
        return configs[0];
    }
}
