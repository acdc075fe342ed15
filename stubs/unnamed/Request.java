// Stand-in for the image loader Glide's internals (not served here), as the app's code names them. No
// screen loads an image through them.
// One image request.
package unnamed;

public interface Request {
    void begin();

    void clear();

    void resume();

    boolean isRunning();

    boolean isCleared();

    boolean isFailed();

    boolean isAnyComplete();

    boolean isEqualTo(Request other);
}
