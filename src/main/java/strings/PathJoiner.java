package strings;

public final class PathJoiner {

    /** The parts joined in order, e.g. (dir, "/", "srcimg", ".png"). */
    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Appends a project id and the rest of the path to the builder and returns the path. */
    public static String joinId(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
