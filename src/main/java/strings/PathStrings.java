package strings;

public final class PathStrings {

    /** Appends each part to the builder and returns the whole text. */
    public static String build(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
