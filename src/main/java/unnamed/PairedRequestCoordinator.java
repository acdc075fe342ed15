/*
 * Runs two child requests as a pair under one shared lock: the alternate is started before the
 * primary, but only the primary's success or failure is passed to the optional parent and decides
 * isRunning, isCleared and isFailed. Each child's progress is an int state, starting at 3, the
 * value isCleared tests.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public class PairedRequestCoordinator implements RequestCoordinator, Request {
	@Nullable
	public final RequestCoordinator parent;
	public final Object requestLock;
	/**
	 * Both children must be assigned before begin, clear, resume or isAnyComplete, which call them
	 * without null checks.
	 */
	public volatile Request primaryRequest;
	public volatile Request alternateRequest;

	@GuardedBy("requestLock")
	public int primaryState = 3;

	@GuardedBy("requestLock")
	public int alternateState = 3;

	// Set while begin() runs so that a nested clear() keeps the primary request from starting
	@GuardedBy("requestLock")
	public boolean beginning;

	public PairedRequestCoordinator(Object requestLock, @Nullable RequestCoordinator parent) {
		this.requestLock = requestLock;
		this.parent = parent;
	}

	@Override
	public boolean isAnyComplete() {
		synchronized (requestLock) {
			return alternateRequest.isAnyComplete() || primaryRequest.isAnyComplete();
		}
	}

	@Override
	public boolean isEqualTo(Request o) {
		if (!(o instanceof PairedRequestCoordinator)) {
			return false;
		} else {
			PairedRequestCoordinator other = (PairedRequestCoordinator)o;
			// Reads the children outside the lock; two null children count as equal.
			boolean prEqual = primaryRequest == null ? other.primaryRequest == null : primaryRequest.isEqualTo(other.primaryRequest);
			return prEqual && (alternateRequest == null ? other.alternateRequest == null : alternateRequest.isEqualTo(other.alternateRequest));
		}
	}

	@Override
	public void onRequestSuccess(Request r) {
		synchronized (requestLock) {
			// Any request other than the primary is treated as the alternate.
			if (!r.equals(primaryRequest)) {
				alternateState = 5;
			} else {
				primaryState = 5;
				if (parent != null) {
					parent.onRequestSuccess(this);
				}
			}
		}
	}

	@Override
	public void clear() {
		synchronized (requestLock) {
			beginning = false;
			primaryState = 3;
			alternateState = 3;
			alternateRequest.clear();
			primaryRequest.clear();
		}
	}

	@Override
	public void onRequestFailed(Request r) {
		synchronized (requestLock) {
			// An alternate failure is only recorded; a primary failure goes to the parent and
			// clears an alternate that has not completed.
			if (r.equals(alternateRequest)) {
				alternateState = 4;
				return;
			}
			primaryState = 4;
			if (parent != null) {
				parent.onRequestFailed(this);
			}
			if (!RequestStates.isComplete(alternateState)) {
				alternateRequest.clear();
			}
		}
	}

	@Override
	public void resume() {
		synchronized (requestLock) {
			if(!RequestStates.isComplete(alternateState)) {
				alternateState = 1;
				alternateRequest.resume();
			}
			if(!RequestStates.isComplete(primaryState)) {
				primaryState = 1;
				primaryRequest.resume();
			}
		}
	}

	@Override
	public boolean canSetImage(Request r) {
		synchronized (requestLock) {
			boolean canSet = parent == null || parent.canSetImage(this);
			// Only the primary may set the image, and not while its state is 2.
			return canSet && r.equals(primaryRequest) && primaryState != 2;
		}
	}

	@Override
	public boolean canNotifyStatusChanged(Request r) {
		synchronized (requestLock) {
			boolean canNotify = parent == null || parent.canNotifyStatusChanged(this);
			// The nested isAnyComplete takes the same lock again, which Java monitors allow; once
			// either child completes, the primary stops reporting status.
			return canNotify && r.equals(primaryRequest) && !isAnyComplete();
		}
	}

	@Override
	public RequestCoordinator getRoot() {
		synchronized (requestLock) {
			return parent != null ? parent.getRoot() : this;
		}
	}

	@Override
	public boolean canNotifyCompleted(Request r) {
		synchronized (requestLock) {
			boolean canNotify = parent == null || parent.canNotifyCompleted(this);
			// The primary may always report completion, the alternate only while the primary has
			// not failed.
			return canNotify && (r.equals(primaryRequest) || primaryState != 4);
		}
	}

	@Override
	public boolean isCleared() {
		synchronized (requestLock) {
			return primaryState == 3;
		}
	}

	@Override
	public boolean isRunning() {
		synchronized (requestLock) {
			return primaryState == 1;
		}
	}

	@Override
	public void begin() {
		synchronized (requestLock) {
			beginning = true;

			try {
				// The alternate is started first, skipped if the primary has failed or the
				// alternate is already in state 1.
				if (primaryState != 4 && alternateState != 1) {
					alternateState = 1;
					alternateRequest.begin();
				}

				if (beginning && primaryState != 1) {
					primaryState = 1;
					primaryRequest.begin();
				}
			} finally {
				// Reset in finally so that a child's begin that throws does not leave the flag
				// set.
				beginning = false;
			}
		}
	}

	@Override
	public boolean isFailed() {
		synchronized (requestLock) {
			return primaryState == 4;
		}
	}
}
