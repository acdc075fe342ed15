// Stand-in for Firebase Crashlytics' report model (not served here), as the app's code names it: the
// builder a custom attribute may come from.
package unnamed;

public class AttributeBuilder {
}
