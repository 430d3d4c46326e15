package app.text;

/** Builds strings out of parts with one StringBuilder. */
public final class StringOutline {

    /** Appends the parts to builder in order and returns the whole text. */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
