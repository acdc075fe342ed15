// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: a 4x4 matrix for row vectors (v' = v * M), row 3
// holding the translation.
package com.threed.jpct;

public class Transform {
    /** A quarter turn about x that makes a Z-up model Y-up. */
    public static final float rotationCos = 0.0f;
    public static final float rotationSin = -1.0f;
    public static final float COS_PI = -1.0f;
    public static final float SIN_PI = 0.0f;
    public static final float COS_MINUS_PI = -1.0f;
    public static final float SIN_MINUS_PI = 0.0f;
    public static final float COS_HALF_PI = 0.0f;
    public static final float SIN_HALF_PI = 1.0f;
    public static final float COS_MINUS_HALF_PI = 0.0f;
    public static final float SIN_MINUS_HALF_PI = -1.0f;

    public final float[][] mat = new float[4][4];
    public final float[] row0 = mat[0];
    public final float[] row1 = mat[1];
    public final float[] row2 = mat[2];
    public final float[] row3 = mat[3];
    /** The last angle a rotation was asked for, with its sine and cosine. */
    public float lastAngle = 0.0f;
    public float lastSin = 0.0f;
    public float lastCos = 1.0f;

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                mat[i][j] = i == j ? 1.0f : 0.0f;
            }
        }
    }

    /** Scales the rotation part (the upper 3x3). */
    public void scale(float factor) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mat[i][j] *= factor;
            }
        }
    }

    public void translate(float x, float y, float z) {
        row3[0] += x;
        row3[1] += y;
        row3[2] += z;
    }

    /** The rows are the matrix itself, so there is nothing derived to rebuild. */
    public void rebuild() {
    }

    /** Turns the matrix by angle (radians) about axis: M = M * R. */
    public void rotateAround(Vector3 axis, float angle) {
        float len = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        if (len == 0.0f) {
            return;
        }
        float x = axis.x / len;
        float y = axis.y / len;
        float z = axis.z / len;
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float t = 1.0f - c;
        Transform r = new Transform();
        r.mat[0][0] = t * x * x + c;
        r.mat[0][1] = t * x * y + s * z;
        r.mat[0][2] = t * x * z - s * y;
        r.mat[1][0] = t * x * y - s * z;
        r.mat[1][1] = t * y * y + c;
        r.mat[1][2] = t * y * z + s * x;
        r.mat[2][0] = t * x * z + s * y;
        r.mat[2][1] = t * y * z - s * x;
        r.mat[2][2] = t * z * z + c;
        matMul(r);
    }

    public void copyTo(Transform target) {
        target.setTo(this);
    }

    public void setTo(Transform source) {
        for (int i = 0; i < 4; i++) {
            System.arraycopy(source.mat[i], 0, mat[i], 0, 4);
        }
    }

    /** this = this * other */
    public void matMul(Transform other) {
        float[][] result = new float[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float sum = 0.0f;
                for (int k = 0; k < 4; k++) {
                    sum += mat[i][k] * other.mat[k][j];
                }
                result[i][j] = sum;
            }
        }
        for (int i = 0; i < 4; i++) {
            System.arraycopy(result[i], 0, mat[i], 0, 4);
        }
    }
}
