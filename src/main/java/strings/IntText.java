/*
 * Turns an int into its decimal text: -42 gives "-42".
 */
package strings;

public final class IntText {

    public static String format(int value) {
        return String.valueOf(value);
    }
}
