package unnamed;

/**
 * Text building for the calculator's formula cards.
 */
public class ExpressionJoiner {
    /** @return the builder's text followed by a and b */
    public static String join(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
