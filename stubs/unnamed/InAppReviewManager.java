// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class InAppReviewManager {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public InAppReviewManager(ReviewService service) {
        this.service = service;
    }
}
