// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: boxed ints.
package com.threed.jpct;

public class IntCache {
    public static Integer valueOf(int value) {
        return Integer.valueOf(value);
    }
}
