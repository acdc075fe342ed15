// Stand-in for Google's measurement (analytics) SDK (not served here), as the app's code names it. There
// is no measurement service here, so no measurement event ever comes.
// The analytics connector and its listener.
package unnamed;

public class AnalyticsBridge {
    public interface EventListener {
    }
}
