package unnamed;

/**
 * Products the experiment screens compute from their controls, e.g. a current from the bar
 * position and the amperes per step.
 */
public class ForceCalculator {

    /**
     * @return the product of the fourth and fifth arguments (the first three repeat a value and
     * do not count), e.g. a number of elementary charges times the elementary charge
     */
    public static double calculate(double a, double b, double c, double value, double factor) {
        return value * factor;
    }

    /**
     * The same product as {@link #calculate}.
     */
    public static double compute(double a, double b, double c, double value, double factor) {
        return value * factor;
    }
}
