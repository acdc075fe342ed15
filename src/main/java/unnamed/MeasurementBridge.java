/*
 * On construction, registers with the measurement SDK a forwarder holding this bridge, through
 * which it can reach the stored listener.
 */
package unnamed;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class MeasurementBridge {
    public final AnalyticsBridge.EventListener listener;

    public MeasurementBridge(AppMeasurementSdk amp, AnalyticsBridge.EventListener listener) {
        this.listener = listener;
        amp.registerOnMeasurementEventListener(new MeasurementEventForwarder(this));
    }
}
