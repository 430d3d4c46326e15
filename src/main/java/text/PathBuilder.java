package text;

public final class PathBuilder {

    /** Appends each part to the builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
