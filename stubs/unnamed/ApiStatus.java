// Stand-in for a Google Play services status as the app's code names it: a code, a message and a third
// number.
package unnamed;

public class ApiStatus {
    public ApiStatus(int code, String message, int flags) {
    }
}
