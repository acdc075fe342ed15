// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the renderer's mode (0 and 1 draw small static
// objects unbatched).
package com.threed.jpct;

public class RendererConfig {
    public static int mode = 0;
}
