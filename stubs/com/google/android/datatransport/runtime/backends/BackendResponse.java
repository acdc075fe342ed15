// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// A backend's answer to one request.
package com.google.android.datatransport.runtime.backends;

public class BackendResponse {
    public enum Status { OK, TRANSIENT_ERROR, FATAL_ERROR }

    public final Status status;
    public final long nextRequestWaitMillis;

    public BackendResponse(Status status, long nextRequestWaitMillis) {
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    /** The answer when no backend takes the events: they are dropped. */
    public static BackendResponse fatalError() {
        return new BackendResponse(Status.FATAL_ERROR, -1);
    }

    public Status getStatus() {
        return status;
    }

    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }
}
