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
     * The product of a direction and a factor, e.g. the voltage's sign times the field factor.
     */
    public static double combine(double direction, double factor) {
        return direction * factor;
    }

    /**
     * The angle turned in a time step at an angular velocity.
     */
    public static double angleStep(double step, double angularVelocity) {
        return angularVelocity * step;
    }
}
