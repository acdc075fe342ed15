// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: a callback an object may carry as its user object.
package com.threed.jpct;

public interface RenderCallback {
}
