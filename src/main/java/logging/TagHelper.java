package logging;

public final class TagHelper {
    /** Android log tags may be at most 23 characters long. */
    public static final int MAX_TAG_LENGTH = 23;

    /** The log tag of a class: its simple name, cut to the longest tag the log accepts. */
    public static String tagOf(Class<?> cls) {
        String name = cls.getSimpleName();
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }
}
