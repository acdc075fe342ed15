// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: something a frame buffer holds until it is released.
package com.threed.jpct;

public interface SceneResource {
    void release();
}
