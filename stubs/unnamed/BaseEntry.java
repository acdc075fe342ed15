// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// The base of the review service's Binder stub.
package unnamed;

public abstract class BaseEntry {
    public BaseEntry(String descriptor) {
    }
}
