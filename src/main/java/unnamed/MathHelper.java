package unnamed;

/**
 * Arithmetic that the simulations share.
 */
public class MathHelper {

    /**
     * @return (a - b) * c + d, e.g. one term of a dot product plus the rest of it
     */
    public static double multiplyAdd(double a, double b, double c, double d) {
        return (a - b) * c + d;
    }

    /**
     * The product of a direction (the first argument; the third and fifth repeat it, the second
     * too) and a factor, e.g. the voltage's sign times the field factor.
     */
    public static double combine(double direction, double b, double c, double factor, double e) {
        return direction * factor;
    }

    /**
     * The angle turned in a time step at an angular velocity (the first argument is the step; the
     * second, third and fifth repeat it).
     */
    public static double computeWave(double step, double b, double c, double angularVelocity, double e) {
        return angularVelocity * step;
    }
}
