// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the component container under its obfuscated name: a(type) gets a component.
package unnamed;

public class wr implements ComponentContainer {
    private final ComponentRuntime runtime;

    public wr(ComponentRuntime runtime) {
        this.runtime = runtime;
    }

    public <T> T a(Class<T> type) {
        return runtime.get(type);
    }
}
