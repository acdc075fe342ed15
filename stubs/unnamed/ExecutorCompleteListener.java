// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// Hands a completed task to its listener on the given executor.
package unnamed;

import java.util.concurrent.Executor;

public class ExecutorCompleteListener<T> {
    public final Executor executor;
    public final ReviewCompleteListener listener;

    public ExecutorCompleteListener(Executor executor, ReviewCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onComplete(final ReviewTask<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
    }
}
