package unnamed;

/**
 * Text building for the calculator's result.
 */
public class StringFormatter {
    /**
     * @return the builder's text, then separator, value, a space, unit and end, e.g.
     * "...$$s = " + "9" + " " + "m" + "$$"
     */
    public static String join(StringBuilder builder, String separator, String value, String unit, String end) {
        return builder.append(separator).append(value).append(' ').append(unit).append(end).toString();
    }
}
