// Stand-in for Google's measurement (analytics) SDK (not served here), as the app's code names it. There
// is no measurement service here, so no measurement event ever comes.
package com.google.android.gms.measurement.api;

public class AppMeasurementSdk {
    /** Told of each measurement event. */
    public interface OnEventListener {
    }

    /** No event ever comes, so the listener is not kept. */
    public void registerOnMeasurementEventListener(OnEventListener listener) {
    }
}
