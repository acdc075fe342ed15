// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the world's objects. The first two slots are the
// world's own and stay empty here; the draw loop starts at slot 2.
package com.threed.jpct;

import unnamed.Object3D;

public class ObjectList {
    public int size = 2;
    public Object3D[] objects = new Object3D[8];

    public void add(Object3D object) {
        if (size == objects.length) {
            objects = java.util.Arrays.copyOf(objects, size * 2);
        }
        objects[size++] = object;
    }
}
