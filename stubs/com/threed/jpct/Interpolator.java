// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: arithmetic.
package com.threed.jpct;

public class Interpolator {
    /** @return a * b + c + d */
    public static float accumulate(float a, float b, float c, float d) {
        return a * b + c + d;
    }
}
