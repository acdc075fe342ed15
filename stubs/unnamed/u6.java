// Stand-in for Firebase's component internals as the app's code names them (obfuscated names).
// A component factory: makes a component from the container.
package unnamed;

public interface u6 {
    Object a(s6 container);
}
