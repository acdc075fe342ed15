// Stand-in for Firebase's component internals as the app's code names them.
// The component container (ComponentRuntime is the one the app uses).
package unnamed;

public interface ComponentContainer {
}
