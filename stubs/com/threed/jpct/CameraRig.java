// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the camera: a position and a rotation whose third
// row is the view direction.
package com.threed.jpct;

public class CameraRig {
    public final Transform rotation = new Transform();
    public float posX;
    public float posY;
    public float posZ;
    public float fovScaleX = 1.0f;
    public float fovScaleY = 1.0f;

    /** Mode 1 moves forward along the view direction by distance, mode 2 moves back. */
    public void configure(int mode, float distance) {
        float sign = mode == 1 ? 1.0f : mode == 2 ? -1.0f : 0.0f;
        posX += sign * distance * rotation.row2[0];
        posY += sign * distance * rotation.row2[1];
        posZ += sign * distance * rotation.row2[2];
    }

    /** Turns the camera about its view direction. */
    public void rotate(float angle) {
        rotation.rotateAround(new Vector3(rotation.row2[0], rotation.row2[1], rotation.row2[2]), angle);
    }

    /** The vertical field of view follows the aspect ratio. */
    public void setViewport(int width, int height) {
        if (width > 0) {
            fovScaleY = fovScaleX * height / width;
        }
    }

    public void setLocked(boolean locked) {
    }
}
