package unnamed;

import android.content.Context;

/**
 * Text building for the formula page: a string, a middle part and a second string.
 */
public class FormulaTextBuilder {
    public static void buildString(Context context, int firstRes, StringBuilder builder, String middle, int secondRes) {
        builder.append(context.getString(firstRes)).append(middle).append(context.getString(secondRes));
    }
}
