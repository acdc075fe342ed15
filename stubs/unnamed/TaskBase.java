// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// The base of a review request's callback: the service it was sent to and the task it completes.
package unnamed;

public abstract class TaskBase<T> {
    public TaskBase(ReviewService service, TaskSource<T> source) {
    }
}
