// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: an index value.
package com.threed.jpct;

public class Visibility {
    public Visibility(int value) {
    }
}
