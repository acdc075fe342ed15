/*
 * Unit tests of FormulaSolver: its variable lookup, and which formulas it keeps recorded after a
 * solving path fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormulaSolverTest {

    @Test
    public void eachFormulaReadsOnlyItsOwnVariablesThoughEvalExIgnoresCase() {
        // Spring pendulum: y(t) = û sin(ω t), while the period T is known too.
        Map<String, BigDecimal> known = new HashMap<>();
        known.put("u", BigDecimal.ONE);
        known.put("small_omega", BigDecimal.ONE);
        known.put("t", new BigDecimal("0.5"));
        // T is an uppercase name that differs from t. If the formula read T for t, the result
        // would be sin(100) instead of sin(0.5).
        known.put("T", new BigDecimal("100"));
        Object[] result = new FormulaSolver("federpendel.MainFederpendel", false).buildFormulas("y_t", known);
        // û · sin(ω t) = 1 · sin(1 · 0.5) = sin 0.5 ≈ 0.479.
        assertEquals(Math.sin(0.5), ((BigDecimal) result[0]).doubleValue(), 1E-12);
    }

    @Test
    public void aDroppedChainLeavesNoFormulaAmongThoseUsed() {
        // x = a + b fails on b after a was solved two levels deep; x = 10 d then succeeds.
        FormulaStore<String, Formula> index = new FormulaStore<>();
        index.put("x", new Formula("a + b", "x = a + b"));
        index.put("a", new Formula("2 * c", "a = 2c"));
        index.put("c", new Formula("d + 1", "c = d + 1"));
        // A second put under "x" keeps the first, so the store holds two alternatives for x.
        index.put("x", new Formula("10 * d", "x = 10d"));
        Map<String, BigDecimal> known = new HashMap<>();
        known.put("d", BigDecimal.ONE);

        FormulaSolver solver = new FormulaSolver("", false);
        // a resolves via c to 2 · (1 + 1) = 4. b then has no formula, so the first x fails, and 10
        // · d = 10 is returned.
        assertEquals(10, solver.solve("x", known, index, 0).intValue());
        List<String> used = new ArrayList<>();
        for (Formula formula : solver.depthFormulas.values()) used.add(formula.name);
        // Only the formula that gave the answer stays recorded; a = 2c and c = d + 1 from the
        // dropped path are gone. b is kept as unresolved.
        assertEquals(List.of("x = 10d"), used);
        assertEquals(List.of("b"), new ArrayList<>(solver.unresolvedVars));
    }
}
