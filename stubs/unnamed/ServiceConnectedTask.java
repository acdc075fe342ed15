// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// The request sent once the review service is connected; with no review service it fails.
package unnamed;

import com.google.android.play.core.review.ReviewException;

public class ServiceConnectedTask implements Runnable {
    public final TaskSource<?> result;

    public ServiceConnectedTask(ReviewService service, TaskSource<?> request, TaskSource<?> result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.task.setException(new ReviewException(-1));
    }
}
