// Stand-in for Firebase's component internals as the app's code names them (obfuscated names).
// The component container (wr is the one the app uses).
package unnamed;

public interface s6 {
}
