/*
 * Builds a set of physics formulas for one experiment, chosen by a class-name string, and then
 * solves for a requested variable by chaining those formulas from known values. buildFormulas
 * fills a new FormulaStore according to className and useExtended, then calls solve. solve looks
 * up the candidate formulas for the variable, solves any unknown inputs recursively one depth
 * deeper, and evaluates the first candidate whose inputs all become known. Each formula it uses is
 * recorded in depthFormulas by depth, and each input that could not be solved goes into
 * unresolvedVars. maxDepth only grows, unresolvedVars is only added to, and depthFormulas only
 * loses layers deeper than a failed level, so this state carries over between calls on the same
 * solver.
 */
package unnamed;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A solver is tied to one experiment name and mode. The result of any buildFormulas call also
 * depends on whatever depthFormulas, maxDepth and unresolvedVars earlier calls on the same
 * instance left behind.
 */
public class FormulaSolver {
    //Parsing Variables
    public String className;
    /**
     * Chooses between two formula sets in the four cases that branch on it: the throw, photo
     * effect, momentum and acceleration cases. Every other case ignores it.
     */
    public boolean useExtended;

    /**
     * The deepest recursion level solve has entered so far. It is raised on entry and never
     * lowered, so after a failure the clearing loop reaches every layer any earlier solve on this
     * instance wrote, not only the layers of the current branch.
     */
    public int maxDepth = 0;
    /**
     * Inputs that some candidate needed but no formula could produce. A LinkedHashSet keeps
     * first-failure order and collapses repeats, so a variable that failed in several branches is
     * listed once. The capacity of 10 is only a sizing hint.
     */
    public LinkedHashSet<String> unresolvedVars;

    /**
     * Formulas chosen while solving, keyed by recursion depth. Layer 0 holds the formula used for
     * the queried variable, layer 1 those used for its missing inputs, and so on. Layers deeper
     * than a failed level are cleared before the next candidate is tried.
     */
    public FormulaIndex<Integer, Formula> depthFormulas;

    /**
     * No formulas are registered here, because buildFormulas builds its own index on every call.
     * Only the depth store and the unresolved set are created once per instance.
     */
    public FormulaSolver(String className, boolean useExtended) {
        this.className = className;
        this.useExtended = useExtended;
        this.depthFormulas = new FormulaStore();
        this.unresolvedVars = new LinkedHashSet<>(10);
    }

    /**
     * Solves the query recursively:
     * 1) look up all formulas for the query in the index
     * 2) for each formula collect its input variables
     * 3) if all inputs are known, evaluate the formula
     * 4) otherwise solve every missing input recursively, one level deeper
     * 5) if an input cannot be solved, drop the formula and try the next one
     *
     * @param query variable to solve for
     * @param dataFromUser known values
     * @param index formulas per variable
     * @param depth depth of chain of reasoning
     * @return result, or null if no formula could be evaluated
     */
    public final BigDecimal solve(String query, Map<String, BigDecimal> dataFromUser, FormulaIndex<String, Formula> index, int depth){
        // Working copy of the known values. Each input solved below is stored here, so later
        // inputs of the same formula and later candidates in this call can use it, while the
        // caller's map stays unchanged. A value solved for a candidate that later fails is not
        // removed, so the next candidate already sees it as known.
        Map<String, BigDecimal> data = new HashMap<>(dataFromUser);
        // Records the deepest level ever entered. The failure handler below uses it as the upper
        // bound of the layers it clears.
        if(depth > maxDepth) maxDepth = depth;

        // --- Starting on lookup in index
        List<Formula> formulas = new ArrayList<>(((BaseFormulaStore) index).formulasFor(query));
        // The lookup above casts index to BaseFormulaStore, so any other FormulaIndex type would
        // throw ClassCastException. Both the FormulaStore from buildFormulas and deeperIndex pass
        // that cast. The candidates are copied into a new ArrayList, so iterator.remove below only
        // touches this local list. An empty list returns null, which makes the caller drop its own
        // candidate and record this variable as unresolved.
        if (formulas.isEmpty()) return null;
        // Each level gets its own store, built from the current index with this query added as a
        // root. It is handed only to the recursive calls for this query's inputs, so sibling
        // queries at the same depth each start from their own parent's store.
        BaseFormulaStore deeperIndex = new FormulaStore(index);
        deeperIndex.addRoot(query);

        // An explicit iterator lets a candidate whose input cannot be solved be removed while the
        // loop moves on to the next one. The first candidate that evaluates ends the method, so
        // later formulas for the same variable are never tried once one works.
        for(Iterator<Formula> iterator = formulas.iterator(); iterator.hasNext();) {
            Formula formula = iterator.next();
            List<String> inputs = new ArrayList<>();
            //Find all input variables in our lookup formula
            for (String tokenValue : formula.getUsedVariables()) {
                // PI, e, TRUE and FALSE are built-in constants of the EvalEx expression syntax,
                // not quantities to solve. If they stayed in the list, solve would look for
                // formulas for them. For example, "2 * PI * (1/small_omega)" yields only
                // small_omega as an input.
                if (!tokenValue.equals("PI") && !tokenValue.equals("e") &&
                        !tokenValue.equals("TRUE") && !tokenValue.equals("FALSE")) {
                    inputs.add(tokenValue);
                }
            }
            //Remove duplicate inputs
            String[] inputsCleaned = new HashSet<>(inputs).toArray(new String[]{});

            //Find which inputs are not known yet
            List<String> neededInputs = new ArrayList<>();
            // An input counts as needed when it is absent from data or mapped to null. The array
            // above comes from a HashSet, so needed inputs are solved in hash order rather than in
            // the order they appear in the expression.
            for (String str : inputsCleaned) {
                if (data.get(str) == null) {
                    neededInputs.add(str);
                }
            }

            // With no missing inputs the candidate is evaluated at once. Otherwise each entry here
            // triggers one recursive solve below.
            String[] neededData = neededInputs.toArray(new String[]{});

            //If neededInputs is empty we have finished our evaluation
            if (neededData.length == 0) {
                //Format formula to a numbers-only equation
                formula.substitute(data);
                //Add formula of query to selected formulas
                depthFormulas.put(depth, formula);
                // For example, with T = 0.5 known, the candidate 1 / T for f has no missing input,
                // so it is recorded at the current depth and returns 2. An exception thrown by
                // substitute or evaluate is not caught here and leaves solve.
                return formula.evaluate();
            }

            //Solve every missing input like the query
            boolean success = true;
            // Inputs are solved one after another, and each result is stored before the next
            // starts, so the second input's recursive call already sees the first one's value.
            // Example from the circular-motion case: query v_tangential with T = 2 and r = 3. The
            // candidate small_omega * r misses small_omega. If (2*PI)/T is the candidate tried
            // first at depth 1, it is recorded in layer 1 and returns about 3.14159. That value is
            // stored, and v_tangential evaluates to about 9.42478, recorded in layer 0.
            for (String input : neededData) {
                //Recursive call to solve, increasing depth
                BigDecimal answer = solve(input, data, deeperIndex, depth + 1);
                //Solved inputs are added to the known data
                if (answer != null) {
                    // Stored only in this level's copy; the parent receives just the returned
                    // number.
                    data.put(input, answer);
                } else {
                    //If answer is null ==> a formula needed to go on was not found
                    //Therefore drop this formula, clear the deeper levels and look for another one
                    iterator.remove();
                    // Deeper layers may hold formulas recorded for inputs that were solved before
                    // the failing one. For example, a failure at depth 0 with maxDepth 3 clears
                    // layers 1, 2 and 3. The layer at the current depth is left alone, and because
                    // maxDepth is an all-time maximum, deeper layers left by earlier solves are
                    // cleared too.
                    for (int i = depth + 1; i <= maxDepth; i++) {
                        //Clear from current index depth layer to max depth build
                        depthFormulas.clearDepth(i);
                    }
                    // The flag makes the code after this loop skip evaluation and fall through to
                    // the next candidate.
                    success = false;
                    //Add missed variable to set for later insights, unless it is the variable of this query
                    if (!input.equals(query)) this.unresolvedVars.add(input);
                    // Inputs after the failing one are not attempted, so each failed candidate
                    // adds at most one variable to unresolvedVars. The check above keeps the
                    // variable being solved out of the set when a candidate lists it among its own
                    // inputs.
                    break;
                }
            }
            //If no problem occurs, apply found formula to result set and return success result set
            if (success) {
                // At this point every input was solved, so the candidate is recorded at this depth
                // and evaluated with both the caller's values and the values returned from deeper
                // levels. If a candidate at a shallower level later fails on another input, this
                // entry falls in the layers that failure clears.
                depthFormulas.put(depth, formula);
                //Format formula to a numbers-only equation
                formula.substitute(data);
                // Returning here means the remaining candidates are never tried, even those that
                // could give a different value for the same variable, such as the several formulas
                // for m in the oil-drop case.
                return formula.evaluate();
            } else {
                //Continue in list to go and find another formula to solve the query
                continue;
            }
        }
        // Reached only when every candidate failed on some input, or when all of them were
        // removed. The caller treats null as "not solvable".
        return null;
    }

