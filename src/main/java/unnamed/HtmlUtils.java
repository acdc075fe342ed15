package unnamed;

/**
 * Text building for the HTML and plain texts the screens show.
 */
public class HtmlUtils {

    /**
     * @return a new builder holding start
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
