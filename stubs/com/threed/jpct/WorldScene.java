// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the frame buffer of one GL surface.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import unnamed.RGBColor;
import unnamed.VisibilityCache;

public class WorldScene {
    private static long nextKey;

    public final int width;
    public final int height;
    public GlRenderer renderer;
    public final RGBColor background = new RGBColor();
    public final List<SceneResource> resources = new ArrayList<>();
    public final List<VisibilityCache> caches = new ArrayList<>();
    /** Tells the visibility lists of different buffers apart. */
    public final long key = nextKey++;
    /** The number of frames drawn. */
    public long frame;

    public WorldScene(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        renderer = new GlRenderer(gl);
    }

    public void clearBuffers() {
        if (renderer != null && renderer.gl != null) {
            renderer.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        }
    }

    /** Forgets the visibility lists kept for this buffer. */
    public void clearState() {
        for (VisibilityCache cache : caches) {
            cache.entriesByKey.remove(key);
        }
        caches.clear();
    }

    /** Called when a visibility list is first made for this buffer; nothing to prepare here. */
    public void beginFrame() {
    }
}
