/*
 * Holds an Executor with a CacheManager, DataStore and WorkerExecutor so they travel as one group;
 * the constructor only stores the four references, which cannot be reassigned.
 */
package unnamed;

import java.util.concurrent.Executor;

/*
Groups an executor with the components passed along with it
 */

public class ExecutorBundle {

    public final Executor executor;
    public final CacheManager cache;
    public final DataStore database;
    public final WorkerExecutor guard;

    public ExecutorBundle(Executor executor, CacheManager cache, DataStore database,
                          WorkerExecutor guard) {
        this.executor = executor;
        this.cache = cache;
        this.database = database;
        this.guard = guard;
    }
}
