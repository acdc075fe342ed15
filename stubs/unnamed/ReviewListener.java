// Stand-in for Play Core's in-app update (not served here), as the app's code names it. No screen
// checks for updates.
// Listens to the state of an update.
package unnamed;

public interface ReviewListener {
}
