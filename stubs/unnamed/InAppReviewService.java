// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// The Play Store's review service.
package unnamed;

import android.os.Bundle;

public interface InAppReviewService {
    void launchReviewFlow(String packageName, Bundle extras, ReviewCallback callback);
}
