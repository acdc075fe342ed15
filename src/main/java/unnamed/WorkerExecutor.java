/*
 * Contract for running a WorkerTask and returning its value, called on worker threads.
 */
package unnamed;

import androidx.annotation.WorkerThread;

@WorkerThread
public interface WorkerExecutor {

    <T> T runTask(WorkerTask<T> task);

    interface WorkerTask<T> {
        T execute();
    }

}
