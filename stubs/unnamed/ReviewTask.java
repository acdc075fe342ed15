// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// A review request's task: completes once, with a result or an exception, and then tells its
// listeners.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ReviewTask<T> {
    public final List<ExecutorCompleteListener<T>> listeners = new ArrayList<>();
    public boolean complete;
    public T result;
    public Exception exception;

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
        complete = true;
        notifyListeners();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        notifyListeners();
    }

    public void notifyListeners() {
        if (!complete) return;
        for (ExecutorCompleteListener<T> listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }
}
