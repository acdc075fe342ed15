// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the near and far clipping planes.
package com.threed.jpct;

public class Config {
    public static float nearPlane = 1.0f;
    public static float farPlane = 1000.0f;
}
