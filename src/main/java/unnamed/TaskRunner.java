/*
 * Bundles several small callbacks in one class: each constructor records a kind number and a
 * payload, and each interface method casts the payload to the type it needs. Only execute looks at
 * kind; the other methods assume the instance was built with the matching payload and throw a
 * ClassCastException otherwise.
 */
package unnamed;

import android.database.Cursor;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class TaskRunner implements WorkerExecutor.WorkerTask, EventStore.Function, StringStoreTask, Continuation {
	public final int kind;
	public final Object payload;

	public TaskRunner(CacheManager manager) {
		kind = 0;
		payload = manager;
	}

	public TaskRunner(ExecutorBundle bundle) {
		kind = 1;
		payload = bundle;
	}

	public TaskRunner(String url) {
		kind = 5;
		payload = url;
	}

	public TaskRunner(Map map) {
		kind = 2;
		payload = map;
	}

	public TaskRunner(CountDownLatch latch) {
		kind = 6;
		payload = latch;
	}

	public TaskRunner(Callback callback) {
		kind = 4;
		payload = callback;
	}

	@Override
	public Object apply(Object input) {
		Map groups = (Map)payload;
		Cursor cursor = (Cursor)input;

		// Group the rows' string pairs by the id in the first column
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			Set entries = (Set)groups.get(id);
			if (entries == null) {
				entries = new HashSet();
				groups.put(id, entries);
			}

			entries.add(new EventStore.Entry(cursor.getString(1), cursor.getString(2), null));
		}

		return null;
	}

	@Override
	public void storeString(Holder holder) {
		String value = (String) payload;
		((Storage) holder.get()).store(value);
	}

	@Override
	public Object execute() {
		switch (kind) {
			case 0:
				return ((CacheManager)payload).run();
			// Every kind other than 0 lands here, so the payload must be an ExecutorBundle.
			default:
				ExecutorBundle bundle = (ExecutorBundle) payload;
				for (TransportContext context : bundle.cache.loadContexts()) {
					bundle.database.schedule(context, 1);
				}

				return null;
		}
	}

	@Override
	public Object then(Task task) {
		// Ignores the task's result and only releases one count of the latch.
		CountDownLatch latch = (CountDownLatch) payload;
		latch.countDown();
		return null;
	}
}
