package unnamed;

import android.content.Context;

/**
 * Text building for the formula page: ends the row with a string between two parts.
 */
public class FormulaTextFinisher {
    public static String finish(StringBuilder builder, String before, Context context, int res, String after) {
        return builder.append(before).append(context.getString(res)).append(after).toString();
    }
}
