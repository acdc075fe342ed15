// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// The side of a review task that completes it.
package unnamed;

public class TaskSource<T> {
    public final ReviewTask<T> task = new ReviewTask<>();
}