    /**
     * Registers the formulas for className in a new local store, solves varToSearchFor from
     * previousData, and packs three results by position: slot 0 is the BigDecimal answer or null,
     * slot 1 is the set of recorded formulas, and slot 2 is the unresolved variable set. The store
     * is local, so formulas never carry over between calls, but depthFormulas and unresolvedVars
     * do.
     */
    public Object[] buildFormulas(String varToSearchFor, Map<String, BigDecimal> previousData) {
        // Slots are untyped Object, so callers must cast each one by its position.
        Object[] result = new Object[3];

        // Each put below registers one formula under the variable it yields. Several puts share a
        // key, such as the two for B in the first case. solve works through whatever list
        // formulasFor returns for a key, trying each candidate in turn.
        FormulaStore formulaIndex = new FormulaStore();
        // If no case matches className, nothing is registered before solve runs. Each case closes
        // with FormulaSetup.addFormula, which takes the target key as its last argument, instead
        // of put.
        switch (className){
            // Versuch: Bewegte Leiter
            case "leiterschaukel.MainLeiterschaukel": {
                //F_L, q, v, B (Lorentzkraft)
                formulaIndex.put("F_L", new Formula(
                        "q * v_L * B",
                        "$$\\vec F_L = q \u22c5 \\vec v_L \u22c5 \\vec B$$" )
                );
                // Rearranging F_L = q·v_L·B four ways lets any one of the four be solved from the
                // other three. For example, F_L = 6, v_L = 2 and B = 1.5 give q = 6 / (2·1.5) = 2.
                formulaIndex.put("q", new Formula(
                        "F_L / (v_L * B)",
                        "$$q = \\frac{\\vec F_L}{\\vec v_L \u22c5 \\vec B}$$" )
                );
                formulaIndex.put("v_L", new Formula(
                        "F_L / (q * B)",
                        "$$\\vec v_L = \\frac{\\vec F_L}{q \u22c5 \\vec B}$$" )
                );
                formulaIndex.put("B", new Formula(
                        "F_L / (q * v_L)",
                        "$$\\vec B = \\frac{\\vec F_L}{\\vec v_L \u22c5 q}$$" )
                );
                //U_ind, B, l, v (Induktionsspannung)
                formulaIndex.put("U_ind", new Formula(
                        "B * l * v_U",
                        "$$U_{ind} = \\vec B \u22c5 l \u22c5 \\vec v_U$$" )
                );
                // A second candidate for B, from U_ind = B·l·v_U, links the force group to the
                // induction group. B can then come from either relation, whichever solve reaches
                // first with solvable inputs.
                formulaIndex.put("B", new Formula(
                        "U_ind / (l * v_U)",
                        "$$\\vec B  = \\frac{U_{ind}}{\\vec v_U \u22c5 l}$$" )
                );
                formulaIndex.put("l", new Formula(
                        "U_ind / (B * v_U)",
                        "$$l  = \\frac{U_{ind}}{\\vec v_U \u22c5 \\vec B}$$" )
                );
                formulaIndex.put("v_U", new Formula(
                        "U_ind / (B * l)",
                        "$$\\vec v_U  = \\frac{U_{ind}}{\\vec B \u22c5 l}$$" )
                );
                //U_ind, F_el, e, d (Elektrisches Feld)
                formulaIndex.put("F_el", new Formula(
                        "(1.602176634E-19 * U_ind) / d",
                        "$$F_{el} = \\frac{e \u22c5 U_{ind}}{d}$$" )
                );
                // U_ind has two candidates, one from the induction relation and this one from the
                // field relation, so F_el and d can reach B through U_ind. The charge is a numeric
                // literal because writing e in the expression would read the built-in constant
                // filtered in solve, not this value.
                formulaIndex.put("U_ind", new Formula(
                        "(F_el * d) / 1.602176634E-19",
                        "$$U_{ind}  = \\frac{F_{el} \u22c5 d}{e}$$"
                ));
                // The closing formula for d completes the three forms of the field relation.
                FormulaSetup.addFormula(
                        "(1.602176634E-19 * U_ind) / F_el",
                        "$$d = \\frac{e \u22c5 U_{ind}}{F_{el}}$$",
                        formulaIndex, "d"
                );
                break;
            }
            // F(t) = m·a(t) in three forms. m and a_t gain more candidates below, which lets the
            // oscillation quantities feed the force relation.
            case "federpendel.MainFederpendel": {
                //F(t) = m * a(t)
                formulaIndex.put("F_t", new Formula(
                        "m * a_t",
                        "$$\\vec F(t) = m \u22c5 \\vec a(t)$$" )
                );
                formulaIndex.put("m", new Formula(
                        "F_t / a_t",
                        "$$m = \\frac{\\vec F(t)}{\\vec a(t)}$$" )
                );
                formulaIndex.put("a_t", new Formula(
                        "F_t / m",
                        "$$\\vec a(t) = \\frac{\\vec F(t)}{m}$$" )
                );
                //ω = √(D/m) = (2 * PI)/T
                formulaIndex.put("small_omega", new Formula(
                        "sqrt( D / m)",
                        "$$\\vec \\omega = \\sqrt{\\frac{D}{m}}$$" )
                );
                // m from ω and D: D = 8 and small_omega = 2 give 8 / 4 = 2.
                formulaIndex.put("m", new Formula(
                        "D / (small_omega^2)",
                        "$$m = \\frac{D}{\\vec \\omega^2}$$" )
                );
                // Writes ω² as a product instead of a power. With small_omega = 2 and m = 2 it
                // gives D = 8, which round-trips with the m formula above.
                formulaIndex.put("D", new Formula(
                        "small_omega * small_omega * m",
                        "$$D = \\vec \\omega^2 \u22c5 m$$" )
                );
                // Together with the small_omega form below, this makes a pair between T and ω.
                // With small_omega = π it gives T = 2π·(1/π) = 2.
                formulaIndex.put("T", new Formula(
                        "2 * PI * (1/small_omega)",
                        "$$T = 2 \u22c5 \\pi \u22c5 \\frac{1}{\\vec \\omega}$$" )
                );
                formulaIndex.put("small_omega", new Formula(
                        "(2 * PI) / T",
                        "$$\\vec \\omega = \\frac{2 \u22c5 \\pi}{T}$$" )
                );
                // y(t) = u sin(ω*t)
                formulaIndex.put("y_t", new Formula(
                        "u * sinr(small_omega*t)",
                        "$$y(t) = \\hat u \u22c5 sin(\\vec \\omega \u22c5 t)$$" )
                );
                // In EvalEx, sinr, cosr, asinr and acosr work in radians, while sin and cos work
                // in degrees, so ω·t here is in radians. With y_t equal to u, asinr(1) is π/2, so
                // t = π/(2ω); with small_omega = π that gives t = 0.5.
                formulaIndex.put("t", new Formula(
                        "asinr(y_t / u) / small_omega",
                        "$$t = \\frac{1}{\\vec \\omega}\u22c5 \\arcsin\\left(\\frac{y(t)}{\\hat u}\\right)$$" )
                );
                // A third candidate for small_omega, besides the forms from D and m and from T.
                // Which one is used depends on which inputs can be solved first.
                formulaIndex.put("small_omega", new Formula(
                        "asinr(y_t / u) / t",
                        "$$\\vec \\omega = \\frac{1}{t}\u22c5 \\arcsin\\left(\\frac{y(t)}{\\hat u}\\right)$$" )
                );
                formulaIndex.put("u", new Formula(
                        "y_t / sinr(small_omega*t)",
                        "$$\\hat u =  \\frac{y(t)}{sin(\\vec \\omega \u22c5 t)}$$" )
                );
                // v(t) = u*ω*cos(ω*t)
                formulaIndex.put("v_t", new Formula(
                        "u * small_omega * cosr(small_omega*t)",
                        "$$\\vec v(t) = \\hat u \u22c5 \\vec \\omega \u22c5 cos(\\vec \\omega \u22c5 t)$$" )
                );
                // acosr returns only angles between 0 and π, so among the times with the same
                // velocity this yields only the one whose ω·t falls in that range.
                formulaIndex.put("t", new Formula(
                        "acosr(v_t / (u*small_omega)) / small_omega",
                        "$$t = \\frac{1}{\\vec \\omega}\u22c5 \\arccos\\left(\\frac{\\vec v(t)}{\\hat u \u22c5 \\vec \\omega}\\right)$$" )
                );
                formulaIndex.put("u", new Formula(
                        "v_t / (small_omega * cosr(small_omega*t))",
                        "$$\\hat u =  \\frac{\\vec v(t)}{\\vec \\omega \u22c5 cos(\\vec \\omega \u22c5 t)}$$" )
                );
                // a(t) = -u*ω^2*sin(ω*t)
                formulaIndex.put("a_t", new Formula(
                        "-u * small_omega * small_omega * sinr(small_omega*t)",
                        "$$\\vec a(t) = -\\hat u \u22c5 \\vec \\omega^2 \u22c5 sin(\\vec \\omega \u22c5 t)$$" )
                );
                // t now has three candidates, from y_t, v_t and a_t. The a_t form divides by
                // -u·ω², so a_t and u need opposite signs for a positive arcsine argument.
                formulaIndex.put("t", new Formula(
                        "asinr(a_t / (-u*small_omega*small_omega)) / small_omega",
                        "$$t = \\frac{1}{\\vec \\omega}\\arcsin\\left(\\frac{\\vec a(t)}{- \\hat u \u22c5 \\vec \\omega^2}\\right)$$" )
                );
                // u ends with three candidates, from y_t, v_t and a_t. The first one whose inputs
                // can all be solved determines the value.
                FormulaSetup.addFormula(
                        "-a_t / (small_omega * small_omega * sinr(small_omega*t))",
                        "$$\\hat u =  \\frac{- \\vec a(t)}{\\vec \\omega^2 \u22c5 sin(\\vec \\omega \u22c5 t)}$$",
                        formulaIndex, "u"
                );
                break;
            }
            // Versuch: Der schiefe Wurf
            case "wurf.MainWurf": {
                //x_R, v_0, t_gesamt, a, v(t), y(t)
                formulaIndex.put("v_speed", new Formula(
                        "sqrt( (v_x*v_x) + (v_y_t*v_y_t) )",
                        "$$\\vec v = \\sqrt{\\vec v_x^2 + \\vec v_y^2}$$" )
                );
                // v_speed, v_x and v_y_t are linked by the Pythagorean relation. For example, v_x
                // = 3 and v_y_t = 4 give v_speed = 5. The root forms take the positive root, so
                // v_x and v_y_t come out non-negative from them.
                formulaIndex.put("v_x", new Formula(
                        "sqrt( (v_speed*v_speed) - (v_y_t*v_y_t) )",
                        "$$\\vec v_x = \\sqrt{\\vec v^2 - \\vec v_y^2}$$" )
                );
                FormulaSetup.addFormula(
                        "sqrt( (v_speed*v_speed) - (v_x*v_x) )",
                        "$$\\vec v_y = \\sqrt{\\vec v^2 - \\vec v_x^2}$$",
                        formulaIndex, "v_y_t"
                );
                // Extended mode uses launch-angle formulas. Otherwise it uses a set where v_x
                // equals v_0 and the vertical speed is -a·t. Both branches close the case with a
                // formula for t.
                if(useExtended) {
                    //x_R, v_0, a, phi
                    formulaIndex.put("x_R", new Formula(
                            "( v_0 * v_0 * sin(2 * alpha) ) / a",
                            "$$x_{R} = \\frac{\\vec v_0^2 \u22c5 sin(2 \u22c5 \\alpha)}{\\vec a}$$" )
                    );
                    //a
                    formulaIndex.put("a", new Formula(
                            "( v_0 * v_0 * sin(2 * alpha) ) / x_R",
                            "$$\\vec a = \\frac{\\vec v_0^2 \u22c5 sin(2 \u22c5 \\alpha)}{x_R}$$" )
                    );
                    //v_0
                    formulaIndex.put("v_0", new Formula(
                            "sqrt ( (x_R * a) / sin( 2 * alpha) )",
                            "$$\\vec v_0 = \\sqrt{\\frac{x_R \u22c5 \\vec a}{sin(2 \u22c5 \\alpha)}}$$" )
                    );
                    //phi
                    formulaIndex.put("alpha", new Formula(
                            "(1/2) * asin ( (x_R * a) / (v_0 * v_0) )",
                            "$$\\alpha = \\frac{1}{2} \u22c5 \\arcsin\\left(\\frac{\\vec a \u22c5 x_R}{\\vec v_0^2}\\right)$$" )
                    );
                    //v_0, phi
                    formulaIndex.put("v_x", new Formula(
                            "v_0 * cos(alpha)",
                            "$$\\vec v_x = \\vec v_0 \u22c5 cos(\\alpha)$$" )
                    );
                    // sin and cos without the r suffix take degrees in EvalEx, so alpha is in
                    // degrees. With v_x = 5 and alpha = 60, v_0 = 5 / 0.5 = 10.
                    formulaIndex.put("v_0", new Formula(
                            "v_x / cos(alpha)",
                            "$$\\vec v_0 = \\frac{\\vec v_x}{cos(\\alpha)}$$" )
                    );
                    formulaIndex.put("alpha", new Formula(
                            "acos(v_x / v_0)",
                            "$$\\alpha = \\arccos\\left(\\frac{\\vec v_x}{\\vec v_0}\\right)$$" )
                    );
                    //v_0, a, y_max, phi
                    formulaIndex.put("y_max", new Formula(
                            "( v_0 * v_0 * sin(alpha) * sin(alpha) ) / (2 * a)",
                            "$$y_{Max} = \\frac{(\\vec v_0 \u22c5 sin(\\alpha))^2}{2 \u22c5 \\vec a}$$" )
                    );
                    formulaIndex.put("a", new Formula(
                            "( v_0 * v_0 * sin(alpha) * sin(alpha) ) / (2 * y_max)",
                            "$$\\vec a = \\frac{(\\vec v_0 \u22c5 sin(\\alpha))^2}{2 \u22c5 y_{Max}}$$" )
                    );
                    formulaIndex.put("v_0", new Formula(
                            "sqrt( ( 2 * y_max * a ) / ( sin(alpha) * sin(alpha) ) )",
                            "$$\\vec v_0 = \\sqrt{\\frac{2 \u22c5 y_{Max} \u22c5 \\vec a}{sin(\\alpha)^2}}$$" )
                    );
                    formulaIndex.put("alpha", new Formula(
                            "asin( sqrt( ( 2 * y_max * a ) / ( v_0 * v_0 ) ) )",
                            "$$\\alpha = \\arcsin\\left(\\sqrt{\\frac{2 \u22c5 y_{Max} \u22c5 \\vec a}{\\vec v_0^2}}\\right)$$" )
                    );
                    //a, phi, t_gesamt, v_0
                    formulaIndex.put("t_total", new Formula(
                            "(2 * v_0 * sin(alpha) ) / a",
                            "$$t_{Total} = \\frac{2 \u22c5 \\vec v_0 \u22c5 sin(\\alpha)}{\\vec a}$$" )
                    );
                    formulaIndex.put("a", new Formula(
                            "(2 * v_0 * sin(alpha) ) / t_total",
                            "$$\\vec a = \\frac{2 \u22c5 \\vec v_0 \u22c5 sin(\\alpha)}{t_{Total}}$$" )
                    );
                    formulaIndex.put("v_0", new Formula(
                            "( t_total * a ) / ( 2 * sin(alpha) )",
                            "$$\\vec v_0 = \\frac{t_{Total} \u22c5 \\vec a}{2 \u22c5 sin(\\alpha)}$$" )
                    );
                    // alpha has five candidates in this branch, from range, from v_x, from peak
                    // height, from flight time and from vertical speed. The candidate solve
                    // reaches first with solvable inputs decides the angle.
                    formulaIndex.put("alpha", new Formula(
                            "asin( (t_total * a) / (2 * v_0) )",
                            "$$\\alpha = \\arcsin\\left(\\frac{t_{Total} \u22c5 \\vec a}{2 \u22c5 \\vec v_0}\\right)$$" )
                    );
                    // v_y_t depends on t here, and the closing t formula depends on v_y_t. Each
                    // can therefore be solved from the other together with v_0, alpha and a.
                    formulaIndex.put("v_y_t", new Formula(
                            "(v_0 * sin(alpha) ) - (a * t)",
                            "$$\\vec v_y(t) = \\vec v_0 \u22c5 sin(\\alpha) - \\vec a \u22c5 t$$" )
                    );
                    formulaIndex.put("v_0", new Formula(
                            "(v_y_t + (a * t) ) / sin(alpha)",
                            "$$\\vec v_0 = \\frac{\\vec v_y(t) + \\vec a \u22c5 t}{sin(\\alpha)}$$" )
                    );
                    formulaIndex.put("alpha", new Formula(
                            "asin( (v_y_t + (a * t) ) / v_0 )",
                            "$$\\alpha = \\arcsin\\left(\\frac{\\vec v_y(t) + \\vec a \u22c5 t}{\\vec v_0}\\right)$$" )
                    );
                    formulaIndex.put("a", new Formula(
                            "(v_0 * sin(alpha) - v_y_t) / t",
                            "$$\\vec a = \\frac{\\vec v_0 \u22c5 sin(\\alpha) - \\vec v_y(t)}{t}$$" )
                    );
                    FormulaSetup.addFormula(
                            "(v_0 * sin(alpha) - v_y_t) / a",
                            "$$t = \\frac{\\vec v_0 \u22c5 sin(\\alpha) - \\vec v_y(t)}{\\vec a}$$",
                            formulaIndex, "t"
                    );
                }else{
                    // Range as speed times flight time: v_0 = 4 and t_total = 2.5 give x_R = 10.
                    formulaIndex.put("x_R", new Formula(
                            "v_0 * t_total",
                            "$$x_R = \\vec v_0 \u22c5 t_{Total}$$" )
                    );
                    formulaIndex.put("v_0", new Formula(
                            "x_R / t_total",
                            "$$\\vec v_0 = \\frac{x_R}{t_{Total}}$$" )
                    );
                    formulaIndex.put("t_total", new Formula(
                            "x_R / v_0",
                            "$$t_{Total} = \\frac{x_R}{\\vec v_0}$$" )
                    );
                    formulaIndex.put("v_x", new Formula(
                            "v_0",
                            "$$\\vec v_x = \\vec v_0$$" )
                    );
                    // v_0 and v_x are identical in this branch, so either can stand in for the
                    // other wherever only one of them is given.
                    formulaIndex.put("v_0", new Formula(
                            "v_x",
                            "$$\\vec v_0 = \\vec v_x$$" )
                    );
                    // Flight time from drop height: y_max = 4.905 and a = 9.81 give sqrt(1) = 1.
                    formulaIndex.put("t_total", new Formula("sqrt((2 * y_max)/a)",
                            "$$t_{Total} = \\sqrt{\\frac{2 \u22c5 y_{Max}}{\\vec a}}$$" )
                    );
                    formulaIndex.put("a", new Formula(
                            "(2 * y_max)/(t_total*t_total)",
                            "$$\\vec a = \\frac{2 \u22c5 y_{Max}}{t_{Total}^2}$$")
                    );
                    formulaIndex.put("y_max", new Formula(
                            "(t_total*t_total*a)/2",
                            "$$y_{Max} = \\frac{t_{Total}^2 \u22c5 \\vec a}{2}$$" )
                    );
                    // For positive a and t the vertical speed is negative. The v_speed formula
                    // squares it, so the sign has no effect there.
                    formulaIndex.put("v_y_t", new Formula(
                            "-a * t",
                            "$$\\vec v_y(t) = - \\vec a \u22c5 t$$" )
                    );
                    formulaIndex.put("a", new Formula(
                            "v_y_t / -t",
                            "$$\\vec a = \\frac{\\vec v_y(t)}{-t}$$" )
                    );
                    FormulaSetup.addFormula(
                            "v_y_t / -a",
                            "$$t = \\frac{\\vec v_y(t)}{- \\vec a}$$",
                            formulaIndex, "t"
                    );
                }
                break;
            }
            // Versuch: Ladungsbestimmung an Öltröpfchen
            case "millikan.MainMillikan": {
                //m = ρ * V, V = (4 * PI * r^3)/3
                formulaIndex.put("m", new Formula(
                        "874.01 * V",
                        "$$m = \\rho \u22c5 V$$" )
                );
                // V has two candidates: m/ρ, with the density written as the literal 874.01 that
                // the LaTeX names ρ, and the sphere volume from r below.
                formulaIndex.put("V", new Formula(
                        "m / 874.01",
                        "$$V =  \\frac{m}{\\rho}$$" )
                );
                formulaIndex.put("V", new Formula(
                        "(4 * PI * r * r * r) / 3 ",
                        "$$V = \\frac{4}{3} \u22c5 \\pi \u22c5 r^3$$" )
                );
                // The cube root is written as a power of 1/3. V = 4π/3 ≈ 4.18879 gives r = 1.
                formulaIndex.put("r", new Formula(
                        "( (3 * V)/(4 * PI) )^(1/3)",
                        "$$r = \\sqrt[3]{\\frac{3}{4 \\pi} \u22c5 V}$$" )
                );
                // Weight with g written as the literal 9.81.
                formulaIndex.put("F_G", new Formula(
                        "m * 9.81",
                        "$$\\vec F_G = m \u22c5 \\vec g$$" )
                );
                formulaIndex.put("m", new Formula(
                        "F_G / 9.81",
                        "$$m = \\frac{\\vec F_G}{\\vec g}$$" )
                );
                formulaIndex.put("F_el", new Formula(
                        "(U * q) / d",
                        "$$\\vec F_{el} = U \u22c5 \\frac{q}{d}$$" )
                );
                formulaIndex.put("d", new Formula(
                        "(U * q) / F_el",
                        "$$d = U \u22c5 \\frac{q}{\\vec F_{el}}$$" )
                );
                formulaIndex.put("U", new Formula(
                        "(F_el * d) / q",
                        "$$U = \\vec F_{el} \u22c5 \\frac{d}{q}$$" )
                );
                // q here comes from the plate field. A second candidate for q below comes from the
                // balance of weight and electric force.
                formulaIndex.put("q", new Formula(
                        "(F_el * d) / U",
                        "$$q = \\vec F_{el} \u22c5 \\frac{d}{U}$$" )
                );

                //Stokes: F_R = 6 * PI * η * r * v
                formulaIndex.put("F_R", new Formula(
                        "6 * PI * 1.81E-5 * r * v_fall",
                        "$$\\vec F_R = 6 \\pi \u22c5 \\eta \u22c5 r \u22c5 \\vec v$$" )
                );
                formulaIndex.put("r", new Formula(
                        "F_R / (6 * PI * 1.81E-5 * v_fall)",
                        "$$r = \\frac{\\vec F_R}{6 \\pi \u22c5 \\eta \u22c5 \\vec v}$$" )
                );
                formulaIndex.put("v_fall", new Formula(
                        "F_R / (6 * PI * 1.81E-5 * r)",
                        "$$\\vec v = \\frac{\\vec F_R}{6 \\pi \u22c5 \\eta \u22c5 r}$$" )
                );
                // A second candidate for r combines Stokes drag with the weight of a falling drop.
                // It needs only v_fall and literal constants, so r can be solved from v_fall
                // alone.
                formulaIndex.put("r", new Formula(
                        "sqrt ( (9 * 1.81E-5 * v_fall) / (2 * 874.01 * 9.81) )",
                        "$$r = \\sqrt{\\frac{9 \u22c5 \\eta \u22c5 \\vec v}{2 \u22c5 \\rho \u22c5 \\vec g}}$$" )
                );
                formulaIndex.put("v_fall", new Formula(
                        "(r * r * 2 * 874.01 * 9.81) / (9 * 1.81E-5)",
                        "$$\\vec v = \\frac{2 \u22c5 \\rho \u22c5 \\vec g \u22c5 r^2}{9 \u22c5 \\eta}$$" )
                );

                //q = (m*9,81*d) / U
                formulaIndex.put("q", new Formula(
                        "(m * 9.81 * d) / U",
                        "$$q = \\frac{m \u22c5 \\vec g \u22c5 d}{U}$$" )
                );
                // These four forms describe a drop held still, where weight equals electric force.
                // m and d now each have three candidates in this case.
                formulaIndex.put("U", new Formula(
                        "(m * 9.81 * d) / q",
                        "$$U = \\frac{m \u22c5 \\vec g \u22c5 d}{q}$$" )
                );
                formulaIndex.put("m", new Formula(
                        "(q * U) / (9.81 * d)",
                        "$$m = \\frac{q \u22c5 U}{\\vec g \u22c5 d}$$" )
                );
                FormulaSetup.addFormula(
                        "(q * U) / (9.81 * m)",
                        "$$d = \\frac{q \u22c5 U}{\\vec g \u22c5 m}$$",
                        formulaIndex, "d"
                );
                // Leaves the switch with the oil-drop formulas registered; the solve call after
                // the switch then uses them.
                break;
            }
            // Versuch: Elektronenbeugung
            case "elektronenbeugung.MainElektronenbeugung": {
                //p = h / λ
                formulaIndex.put("p", new Formula(
                        "6.62607015E-34 / lambda",
                        "$$\\vec p = \\frac{h}{\\lambda}$$" )
                );
                // lambda has three candidates: from p, from U_acc, and from the diffraction
                // geometry below. In the U_acc form, a single literal replaces the product m_e·e
                // shown in the LaTeX.
                formulaIndex.put("lambda", new Formula(
                        "6.62607015E-34 / p",
                        "$$\\lambda = \\frac{h}{\\vec p}$$" )
                );
                //λ = h / sqrt(2 * m_e * e * U)
                formulaIndex.put("lambda", new Formula(
                        "6.62607015E-34 / sqrt( 2 * 1.4594841489976E-49 * U_acc )",
                        "$$\\lambda = \\frac{h}{\\sqrt{2 \u22c5 m_e \u22c5 e \u22c5 U}}$$" )
                );
                // The inverse of the lambda-from-voltage form. Squaring h and lambda by
                // multiplication avoids a power call.
                formulaIndex.put("U_acc", new Formula(
                        "(6.62607015E-34 * 6.62607015E-34) / (2 * 1.4594841489976E-49 * lambda * lambda)",
                        "$$U = \\frac{h^2}{2 \u22c5 m_e \u22c5 e \u22c5 \\lambda^2}$$" )
                );
                //r = λ * l * k / g
                formulaIndex.put("r", new Formula(
                        "(lambda * l_screen * k) / (g)",
                        "$$r = \\frac{\\lambda \u22c5 l \u22c5 k}{g}$$" )
                );
                // r = λ·l·k / g: lambda = 2, l_screen = 3, k = 1 and g = 6 give r = 1.
                formulaIndex.put("g", new Formula(
                        "(lambda * l_screen * k) / (r)",
                        "$$g = \\frac{\\lambda \u22c5 l \u22c5 k}{r}$$" )
                );
                formulaIndex.put("lambda", new Formula(
                        "(r * g) / (l_screen * k)",
                        "$$\\lambda = \\frac{r \u22c5 g}{l \u22c5 k}$$" )
                );
                formulaIndex.put("l_screen", new Formula(
                        "(r * g) / (lambda * k)",
                        "$$l = \\frac{r \u22c5 g}{\\lambda \u22c5 k}$$" )
                );
                FormulaSetup.addFormula(
                        "(r * g) / (lambda * l_screen)",
                        "$$k = \\frac{r \u22c5 g}{\\lambda \u22c5 l}$$",
                        formulaIndex, "k"
                );
                break;
            }
            // Versuch: Kreisbewegung
            case "kreisbahn.MainKreisbahn": {
                //f = 1/T, ω = 2PI/T, v = ω*r
                formulaIndex.put("f", new Formula(
                        "1 / T",
                        "$$f = \\frac{1}{T}$$" )
                );
                // T has two candidates, 1/f and 2π/ω, so small_omega can be reached from f through
                // T.
                formulaIndex.put("T", new Formula(
                        "1 / f",
                        "$$T = \\frac{1}{f}$$" )
                );
                formulaIndex.put("small_omega", new Formula(
                        "(2 * PI) / T",
                        "$$\\vec \\omega = \\frac{2\\pi}{T}$$" )
                );
                formulaIndex.put("T", new Formula(
                        "(2 * PI) / small_omega",
                        "$$T = \\frac{2\\pi}{\\vec \\omega}$$" )
                );
                // Tangential speed: small_omega = 2 and r = 0.5 give v_tangential = 1.
                formulaIndex.put("v_tangential", new Formula(
                        "small_omega * r",
                        "$$\\vec v = \\vec \\omega \u22c5 r$$" )
                );
                formulaIndex.put("r", new Formula(
                        "v_tangential / small_omega",
                        "$$r = \\frac{\\vec v}{\\vec \\omega}$$" )
                );
                // The closing formula also lets small_omega come from v_tangential / r, so the
                // chain can run from speed and radius back to T and f.
                FormulaSetup.addFormula(
                        "v_tangential / r",
                        "$$\\vec \\omega = \\frac{\\vec v}{r}$$",
                        formulaIndex, "small_omega"
                );
                break;
            }
            // Versuch: Ringversuch
            case "ringversuch.MainRingversuch": {
                // Same field relation as the moving-conductor case, but here the induction
                // relation uses plain v. U_ind has two candidates, and B gains a coil formula with
                // μ0 as a literal.
                formulaIndex.put("F_el", new Formula(
                        "(1.602176634E-19 * U_ind) / d",
                        "$$F_{el} = \\frac{e \u22c5 U_{ind}}{d}$$" )
                );
                formulaIndex.put("U_ind", new Formula(
                        "(F_el * d) / 1.602176634E-19",
                        "$$U_{ind}  = \\frac{F_{el} \u22c5 d}{e}$$"
                ));
                formulaIndex.put("d", new Formula(
                        "(1.602176634E-19 * U_ind) / F_el",
                        "$$d = \\frac{e \u22c5 U_{ind}}{F_{el}}$$" )
                );
                formulaIndex.put("U_ind", new Formula(
                        "B * l * v",
                        "$$U_{ind} = \\vec B \u22c5 l \u22c5 \\vec v$$" )
                );
                formulaIndex.put("B", new Formula(
                        "U_ind / (l * v)",
                        "$$\\vec B  = \\frac{U_{ind}}{\\vec v \u22c5 l}$$" )
                );
                formulaIndex.put("l", new Formula(
                        "U_ind / (B * v)",
                        "$$l  = \\frac{U_{ind}}{\\vec v \u22c5 \\vec B}$$" )
                );
                formulaIndex.put("v", new Formula(
                        "U_ind / (B * l)",
                        "$$\\vec v  = \\frac{U_{ind}}{\\vec B \u22c5 l}$$")
                );
                //B = u0 * I * n / l
                formulaIndex.put("B", new Formula(
                        "(1.25663706212E-6 * n * I) / l",
                        "$$\\vec B = \\mu_0 \u22c5 \\frac{n \u22c5 I}{l}$$" )
                );
                formulaIndex.put("n", new Formula(
                        "(B * l) / (1.25663706212E-6 * I)",
                        "$$n = \\frac{\\vec B \u22c5 l}{\\mu_0 \u22c5 I}$$" )
                );
                formulaIndex.put("I", new Formula(
                        "(B * l) / (1.25663706212E-6 * n)",
                        "$$I = \\frac{\\vec B \u22c5 l}{\\mu_0 \u22c5 n}$$" )
                );
                FormulaSetup.addFormula(
                        "(1.25663706212E-6 * n * I) / B",
                        "$$l = \\mu_0 \u22c5 \\frac{n \u22c5 I}{\\vec B}$$",
                        formulaIndex, "l"
                );
                break;
            }
            // Versuch: Photoeffekt
            case "fotoeffekt.MainFotoeffekt": {
                // c = λ * f
                formulaIndex.put("f", new Formula(
                        "299792458 / lambda",
                        "$$f = \\frac{\\vec c}{\\lambda}$$" )
                );
                // c is written as a literal. f ends with four candidates in either mode: from
                // lambda, from E_p, from the energy balance, and from the stopping voltage below.
                formulaIndex.put("lambda", new Formula(
                        "299792458 / f",
                        "$$\\lambda = \\frac{\\vec c}{f}$$" )
                );
                // Ep(photon) = h * f
                formulaIndex.put("E_p", new Formula(
                        "6.62607015E-34 * f",
                        "$$E_p = h \u22c5 f$$" )
                );
                formulaIndex.put("f", new Formula(
                        "E_p / 6.62607015E-34",
                        "$$f = \\frac{E_p}{h}$$" )
                );

                //  W_A = h * c / λ
                formulaIndex.put("lambda_min", new Formula(
                        "(1.9864458571489E-25) / W_A",
                        "$$\\lambda_{min} = \\frac{\\vec c \u22c5 h}{W_A}$$" )
                );
                // W_A gets three candidates: from lambda_min, from the energy balance, and from
                // the stopping voltage in whichever branch below runs.
                formulaIndex.put("W_A", new Formula(
                        "(1.9864458571489E-25) / lambda_min",
                        "$$W_A = \\frac{\\vec c \u22c5 h}{\\lambda_{min}}$$" )
                );
                // Ekin(e) = h * f - W_A
                formulaIndex.put("E_e", new Formula(
                        "(6.62607015E-34 * f) - W_A",
                        "$$E_e = h \u22c5 f - W_A$$" )
                );
                formulaIndex.put("W_A", new Formula(
                        "(6.62607015E-34 * f) - E_e",
                        "$$W_A = h \u22c5 f - E_e$$" )
                );
                FormulaSetup.addFormula(
                        "(W_A + E_e) / (6.62607015E-34)",
                        "$$f =  \\frac{E_e + W_A}{h}$$",
                        formulaIndex, "f"
                );

                // Extended mode adds a voltage U_V to the energy balance. Both branches register
                // U_e, W_A and f, and only extended mode adds a closing formula for U_V.
                if (useExtended) {
                    // U_e * e = h * f - W_A - e * U_V
                    formulaIndex.put("U_e", new Formula(
                            "( (6.62607015E-34 * f) - (1.602176634E-19 * U_V) - W_A ) / 1.602176634E-19",
                            "$$U_e = \\frac{h \u22c5 f - W_A - e \u22c5 U_V}{e}$$" )
                    );
                    formulaIndex.put("W_A", new Formula(
                            "(6.62607015E-34 * f) - (U_e * 1.602176634E-19) - (1.602176634E-19* U_V)",
                            "$$W_A = h \u22c5 f - U_e \u22c5 e - U_V \u22c5 e$$" )
                    );
                    formulaIndex.put("f", new Formula(
                            "( U_e * 1.602176634E-19 + W_A + U_V * 1.602176634E-19) / (6.62607015E-34)",
                            "$$f =  \\frac{U_e \u22c5 e + W_A + U_V \u22c5 e}{h}$$" )
                    );
                    FormulaSetup.addFormula(
                            "( 6.62607015E-34 * f - W_A - U_e * 1.602176634E-19 ) / (1.602176634E-19)",
                            "$$U_V =  \\frac{h \u22c5 f - W_A - U_e \u22c5 e}{e}$$",
                            formulaIndex, "U_V"
                    );
                } else {
                    // U_e * e = h * f - W_A
                    formulaIndex.put("U_e", new Formula(
                            "( (6.62607015E-34 * f) - W_A ) / 1.602176634E-19",
                            "$$U_e = \\frac{h \u22c5 f - W_A}{e}$$" )
                    );
                    // The charge is a literal here for the same reason as elsewhere: e in the
                    // expression would be the built-in constant.
                    formulaIndex.put("W_A", new Formula(
                            "(6.62607015E-34 * f) - (U_e * 1.602176634E-19)",
                            "$$W_A = h \u22c5 f - U_e \u22c5 e$$" )
                    );
                    FormulaSetup.addFormula(
                            "( U_e * 1.602176634E-19 + W_A) / (6.62607015E-34)",
                            "$$f =  \\frac{U_e \u22c5 e + W_A}{h}$$",
                            formulaIndex, "f"
                    );
                }
                break;
            }
            // Versuch: Der Transformator
            case "transformator.MainTransformator": {
                //Is * n_s = Ip * n_p
                formulaIndex.put("I_s", new Formula(
                        "(I_p * n_p) / n_s",
                        "$$I_S = \\frac{I_P \u22c5 n_P}{n_S}$$" )
                );
                // Current ratio in four forms: I_p = 2, n_p = 100 and n_s = 50 give I_s = 4.
                formulaIndex.put("I_p", new Formula(
                        "(I_s * n_s) / n_p",
                        "$$I_P = \\frac{I_S \u22c5 n_S}{n_P}$$" )
                );
                formulaIndex.put("n_p", new Formula(
                        "(I_s * n_s) / I_p",
                        "$$n_P = \\frac{I_S \u22c5 n_S}{I_P}$$" )
                );
                formulaIndex.put("n_s", new Formula(
                        "(I_p * n_p) / I_s",
                        "$$n_S = \\frac{I_P \u22c5 n_P}{I_s}$$" )
                );

                //Us / n_s = Up / n_p
                formulaIndex.put("U_s", new Formula(
                        "(U_p * n_s) / n_p",
                        "$$U_S = \\frac{U_P \u22c5 n_S}{n_P}$$" )
                );
                // Voltage ratio. n_s and n_p each get a second candidate from it, so a missing
                // turn count can come from either the currents or the voltages.
                formulaIndex.put("U_p", new Formula(
                        "(U_s * n_p) / n_s",
                        "$$U_P = \\frac{U_S \u22c5 n_P}{n_S}$$" )
                );
                formulaIndex.put("n_s", new Formula(
                        "(U_s * n_p) / U_p",
                        "$$n_S = \\frac{U_S \u22c5 n_P}{U_P}$$" )
                );
                FormulaSetup.addFormula(
                        "(U_p * n_s) / U_s",
                        "$$n_P = \\frac{U_P \u22c5 n_S}{U_s}$$",
                        formulaIndex, "n_p"
                );
                break;
            }
            // Versuch: Generator
            case "generator.MainGenerator": {
                //U_ind = n * B * A * ω * sin(ω * t)
                formulaIndex.put("U_ind", new Formula(
                        "n * B * A * small_omega * sinr(small_omega*t)",
                        "$$U_{ind} = n \u22c5 \\vec B \u22c5 \\vec A \u22c5 \\vec \\omega \u22c5 sin(\\vec \\omega \u22c5 t)$$" )
                );
                // Every rearrangement keeps sinr(ω·t), so ω·t is in radians. For example, n = 100,
                // B = 0.1, A = 0.01, small_omega = 10 and sinr(ω·t) = 1 give U_ind = 1.
                formulaIndex.put("n", new Formula(
                        "U_ind / (B * A * small_omega * sinr(small_omega*t) )",
                        "$$n = \\frac{U_{ind}}{\\vec B \u22c5 \\vec A \u22c5 \\vec \\omega \u22c5 sin(\\vec \\omega \u22c5 t)}$$" )
                );
                formulaIndex.put("B", new Formula(
                        "U_ind / (n * A * small_omega * sinr(small_omega*t) )",
                        "$$\\vec B = \\frac{U_{ind}}{n \u22c5 \\vec A \u22c5 \\vec \\omega \u22c5 sin(\\vec \\omega \u22c5 t)}$$")
                );
                formulaIndex.put("A", new Formula(
                        "U_ind / (n * B * small_omega * sinr(small_omega*t) )",
                        "$$\\vec A = \\frac{U_{ind}}{\\vec B \u22c5 n \u22c5 \\vec \\omega \u22c5 sin(\\vec \\omega \u22c5 t)}$$")
                );
                // asinr returns angles between -π/2 and π/2, so t falls between -π/(2ω) and
                // π/(2ω), even when later times give the same voltage.
                FormulaSetup.addFormula(
                        "asinr( U_ind / (n * B * A * small_omega) ) / small_omega",
                        "$$t = \\arcsin\\left(\\frac{U_{ind}}{n \u22c5 \\vec B \u22c5 \\vec A \u22c5 \\vec \\omega}\\right) \u22c5 \\frac{1}{\\vec \\omega}$$",
                        formulaIndex, "t"
                );
                break;
            }
            // Versuch: Impuls
            case "impuls.MainImpuls": {
                // Extended mode models an elastic collision with separate after-speeds v_1_later
                // and v_2_later. The other branch models a perfectly inelastic one with a shared
                // v_later plus an energy-loss formula E.
                if(useExtended){
                    // M_1, m, v
                    formulaIndex.put("p_1_previous", new Formula(
                            "m_1 * v_1_previous",
                            "$$\\vec p_1 = m_1 \u22c5 \\vec v_1$$" )
                    );
                    formulaIndex.put("m_1", new Formula(
                            "p_1_previous / v_1_previous",
                            "$$m_1 = \\frac{\\vec p_1}{\\vec v_1}$$" )
                    );
                    formulaIndex.put("v_1_previous", new Formula(
                            "p_1_previous / m_1",
                            "$$\\vec v_1 = \\frac{\\vec p_1}{m_1}$$" )
                    );
                    // M_1, m, v
                    formulaIndex.put("p_1_later", new Formula(
                            "m_1 * v_1_later",
                            "$$\\vec p_1' = m_1 \u22c5 \\vec v_1'$$" )
                    );
                    formulaIndex.put("m_1", new Formula(
                            "p_1_later / v_1_later",
                            "$$m_1 = \\frac{\\vec p_1'}{\\vec v_1'}$$" )
                    );
                    formulaIndex.put("v_1_later", new Formula(
                            "p_1_later / m_1",
                            "$$\\vec v_1' = \\frac{\\vec p_1'}{m_1}$$" )
                    );
                    // M_2, m, v
                    formulaIndex.put("p_2_previous", new Formula(
                            "m_2 * v_2_previous",
                            "$$\\vec p_2 = m_2 \u22c5 \\vec v_2$$" )
                    );
                    formulaIndex.put("m_2", new Formula(
                            "p_2_previous / v_2_previous",
                            "$$m_2 = \\frac{\\vec p_2}{\\vec v_2}$$" )
                    );
                    formulaIndex.put("v_2_previous", new Formula(
                            "p_2_previous/ m_2",
                            "$$\\vec v_2 = \\frac{\\vec p_2}{m_2}$$" )
                    );
                    // p_after_2
                    formulaIndex.put("p_2_later", new Formula(
                            "m_2 * v_2_later",
                            "$$\\vec p_2' = m_2 \u22c5 \\vec v_2'$$" )
                    );
                    formulaIndex.put("m_2", new Formula(
                            "p_2_later / v_2_later",
                            "$$m_2 = \\frac{\\vec p_2'}{\\vec v_2'}$$" )
                    );
                    formulaIndex.put("v_2_later", new Formula(
                            "p_2_later / m_2",
                            "$$\\vec v_2' = \\frac{\\vec p_2'}{m_2}$$" )
                    );

                    // elastic collision
                    formulaIndex.put("v_1_later", new Formula(
                            "( v_1_previous * (m_1 - m_2) + (2 * m_2 * v_2_previous) ) / (m_1 + m_2)",
                            "$$\\vec v_1' = \\frac{\\vec v_1 (m_1 - m_2) + 2m_2 \\vec v_2}{m_1 + m_2}$$" )
                    );
                    // This candidate for v_1_previous divides by m_1 - m_2, so it has no defined
                    // result for equal masses. For the elastic form above, m_1 = 1, m_2 = 3,
                    // v_1_previous = 4 and v_2_previous = 0 give v_1_later = (4·(-2) + 0) / 4 =
                    // -2.
                    formulaIndex.put("v_1_previous", new Formula(
                            "( v_1_later * (m_1 + m_2) - (2 * m_2 * v_2_previous) ) / (m_1 - m_2)",
                            "$$\\vec v_1 = \\frac{\\vec v_1' (m_1 + m_2) - 2m_2 \\vec v_2}{m_1 - m_2}$$" )
                    );
                    formulaIndex.put("v_2_previous", new Formula(
                            "( v_1_later * (m_1 + m_2) - v_1_previous * (m_1 - m_2) ) / (2 * m_2)",
                            "$$\\vec v_2 = \\frac{\\vec v_1' (m_1 + m_2) - \\vec v_1 (m_1 - m_2)}{2m_2}$$" )
                    );
                    // m_1 from the first body's speeds, divided by v_1_later - v_1_previous. With
                    // the numbers above, (0 - (-2)·3 - 4·3) / (-2 - 4) = -6 / -6 = 1.
                    formulaIndex.put("m_1", new Formula(
                            "( 2 * m_2 * v_2_previous - v_1_later * m_2 - v_1_previous * m_2 ) / (v_1_later - v_1_previous)",
                            "$$m_1 = \\frac{2 \\vec v_2 m_2 - \\vec v_1' m_2 - \\vec v_1 m_2}{\\vec v_1' - \\vec v_1}$$" )
                    );
                    formulaIndex.put("m_2", new Formula(
                            "( m_1 * (v_1_previous - v_1_later ) ) / (v_1_later + v_1_previous - 2* v_2_previous)",
                            "$$m_2 = \\frac{m_1 (\\vec v_1 - \\vec v_1')}{\\vec v_1' + \\vec v_1 - 2 \\vec v_2}$$" )
                    );
                    formulaIndex.put("v_2_later", new Formula(
                            "( v_2_previous * (m_2 - m_1) + (2 * m_1 * v_1_previous) ) / (m_1 + m_2)",
                            "$$\\vec v_2' = \\frac{\\vec v_2(m_2 - m_1) + 2m_1 \\vec v_1}{m_1 + m_2}$$" )
                    );
                    formulaIndex.put("m_1", new Formula(
                            "( m_2 * (v_2_previous - v_2_later) ) / (v_2_later + v_2_previous - 2* v_1_previous)",
                            "$$m_1 = \\frac{m_2(\\vec v_2 - \\vec v_2')}{\\vec v_2' + \\vec v_2 - 2 \\vec v_1}$$")
                    );
                    formulaIndex.put("m_2", new Formula(
                            "( m_1 * (2* v_1_previous - v_2_previous - v_2_later) ) / (v_2_later - v_2_previous)",
                            "$$m_2 = \\frac{m_1(2 \\vec v_1 - \\vec v_2' - \\vec v_2)}{\\vec v_2' - \\vec v_2}$$" )
                    );
                    formulaIndex.put("v_2_previous", new Formula(
                            "( v_2_later * (m_1 + m_2) - (2 * m_1 * v_1_previous) ) / (m_2 - m_1)",
                            "$$\\vec v_2 = \\frac{\\vec v_2' (m_1 + m_2) - 2m_1 \\vec v_1}{m_2 - m_1}$$" )
                    );
                    // The closing candidate for v_1_previous uses the second body's speeds, so
                    // v_1_previous has four candidates in this branch.
                    FormulaSetup.addFormula(
                            "( v_2_later * (m_1 + m_2) - v_2_previous * (m_2 - m_1) ) / (2 *m_1)",
                            "$$\\vec v_1 = \\frac{\\vec v_2' (m_1 + m_2) - \\vec v_2(m_2 - m_1)}{2 m_1}$$",
                            formulaIndex, "v_1_previous"
                    );
                }else{
                    formulaIndex.put("p_1_previous", new Formula(
                            "m_1 * v_1_previous",
                            "$$\\vec p_1 = m_1 \u22c5 \\vec v_1$$" )
                    );
                    formulaIndex.put("m_1", new Formula(
                            "p_1_previous / v_1_previous",
                            "$$m_1 = \\frac{\\vec p_1}{\\vec v_1}$$" )
                    );
                    formulaIndex.put("v_1_previous", new Formula(
                            "p_1_previous / m_1",
                            "$$\\vec v_1 = \\frac{\\vec p_1}{m_1}$$" )
                    );
                    formulaIndex.put("p_1_later", new Formula(
                            "m_1 * v_later",
                            "$$\\vec p'_1 = m_1 \u22c5 \\vec v'$$" )
                    );
                    formulaIndex.put("v_later", new Formula(
                            "p_1_later / m_1",
                            "$$\\vec v' = \\frac{\\vec p'_1}{m_1}$$" )
                    );
                    formulaIndex.put("m_1", new Formula(
                            "p_1_later / v_later",
                            "$$m_1 = \\frac{\\vec p'_1}{\\vec v'}$$" )
                    );
                    formulaIndex.put("p_2_previous", new Formula(
                            "m_2 * v_2_previous",
                            "$$\\vec p_2 = m_2 \u22c5 \\vec v_2$$" )
                    );
                    formulaIndex.put("m_2", new Formula(
                            "p_2_previous / v_2_previous",
                            "$$m_2 = \\frac{\\vec p_2}{\\vec v_2}$$" )
                    );
                    formulaIndex.put("v_2_previous", new Formula(
                            "p_2_previous/ m_2",
                            "$$\\vec v_2 = \\frac{\\vec p_2}{m_2}$$" )
                    );
                    // p_after_2
                    formulaIndex.put("p_2_later", new Formula(
                            "m_2 * v_later",
                            "$$\\vec p'_2 = m_2 \u22c5 \\vec v'$$" )
                    );
                    formulaIndex.put("v_later", new Formula(
                            "p_2_later / m_2",
                            "$$\\vec v' = \\frac{\\vec p'_2}{m_2}$$" )
                    );
                    formulaIndex.put("m_2", new Formula(
                            "p_2_later / v_later",
                            "$$m_2 = \\frac{\\vec p'_2}{\\vec v'}$$" )
                    );
                    //r = 0 --> inelastisch
                    formulaIndex.put("v_later", new Formula(
                            "( (m_1 * v_1_previous) + (m_2 * v_2_previous) ) / (m_1 + m_2)",
                            "$$\\vec v_1' = \\vec v_2' = \\frac{m_1 \\vec v_1 + m_2 \\vec v_2}{m_1 + m_2}$$" )
                    );
                    // Example for the shared velocity: m_1 = 2, v_1_previous = 3, m_2 = 1 and
                    // v_2_previous = 0 give v_later = 6/3 = 2. This form then recovers m_1 = (0 -
                    // 2) / (2 - 3) = 2.
                    formulaIndex.put("m_1", new Formula(
                            "( (m_2 * v_2_previous) - (m_2 * v_later) ) / (v_later - v_1_previous)",
                            "$$m_1 = \\frac{m_2 \\vec v_2 - m_2 \\vec v'}{\\vec v' - \\vec v_1}$$" )
                    );
                    formulaIndex.put("m_2", new Formula(
                            "( (v_later * m_1) - (m_1 * v_1_previous) ) / (v_2_previous - v_later)",
                            "$$m_2 = \\frac{\\vec v' m_1 - m_1 \\vec v_1}{\\vec v_2 - \\vec v'}$$" )
                    );
                    formulaIndex.put("v_1_previous", new Formula(
                            "( (v_later * (m_1+m_2) ) - (m_2 * v_2_previous) ) / (m_1)",
                            "$$\\vec v_1 = \\frac{\\vec v' (m_1 + m_2) - m_2 \\vec v_2}{m_1}$$" )
                    );
                    formulaIndex.put("v_2_previous", new Formula(
                            "( (v_later * (m_1+m_2) ) - (m_1 * v_1_previous) ) / (m_2)",
                            "$$\\vec v_2 = \\frac{\\vec v' (m_1 + m_2) - m_1 \\vec v_1}{m_2}$$" )
                    );
                    //energy loss of the collision
                    formulaIndex.put("E", new Formula(
                            "0.5 * ( (m_1 * m_2) / ( m_1 + m_2 ) ) * (v_1_previous - v_2_previous) * (v_1_previous - v_2_previous)",
                            "$$\\Delta E = \\frac{1}{2}\u22c5\\frac{m_1 \u22c5 m_2}{m_1 + m_2}\u22c5(\\vec v_1 - \\vec v_2)^2$$" )
                    );
                    // sqrt(E) / ((1/sqrt(2))·sqrt(μ)) equals sqrt(2E/μ), where μ = m_1·m_2/(m_1 +
                    // m_2). Only the positive root is taken, so v_1_previous is never below
                    // v_2_previous. With E = 3, m_1 = 2, m_2 = 1 and v_2_previous = 0: μ = 2/3, so
                    // v_1_previous = sqrt(9) = 3.
                    formulaIndex.put("v_1_previous", new Formula(
                            " ( sqrt(E) / ( (1/sqrt(2)) * (sqrt( (m_1 * m_2 ) / (m_1 + m_2) )) ) ) + v_2_previous",
                            "$$\\vec v_1 = \\sqrt{\\frac{2\u22c5E (m_1 + m_2)}{m_1 \u22c5 m_2}} + \\vec v_2$$" )
                    );
                    // Mirror of the previous form with the negative root, so v_2_previous is never
                    // above v_1_previous.
                    formulaIndex.put("v_2_previous", new Formula(
                            " ( -sqrt(E) / ( (1/sqrt(2)) * (sqrt( (m_1 * m_2 ) / (m_1 + m_2) )) ) ) + v_1_previous",
                            "$$\\vec v_2 = - \\sqrt{\\frac{2\u22c5E (m_1 + m_2)}{m_1 \u22c5 m_2}} + \\vec v_1$$" )
                    );
                    // With x = 2E/(v_1_previous - v_2_previous)², m_1 = x·m_2/(m_2 - x). With E =
                    // 3, a speed difference of 3 and m_2 = 1: x = 2/3, so m_1 = (2/3)/(1/3) = 2.
                    formulaIndex.put("m_1", new Formula(
                            "((2*E/ ( (v_1_previous - v_2_previous) * (v_1_previous - v_2_previous) ) ) * m_2) / (m_2 - (2*E/ ( (v_1_previous - v_2_previous) * (v_1_previous - v_2_previous) ) ))",
                            "$$m_1 = \\frac{\\frac{2\u22c5E\u22c5m_2}{(v_1-v_2)^2}}{m_2 - \\frac{2\u22c5E}{(v_1-v_2)^2}}$$" )
                    );
                    FormulaSetup.addFormula(
                            "((2*E/ ( (v_1_previous - v_2_previous) * (v_1_previous - v_2_previous) )) * m_1) / (m_1 - (2*E/ ( (v_1_previous - v_2_previous) * (v_1_previous - v_2_previous) ) ))",
                            "$$m_2 = \\frac{\\frac{2\u22c5E\u22c5m_1}{(v_1-v_2)^2}}{m_1 - \\frac{2\u22c5E}{(v_1-v_2)^2}}$$",
                            formulaIndex, "m_2"
                    );
                }
                break;
            }
            // Versuch: Wellenwanne
            case "wellenwanne.MainWellenwanne": {
                //lambda = v / f => v = f * λ
                formulaIndex.put("v", new Formula(
                        "f * lambda",
                        "$$\\vec v = \\lambda \u22c5 f$$" )
                );
                // f has three candidates here: from v and lambda, from T, and from small_omega.
                formulaIndex.put("f", new Formula(
                        "v / lambda",
                        "$$f = \\frac{\\vec v}{\\lambda}$$" )
                );
                formulaIndex.put("lambda", new Formula(
                        "v / f",
                        "$$\\lambda = \\frac{\\vec v}{f}$$" )
                );
                //T = 1/f => f = 1/T
                formulaIndex.put("f", new Formula(
                        "1 / T",
                        "$$f = \\frac{1}{T}$$" )
                );
                formulaIndex.put("T", new Formula(
                        "1 / f",
                        "$$T = \\frac{1}{f}$$" )
                );
                //ω = 2 * PI * f
                formulaIndex.put("small_omega", new Formula(
                        "2 * PI * f",
                        "$$\\vec \\omega = 2 \u22c5 \\pi \u22c5 f$$" )
                );
                formulaIndex.put("f", new Formula(
                        "small_omega / (2 * PI) ",
                        "$$f = \\frac{\\vec \\omega}{2\\pi}$$" )
                );
                // W(t) = 2 u cos((φ1-φ2)/2) sin(ωt + (φ1+φ2)/2)
                formulaIndex.put("W_t", new Formula(
                        "2 * u * cosr(0.5 * phaseI - 0.5 * phaseII) * sinr(small_omega * t + 0.5 * phaseI + 0.5 * phaseII)",
                        "$$ W(t) = 2 \\hat u \u22c5 cos\\left(\\frac{\\phi_1 - \\phi_2}{2}\\right) \u22c5 sin\\left(\\vec \\omega \u22c5 t + \\frac{\\phi_1 + \\phi_2}{2}\\right)$$" )
                );
                // Amplitude from the superposition of two waves. phaseI and phaseII enter halved
                // and in radians through cosr and sinr. With both phases 0 and ω·t = π/2, the
                // cosine factor is 1 and the sine factor is 1, so u = 1 gives W_t = 2.
                FormulaSetup.addFormula(
                        "W_t / ( 2 * cosr(0.5 * phaseI - 0.5 * phaseII) * sinr(small_omega * t + 0.5 * phaseI + 0.5 * phaseII) )",
                        "$$ \\hat u = \\frac{W(t)}{2 \u22c5 cos\\left(\\frac{\\phi_1 - \\phi_2}{2}\\right) \u22c5 sin\\left(\\vec \\omega \u22c5 t + \\frac{\\phi_1 + \\phi_2}{2}\\right)}$$",
                        formulaIndex, "u"
                );
                break;
            }
            // Versuch: Vektoren
            case "vektoren.MainVektoren": {
                // Law of cosines in the form c² = a² + b² + 2ab·cos α, with α in degrees because
                // cos has no r suffix. vector_a = 3, vector_b = 4 and vector_alpha = 90 give 5.
                formulaIndex.put("vector_a_b_total", new Formula(
                        "sqrt( vector_a*vector_a + vector_b*vector_b + 2 * vector_b * vector_a * cos(vector_alpha))",
                        "$$\\vec c = \\sqrt{\\vec a ^ 2 + \\vec b ^ 2 + 2 \u22c5 \\vec a \u22c5 \\vec b \u22c5 cos(\\alpha)}$$" )
                );
                // Only the + branch of the ± shown in the LaTeX is computed. With vector_b = 4,
                // vector_alpha = 90 and a total of 5, this gives -0 + sqrt(25 - 16) = 3.
                formulaIndex.put("vector_a", new Formula(
                        "-vector_b * cos(vector_alpha) + sqrt( cos(vector_alpha)*cos(vector_alpha) * vector_b*vector_b + vector_a_b_total * vector_a_b_total - (vector_b * vector_b))",
                        "$$\\vec a = - \\vec b \u22c5 cos(\\alpha) \\pm \\sqrt{\\vec b ^ 2 \u22c5 cos(\\alpha) ^ 2 + \\vec c^2 - \\vec b^2}$$" )
                );
                formulaIndex.put("vector_b", new Formula(
                        "-vector_a * cos(vector_alpha) + sqrt( cos(vector_alpha)*cos(vector_alpha) * vector_a*vector_a + vector_a_b_total * vector_a_b_total - (vector_a * vector_a))",
                        "$$\\vec b = - \\vec a \u22c5 cos(\\alpha) \\pm \\sqrt{\\vec a ^ 2 \u22c5 cos(\\alpha) ^ 2 + \\vec c^2 - \\vec a^2}$$" )
                );
                // The angle comes out in degrees as 180 - acos(...). With sides 3, 4 and 5, the
                // acos argument is (9 + 16 - 25)/24 = 0, acos gives 90, and vector_alpha = 90.
                FormulaSetup.addFormula(
                        "180-acos( (vector_a*vector_a + vector_b*vector_b - vector_a_b_total*vector_a_b_total)/(2*vector_a*vector_b) )",
                        "$$\\alpha = 180-\\arccos\\left(\\frac{a^2+b^2-c^2}{2ab}\\right)$$",
                        formulaIndex,
                        "vector_alpha"
                );
                break;
            }
            // Versuch: Beschleunigung
            case "beschleunigung.MainBeschleunigung": {
                //1) const geschwindigkeit
                if(useExtended) {
                    //v = s / t!
                    formulaIndex.put("v", new Formula(
                            "s_vector / t",
                            "$(v = const.)$ $$\\vec v = \\frac{\\vec s}{t}$$" )
                    );
                    // Extended mode treats v as constant (s = v·t). The other branch uses uniform
                    // acceleration from rest. The LaTeX carries a text marker saying which case
                    // applies.
                    formulaIndex.put("s_vector", new Formula(
                            "v * t",
                            "$(v = const.)$ $$\\vec s = v \u22c5 t$$" )
                    );
                    FormulaSetup.addFormula(
                            "s_vector / v",
                            "$(v = const.)$ $$ t = \\frac{\\vec s}{\\vec v}$$",
                            formulaIndex,
                            "t"
                    );
                }else{
                    //2) veränderliche Geschwindigkeit
                    //v = a * t!
                    formulaIndex.put("v", new Formula(
                            "a * t",
                            "$(v \\neq const.)$ $$\\vec v = \\vec a \u22c5 t$$" )
                    );
                    formulaIndex.put("a", new Formula(
                            "v / t",
                            "$(v \\neq const.)$ $$\\vec a = \\frac{\\vec v}{t}$$" )
                    );
                    formulaIndex.put("t", new Formula(
                            "v / a",
                            "$(v \\neq const.)$ $$t = \\frac{\\vec v}{\\vec a}$$" )
                    );
                    // Distance under uniform acceleration: a = 2 and t = 3 give s_vector = 9.
                    formulaIndex.put("s_vector", new Formula(
                            "0.5 * a * t * t",
                            " $(v \\neq const.)$ $$\\vec s = \\frac{1}{2} \u22c5 \\vec a \u22c5 t^2$$" )
                    );
                    formulaIndex.put("a", new Formula(
                            "(2*s_vector) / (t*t)",
                            " $(v \\neq const.)$ $$\\vec a = \\frac{2 \\vec s}{t^2}$$" )
                    );
                    // The closing t formula inverts the one above: s_vector = 9 and a = 2 give
                    // sqrt(9) = 3. t also has the v / a candidate.
                    FormulaSetup.addFormula(
                            "sqrt((2*s_vector) / a)",
                            " $(v \\neq const.)$ $$t = \\sqrt{\\frac{2 \\vec s}{\\vec a}}$$",
                            formulaIndex, "t"
                    );
                }
                break;
            }
            // Versuch: Elektromagnetische Induktion
            case "leiterschleife.MainLeiterschleife": {
                //Φ = B * A
                formulaIndex.put("Phi", new Formula(
                    "B * A",
                    "$$\\Phi = \\vec B \u22c5 \\vec A$$" )
                );
                // The flux Phi = B·A feeds the induction law below. Both B and A can be recovered
                // from Phi.
                formulaIndex.put("B", new Formula(
                    "Phi / A",
                    "$$\\vec B = \\frac{\\Phi}{\\vec A}$$" )
                );
                formulaIndex.put("A", new Formula(
                    "Phi / B",
                    "$$\\vec A = \\frac{\\Phi}{\\vec B}$$")
                );

                //U_ind = -n * (ΔΦ / Δt)
                formulaIndex.put("U_ind", new Formula(
                        "(-n * Phi) / t",
                        "$$U_{ind} = -n \u22c5 \\frac{\\Delta \\Phi}{\\Delta t}$$" )
                );
                // The induction law treats Phi and t as the changes ΔΦ and Δt shown in the LaTeX.
                // The sign is negative for positive inputs: n = 10, Phi = 0.2 and t = 0.5 give
                // U_ind = -4, and this form returns t = -2 / -4 = 0.5.
                formulaIndex.put("t", new Formula(
                        "(-n * Phi) / U_ind",
                        "$$\\Delta t = -n \u22c5 \\frac{\\Delta \\Phi}{U_{ind}}$$" )
                );
                formulaIndex.put("n", new Formula(
                        "(-U_ind * t) / Phi",
                        "$$n = \\frac{- U_{ind} \u22c5 \\Delta t}{\\Delta \\Phi}$$" )
                );
                FormulaSetup.addFormula(
                        "(-U_ind * t) / n",
                        "$$\\Delta \\Phi = \\frac{- U_{ind} \u22c5 \\Delta t}{n}$$",
                        formulaIndex, "Phi"
                );
                break;
            }
            // Versuch: Doppelspalt
            case "doppelspalt.MainDoppelspalt": {
                //v = λ*f; f = 1/T
                formulaIndex.put("v", new Formula(
                        "f * lambda",
                        "$$\\vec v = \\lambda \u22c5 f$$" )
                );
                // Same wave and period relations as the ripple-tank case, plus the fringe spacing
                // d_k. lambda gets a second candidate from the fringe geometry.
                formulaIndex.put("f", new Formula(
                        "v / lambda",
                        "$$f = \\frac{\\vec v}{\\lambda}$$" )
                );
                formulaIndex.put("lambda", new Formula(
                        "v / f",
                        "$$\\lambda = \\frac{\\vec v}{f}$$" )
                );
                formulaIndex.put("f", new Formula(
                        "1 / T",
                        "$$f = \\frac{1}{T}$$" )
                );
                formulaIndex.put("T", new Formula(
                        "1 / f",
                        "$$T = \\frac{1}{f}$$" )
                );
                //d_k = (k * λ * l) / g
                formulaIndex.put("lambda", new Formula(
                        "(d_k * g) / (l_screen * k)",
                        "$$\\lambda = \\frac{d_k \u22c5 g}{l \u22c5 k}$$" )
                );
                // k = 1, lambda = 5E-7, l_screen = 2 and g = 1E-4 give d_k = 1E-6 / 1E-4 = 1E-2.
                formulaIndex.put("d_k", new Formula(
                        "(k * lambda  * l_screen) / (g)",
                        "$$d_k = \\frac{\\lambda \u22c5 l \u22c5 k}{g}$$" )
                );
                formulaIndex.put("k", new Formula(
                        "(d_k * g) / (l_screen * lambda)",
                        "$$k = \\frac{d_k \u22c5 g}{\\lambda \u22c5 l}$$" )
                );
                formulaIndex.put("g", new Formula(
                        "(k * lambda * l_screen) / (d_k)",
                        "$$g = \\frac{k \u22c5 \\lambda \u22c5 l}{d_k}$$" )
                );
                FormulaSetup.addFormula(
                        "(d_k * g) / (k * lambda)",
                        "$$l = \\frac{d_k \u22c5 g}{k \u22c5 \\lambda}$$",
                        formulaIndex, "l_screen"
                );
                break;
            }
            // Versuch: Bestimmung der spezif. Ladung von Elektronen mit einem Fadenstrahlrohr
            case "fadenstrahlrohr.MainFadenstrahlrohr": {
                //B = ( (n * I) / R ) * mü0 * (8 / sqrt(5)^3 )
                //R = ( (n * I) / B ) * mü0 * (8 / sqrt(5)^3 )
                //n = (B * R) / (mü0 * (8 / sqrt(5)^3 ) * I)
                //I = (B * R) / (mü0 * (8 / sqrt(5)^3 ) * n)
                formulaIndex.put("B", new Formula(
                        "(1.25663706212E-6 * 8 * n * I) / (R * 5^(3/2))",
                        "$$\\vec B = \\mu_0 \u22c5 \\frac{8}{\\sqrt{5}^3} \u22c5 \\frac{n}{R} \u22c5 I$$" )
                );
                // Coil-pair field with μ0 as a literal and 8/√5³ written as 8 / 5^(3/2). B has a
                // second candidate below from the beam radius and U_acc, where the electron mass
                // and charge appear as literals.
                formulaIndex.put("R", new Formula(
                        "(1.25663706212E-6 * 8 * n * I) / (B * 5^(3/2))",
                        "$$R = \\mu_0 \u22c5 \\frac{8}{\\sqrt{5}^3} \u22c5 \\frac{n}{\\vec B} \u22c5 I$$" )
                );
                formulaIndex.put("n", new Formula(
                        "( B * R * 5^(3/2) ) / (8 * 1.25663706212E-6 * I)",
                        "$$n = \\frac{\\vec B \u22c5 R \u22c5 \\sqrt{5}^3}{\\mu_0 \u22c5 8 \u22c5 I}$$" )
                );
                formulaIndex.put("I", new Formula(
                        "( B * R * 5^(3/2) ) / (8 * 1.25663706212E-6 * n)",
                        "$$I = \\frac{\\vec B \u22c5 R \u22c5 \\sqrt{5}^3}{\\mu_0 \u22c5 8 \u22c5 n}$$" )
                );
                //r = (1/B) * sqrt((2 * m * U)/e)
                //B = (1/r) * sqrt((2 * m * U)/e)
                formulaIndex.put("r", new Formula(
                        "(1 / B) * sqrt( (2 * 9.10938356E-31 * U_acc) / 1.602176634E-19 )",
                        "$$r = \\frac{1}{\\vec B} \u22c5 \\sqrt{\\frac{2 \u22c5 m_e \u22c5 U}{e}}$$" )
                );
                formulaIndex.put("B", new Formula(
                        "(1 / r) * sqrt( (2 * 9.10938356E-31 * U_acc) / 1.602176634E-19 )",
                        "$$\\vec B = \\frac{1}{r} \u22c5 \\sqrt{\\frac{2 \u22c5 m_e \u22c5 U}{e}}$$" )
                );
                // Inverts the radius formula: squaring r = (1/B)·sqrt(2·m_e·U/e) gives U = r²·B²·e
                // / (2·m_e).
                FormulaSetup.addFormula(
                        "(r * r * B * B * 1.602176634E-19) / (2 * 9.10938356E-31)",
                        "$$U = \\frac{r^2 \u22c5 B^2 \u22c5 e}{2 \u22c5 m_e}$$",
                        formulaIndex, "U_acc"
                );
                break;
            }
        }
        // Solving starts at depth 0 with the store just built. previousData is copied inside solve
        // and is not changed.
        result[0] = solve(varToSearchFor, previousData, formulaIndex, 0);

        Set<Formula> formulas = new LinkedHashSet<>(5);
        // Collects formulas from every depth layer, including layers left by earlier calls that
        // were not cleared. The LinkedHashSet drops a formula present in several layers, as
        // decided by Formula's equals and hashCode, and keeps the order values() yields.
        formulas.addAll(depthFormulas.values());
        result[1] = formulas;

        // Returns the instance's own set, not a copy, so later solves on this solver keep adding
        // to the set the caller holds.
        result[2] = this.unresolvedVars;

        return result;
    }
}
