package unnamed;

/**
 * Text building for the calculator's result and the report model's texts.
 */
public class StringFormatter {
    /**
     * @return the builder's text, then separator, value, a space, unit and end, e.g.
     * "...$$s = " + "9" + " " + "m" + "$$"
     */
    public static String join(StringBuilder builder, String separator, String value, String unit, String end) {
        return builder.append(separator).append(value).append(' ').append(unit).append(end).toString();
    }

    /**
     * @return the builder's text, then value and end, e.g. "CustomAttribute{key=k, value=" + "v" + "}"
     */
    public static String build(StringBuilder builder, String value, String end) {
        return builder.append(value).append(end).toString();
    }
}
