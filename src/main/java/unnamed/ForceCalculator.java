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
    public static double calculate(double unused1, double unused2, double unused3, double value, double factor) {
        return value * factor;
    }

    /**
     * The same product as {@link #calculate}.
     */
    public static double compute(double unused1, double unused2, double unused3, double value, double factor) {
        return value * factor;
    }
}
