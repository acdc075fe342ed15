// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: a map key made of floats, equal by value.
package com.threed.jpct;

import java.util.Arrays;

public class FloatKey {
    private float[] values;
    private int count;

    public FloatKey(int capacity) {
        values = new float[capacity];
    }

    public void add(float value) {
        if (count == values.length) {
            values = Arrays.copyOf(values, count + 1);
        }
        values[count++] = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FloatKey
                && Arrays.equals(Arrays.copyOf(values, count), Arrays.copyOf(((FloatKey) other).values, ((FloatKey) other).count));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(Arrays.copyOf(values, count));
    }
}
