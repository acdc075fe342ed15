// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: texture coordinates of a mesh's vertex slots, and
// the adding and finding of its coordinates.
package com.threed.jpct;

public class VertexData {
    public final MeshData mesh;
    public final float[] uCoords;
    public final float[] vCoords;
    public float[][] multiU;
    public float[][] multiV;

    public VertexData(int maxVertices, MeshData mesh) {
        this.mesh = mesh;
        uCoords = new float[maxVertices];
        vCoords = new float[maxVertices];
    }

    /** @return the index of an equal coordinate, or -1 */
    public int findCoord(float x, float y, float z) {
        for (int i = 0; i < mesh.coordCount; i++) {
            if (mesh.xCoords[i] == x && mesh.yCoords[i] == y && mesh.zCoords[i] == z) {
                return i;
            }
        }
        return -1;
    }

    /** @return the index of the new coordinate */
    public int addCoord(float x, float y, float z) {
        int i = mesh.coordCount;
        mesh.xCoords[i] = x;
        mesh.yCoords[i] = y;
        mesh.zCoords[i] = z;
        mesh.coordCount++;
        return i;
    }

    /** Adds the texture coordinates of one further texture stage. */
    public void ensureMultiTexture() {
        if (multiU == null) {
            multiU = new float[1][uCoords.length];
            multiV = new float[1][vCoords.length];
        }
    }
}
