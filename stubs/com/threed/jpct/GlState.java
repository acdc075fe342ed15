// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the render state of a run of an object's polygons.
// The stand-in draws nothing.
package com.threed.jpct;

public class GlState {
    /** The first polygon of the run. */
    public final int polygonIndex;

    public GlState(int polygonIndex) {
        this.polygonIndex = polygonIndex;
    }

    public void render(int contextId, GlRenderer renderer, float[] ambient, float[] color, boolean shaded,
                       CameraRig camera, int renderMode, int pass) {
    }
}
