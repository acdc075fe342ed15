// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the list of render states to draw in a frame.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

import unnamed.Object3D;

public class RenderList {
    public final int size;
    public int lastIndex = -1;
    public int drawCount;
    public long lastFrame;
    public Object3D[] objects;
    public int[] polygonIds;
    public int[] meshIds;
    public float[] keys;
    /** Dynamic objects whose mesh changed. */
    public final List<Object3D> updates = new ArrayList<>();

    public RenderList(int size) {
        this.size = size;
        objects = new Object3D[size];
        polygonIds = new int[size];
        meshIds = new int[size];
        keys = new float[size];
    }

    public void register(Object3D object) {
        updates.add(object);
    }

    public void add(Object3D object, float key, int stateIndex, GlState state) {
        int i = lastIndex + 1;
        if (i == objects.length) {
            objects = java.util.Arrays.copyOf(objects, i * 2);
            polygonIds = java.util.Arrays.copyOf(polygonIds, i * 2);
            meshIds = java.util.Arrays.copyOf(meshIds, i * 2);
            keys = java.util.Arrays.copyOf(keys, i * 2);
        }
        objects[i] = object;
        keys[i] = key;
        meshIds[i] = stateIndex;
        polygonIds[i] = state.polygonIndex;
        lastIndex = i;
    }

    /** Ends the frame's collecting: the registered updates are done. */
    public void finish() {
        updates.clear();
    }

    /** Sorts the entries from..to by key (insertion sort). */
    public void sort(int from, int to) {
        for (int i = from + 1; i <= to; i++) {
            for (int j = i; j > from && keys[j - 1] > keys[j]; j--) {
                swap(j - 1, j);
            }
        }
    }

    private void swap(int a, int b) {
        Object3D o = objects[a]; objects[a] = objects[b]; objects[b] = o;
        float k = keys[a]; keys[a] = keys[b]; keys[b] = k;
        int p = polygonIds[a]; polygonIds[a] = polygonIds[b]; polygonIds[b] = p;
        int m = meshIds[a]; meshIds[a] = meshIds[b]; meshIds[b] = m;
    }
}
