// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
package unnamed;

import android.content.Context;

public class ReviewService {
    public static final TaskLogger logger = new TaskLogger("ReviewService");
    public final String packageName;
    /** Null: there is no Play Store to bind to. */
    public final ConnectionClient connection = null;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
    }
}
