/*
 * Keeps the Calculator passed in, exposing it as a CalculatorConsumer without adding any behavior.
 */
package unnamed;

import com.branobex.physicsapp.calculator.Calculator;

public class CalculatorBinding implements CalculatorConsumer {
    public final Calculator calculator;

    public CalculatorBinding(final Calculator calc) {
        super();

        this.calculator = calc;
    }
}
