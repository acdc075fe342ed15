// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// A helper class of the review proxy, read only for its static field.
package unnamed;

public class ResourceIds {
    public static int defaultId;
}
