/*
 * Forwards a finished Task's result or exception into the TaskCompletionSource given at
 * construction, and returns null. The trySet calls leave an already completed source unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskCompletionHandler implements Continuation {
    public final TaskCompletionSource mTcs;

    public TaskCompletionHandler(TaskCompletionSource tcs) {
        this.mTcs = tcs;
    }

    @Override
    public Object then(@NonNull Task task) {
        if (task.isSuccessful()) {
            this.mTcs.trySetResult(task.getResult());
        } else {
            this.mTcs.trySetException(task.getException());
        }

        return null;
    }
}
