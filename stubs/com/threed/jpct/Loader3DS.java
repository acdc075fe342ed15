// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the byte helpers of the 3DS reader and the building
// of one object from the read vertices and faces.
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.RGBColor;
import unnamed.Object3D;

public class Loader3DS {

    /** Reads the whole stream; a null stream gives null. The other arguments are not used. */
    public static byte[] readBytes(Object name, Object directory, InputStream in, Object owner) {
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.logException(e, 0);
            return null;
        }
    }

    /** Puts the chunk id (2 bytes) and length (4 bytes) at pos into out; id -1 past the end. */
    public static void readChunkHeader(byte[] data, int pos, int[] out) {
        if (pos < 0 || pos + 6 > data.length) {
            out[0] = -1;
            out[1] = 0;
            return;
        }
        out[0] = readShort(data, pos);
        out[1] = readInt(data, pos + 2);
    }

    /** Little-endian int. */
    public static int readInt(byte[] data, int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16 | (data[pos + 3] & 0xFF) << 24;
    }

    /** Little-endian unsigned short. */
    public static int readShort(byte[] data, int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8;
    }

    /**
     * One object of the given faces, each vertex row holding x, y, z, u, v. It takes the colour of
     * its first face's material.
     */
    public static Object3D createObject(String name, float[][] vertices, int[][] faces, int faceCount,
                                        String[] materialNames, String[] textureNames, float[][] textureParams,
                                        String[] faceMaterials, RGBColor[] materialColors, int[] transparencies,
                                        int materialCount) {
        Object3D object = new Object3D(faceCount);
        object.name = name;
        for (int i = 0; i < faceCount; i++) {
            float[] a = vertices[faces[i][0]];
            float[] b = vertices[faces[i][1]];
            float[] c = vertices[faces[i][2]];
            object.addTriangle(a[0], a[1], a[2], a[3], a[4], b[0], b[1], b[2], b[3], b[4],
                    c[0], c[1], c[2], c[3], c[4], 0, i, false, null);
        }
        for (int m = 0; m < materialCount && faceCount > 0; m++) {
            if (materialNames[m] != null && materialNames[m].equals(faceMaterials[0]) && materialColors[m] != null) {
                object.color = materialColors[m];
            }
        }
        return object;
    }
}
