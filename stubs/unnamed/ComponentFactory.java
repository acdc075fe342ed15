// Stand-in for Firebase's component internals as the app's code names them.
// A component factory: makes a component from the container.
package unnamed;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
