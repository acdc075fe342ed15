// Stand-in for Firebase's component internals as the app's code names them (obfuscated names).
// The analytics component another component depends on.
package unnamed;

public class AnalyticsDependency {
}
