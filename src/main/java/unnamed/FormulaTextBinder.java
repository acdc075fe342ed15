package unnamed;

/**
 * Text building for the formula page: ends the row and shows it.
 */
public class FormulaTextBinder {
    public static void bindString(StringBuilder builder, String suffix, FormulaView view) {
        view.setDisplayText(builder.append(suffix).toString());
    }
}
