package unnamed;

/**
 * Files a formula in the solver's index.
 */
public class FormulaSetup {
    public static void addFormula(String expression, String name, FormulaStore index, String key) {
        index.put(key, new Formula(expression, name));
    }
}
