/*
 * Holds an integer zero and the square root of two, computed at class load.
 */
package unnamed;

public class MathConstants {
    public static final int ZERO = 0;

    public static double SQRT_2 = Math.sqrt(2.0d);
}
