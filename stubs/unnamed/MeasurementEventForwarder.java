// Stand-in for Google's measurement (analytics) SDK (not served here), as the app's code names it. There
// is no measurement service here, so no measurement event ever comes.
// Passes measurement events on to a bridge's listener.
package unnamed;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class MeasurementEventForwarder implements AppMeasurementSdk.OnEventListener {
    public MeasurementEventForwarder(MeasurementBridge bridge) {
    }
}
