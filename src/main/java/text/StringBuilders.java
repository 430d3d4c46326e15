package text;

public final class StringBuilders {

    /** A builder holding the parts, to append more to. */
    public static StringBuilder of(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }
}
