// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the world: its objects, camera and ambient light.
package com.threed.jpct;

import unnamed.Object3D;
import unnamed.VisibilityCache;

public class RenderEngine {
    /** The thread that drew the first frame. */
    public static Thread renderThread;

    public int ambientR;
    public int ambientG;
    public int ambientB;
    public final CameraRig camera = new CameraRig();
    public boolean frameStarted;
    public VisibilityCache listFactory;
    public RenderList renderList = new RenderList(64);
    public final ObjectList objectList = new ObjectList();
    public int frameCount;

    public void addObject(Object3D object) {
        object.engine = this;
        objectList.add(object);
    }

    /** Gives the object one render state for all its polygons. */
    public void compileObject(Object3D object) {
        object.setupRendering(false, true);
        object.renderStates.add(new GlState(0));
    }
}
