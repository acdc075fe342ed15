// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: a triangle mesh: vertex slots point at coordinates,
// polygons at vertex slots.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;

public class MeshData {
    public final int maxVertices;
    public int usedVertices;
    public int polygonCount;
    public int coordCount;
    /** First and last coordinate of the bounding box corners; 0 means no box. */
    public int bboxStart;
    public int bboxEnd;
    public final int[] coordIndices;
    public final int[][] polygons;
    public final float[] xCoords;
    public final float[] yCoords;
    public final float[] zCoords;
    public final float[] xNormals;
    public final float[] yNormals;
    public final float[] zNormals;
    public boolean normalsCalculated;
    public HashMap<FloatKey, ArrayList<Integer>> coordPolygons;

    public MeshData(int maxVertices) {
        this.maxVertices = maxVertices;
        coordIndices = new int[maxVertices];
        polygons = new int[maxVertices / 3 + 1][3];
        xCoords = new float[maxVertices];
        yCoords = new float[maxVertices];
        zCoords = new float[maxVertices];
        xNormals = new float[maxVertices];
        yNormals = new float[maxVertices];
        zNormals = new float[maxVertices];
    }

    /** @return min x, max x, min y, max y, min z, max z of the coordinates before the box */
    public float[] computeBounds() {
        int end = bboxStart != 0 ? bboxStart : coordCount;
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < end; i++) {
            b[0] = Math.min(b[0], xCoords[i]);
            b[1] = Math.max(b[1], xCoords[i]);
            b[2] = Math.min(b[2], yCoords[i]);
            b[3] = Math.max(b[3], yCoords[i]);
            b[4] = Math.min(b[4], zCoords[i]);
            b[5] = Math.max(b[5], zCoords[i]);
        }
        if (end == 0) {
            return new float[6];
        }
        return b;
    }
}
