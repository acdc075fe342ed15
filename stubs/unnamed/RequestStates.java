// Stand-in for the image loader Glide's internals (not served here), as the app's code names them. No
// screen loads an image through them.
// The states a coordinator keeps for its requests: 1 running, 2 paused, 3 cleared, 4 failed, 5 succeeded.
package unnamed;

public class RequestStates {
    /** A request is complete once it has failed or succeeded. */
    public static boolean isComplete(int state) {
        return state == 4 || state == 5;
    }
}
