package unnamed;

import android.content.Context;

/**
 * Text building for the formula page: a label, then its formula.
 */
public class FormulaSetter {
    public static void setFormula(Context context, int labelRes, StringBuilder builder, String tex, FormulaView view) {
        view.setDisplayText(builder.append(context.getString(labelRes)).append(tex).toString());
    }
}
