// Stand-in for the image loader Glide's internals (not served here), as the app's code names them. No
// screen loads an image through them.
// Decides for the requests under it what each may do.
package unnamed;

public interface RequestCoordinator {
    boolean canSetImage(Request request);

    boolean canNotifyStatusChanged(Request request);

    boolean canNotifyCompleted(Request request);

    boolean isAnyComplete();

    void onRequestSuccess(Request request);

    void onRequestFailed(Request request);

    RequestCoordinator getRoot();
}
