package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Text building for the formula page: appends a string and a separator, and hands back the
 * resources so that calls can be nested (the innermost appends first).
 */
public class ResourceStringJoiner {
    public static Resources join(Resources resources, int res, StringBuilder builder, String separator, Context context) {
        builder.append(resources.getString(res)).append(separator);
        return context.getResources();
    }
}
