// Stand-in for Play Core's in-app update (not served here), as the app's code names it. No screen
// checks for updates.
// What the update check found.
package unnamed;

public interface ReviewRequest {
}
