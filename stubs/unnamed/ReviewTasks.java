// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
package unnamed;

public class ReviewTasks {
    public static <T> ReviewTask<T> forException(Exception exception) {
        ReviewTask<T> task = new ReviewTask<>();
        task.setException(exception);
        return task;
    }
}
