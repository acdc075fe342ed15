// Stand-in for the image loader Glide's internals (not served here), as the app's code names them. No
// screen loads an image through them.
package unnamed;

import java.util.Objects;

public class ObjectsUtil {
    /** True when both are null or a equals b. */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
