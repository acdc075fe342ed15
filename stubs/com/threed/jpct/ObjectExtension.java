// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: extra data an object may carry.
package com.threed.jpct;

public interface ObjectExtension {
}
