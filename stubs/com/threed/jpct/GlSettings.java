// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: whether vertex buffer objects are used.
package com.threed.jpct;

public class GlSettings {
    public static boolean vboEnabled = false;
}
