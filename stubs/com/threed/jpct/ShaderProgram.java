// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: a shader program. The stand-in renders with the
// fixed-function pipeline, so none is ever made.
package com.threed.jpct;

public interface ShaderProgram {
    void activate();
}
