package unnamed;

/**
 * A quantity of the calculator: its name, unit and LaTeX symbol.
 */
public class FormulaInfo {
    public String name;
    public String unit;
    public String latex;

    public FormulaInfo(String name, String unit, String latex) {
        this.name = name;
        this.unit = unit;
        this.latex = latex;
    }
}
