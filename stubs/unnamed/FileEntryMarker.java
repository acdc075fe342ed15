// Stand-in for Firebase Crashlytics' report model (not served here), as the app's code names it: a
// constructor's marker argument, never read.
package unnamed;

public final class FileEntryMarker {
}
