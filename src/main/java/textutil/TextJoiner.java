package textutil;

public final class TextJoiner {

    /** Appends each part to the builder and returns the whole text. */
    public static String concat(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
