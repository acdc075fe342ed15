package unnamed;

import java.math.BigDecimal;

/**
 * Takes the value entered in a {@link ValueInputDialog}.
 */
public interface DialogHost {
    void addEnteredValue(BigDecimal value, String description, String expr, String unit, FormulaCard card);
}
