package unnamed;

import java.math.BigDecimal;
import java.util.LinkedHashSet;

/**
 * Takes the outcome of a calculation: the value or null, the formulas used, the quantities that
 * could not be calculated, and whether the calculation ran without an error.
 */
public interface ResultListener {
    void showResult(BigDecimal result, LinkedHashSet<Formula> usedFormulas,
                    LinkedHashSet<String> missingVariables, boolean success);
}
