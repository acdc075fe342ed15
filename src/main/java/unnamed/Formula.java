package unnamed;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Map;

/**
 * One solved form of a relation: an EvalEx expression for a single variable, with the LaTeX text
 * the result page shows for it.
 */
public class Formula extends Expression {
    /** The EvalEx expression, e.g. "0.5 * a * t * t". */
    public String expression;
    /** The LaTeX text shown on the result page. */
    public String name;

    public Formula(String expression, String name) {
        // 16 digits, the precision the calculator rounds its results to.
        super(expression, MathContext.DECIMAL64);
        this.expression = expression;
        this.name = name;
    }

    /**
     * Sets the formula's own variables from the known values. EvalEx matches variable names
     * without regard to case, so only the names this formula uses are set: t and T, or r and R,
     * may both be known at once.
     */
    public void substitute(Map<String, BigDecimal> values) {
        for (String variable : getUsedVariables()) {
            setVariable(variable, values.get(variable));
        }
    }

    public BigDecimal evaluate() {
        return eval();
    }
}
