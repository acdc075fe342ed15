// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: what the last draw call bound.
package com.threed.jpct;

public class DrawCache {
    public static Object currentMesh;
    public static Object currentBuffer;
    public static int currentOffset;
}
