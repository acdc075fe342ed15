package unnamed;

import java.io.Serializable;

/**
 * Color with components clamped to 0-255 and cached as floats in 0-1.
 */
public class RGBColor implements Serializable {

    /**
     * Integer 0-255
     */
    public int red = 0;

    /**
     * Integer 0-255
     */
    public int blue = 0;

    /**
     * Integer 0-255
     */
    public int green = 0;

    /**
     * Floating point 0.-1.
     */
    public float redFloat = 0.f;

    /**
     * Floating point 0.-1.
     */
    public float blueFloat = 0.f;

    /**
     * Floating point 0.-1.
     */
    public float greenFloat = 0.f;

    /**
     * Floating point 0.-1.
     */
    public float alphaFloat = 0.f;

    static {
        new RGBColor(0, 0, 0);
        new RGBColor(255, 255, 255);
        new RGBColor(255, 0, 0);
        new RGBColor(0, 255, 0);
        new RGBColor(0, 0, 255);
    }


    public RGBColor() {
    }


    /**
     * Each channel is clamped to 0-255, so 300 stores 255 (float 1.0) and -5 stores 0. Alpha is
     * always 255 (float 1.0). The no-arg constructor leaves alpha at 0.
     */
    public RGBColor(int r, int g, int b) {

        // Store clipped values
        this.red = Math.max(0, Math.min(0xff, r));
        this.blue = Math.max(0, Math.min(0xff, b));
        this.green = Math.max(0, Math.min(0xff, g));
        // Clamping a constant 0xff always yields 255, so this constructor produces only opaque
        // colors.
        int alpha = Math.max(0, Math.min(0xff, 0xff));

        // Cache as floats
        this.redFloat = this.red * (1.f / 0xff);
        this.blueFloat = this.blue * (1.f / 0xff);
        this.greenFloat = this.green * (1.f / 0xff);
        this.alphaFloat = alpha * (1.f / 0xff);
    }
}
