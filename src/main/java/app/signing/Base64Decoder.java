/*
 * Decodes standard Base64 text (A-Z, a-z, 0-9, '+', '/', with '=' padding) into bytes, using
 * lookup tables built once at class load. decode first filters out every other character. It then
 * sizes the output from the filtered length and its padding, converts each four-character group
 * except the last in a loop, and writes the last group's one to three bytes at the end of the
 * array.
 */
package app.signing;

import java.util.Arrays;

public final class Base64Decoder {
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Maps a char code below 256 to its 6-bit value, giving -1 for characters outside ALPHABET and
     * 0 for '='.
     */
    public static final int[] REVERSE_INDEX = new int[256]; // 反向字母表

    static {
        Arrays.fill(REVERSE_INDEX, -1);
        for (int i = 0, iS = ALPHABET.length; i < iS; i++) REVERSE_INDEX[ALPHABET[i]] = i;
        REVERSE_INDEX['='] = 0;
    }

    /**
     * ASCII table used by decode: 'A'-'Z' give 0-25, 'a'-'z' give 26-51, '0'-'9' give 52-61, '+'
     * gives 62 and '/' gives 63; every other entry, '=' included, stays -1.
     */
    public static final byte[] DECODE_LOOKUP = new byte[128];

    static {
        for (int i = 0; i < 128; i++) {
            DECODE_LOOKUP[i] = -1; // Default to invalid
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            DECODE_LOOKUP[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_LOOKUP[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            DECODE_LOOKUP[i] = (byte) (i - '0' + 52);
        }
        DECODE_LOOKUP['+'] = 62;
        DECODE_LOOKUP['/'] = 63;
    }

    /**
     * The filtered text should have a length that is a multiple of four and at least two
     * characters, since the size formula reads the last two characters and divides by four.
     */
    public static byte[] decode(String s) {
        // Remove any characters not in the lookup table; the whole char value is checked
        StringBuffer validChars = new StringBuffer();
        for (int i = 0, n = s.length(); i < n; i++) {
            char b = s.charAt(i);
            // Testing b < 128 before indexing keeps chars above ASCII out of the 128-entry table;
            // line breaks and spaces are dropped here.
            boolean isValid = b == '=' || (b >= 0 && b < 128 && DECODE_LOOKUP[b] != -1);
            if (isValid) validChars.append(s.charAt(i));
        }
        // Update the input string to only valid characters
        s = validChars.toString();
        // Each four characters give three bytes, less one per trailing '='. For example, "TWE="
        // yields 4/4*3-1 = 2 bytes and "TQ==" yields 1.
        int decodedLength = (s.length() / 4) * 3 - (s.charAt(s.length() - 2) == '=' ? 2 : (s.charAt(s.length() - 1) == '=' ? 1 : 0));
        byte[] decodedBytes = new byte[decodedLength];

        int outputIndex = 0;
        int inputIndex = 0;

        // The strict < length-4 leaves the final group to the padding branches below; with 8
        // characters the loop runs once, at index 0, and stops at 4.
        while (inputIndex < s.length() - 4) {
            byte b1 = DECODE_LOOKUP[s.charAt(inputIndex++)];
            byte b2 = DECODE_LOOKUP[s.charAt(inputIndex++)];
            byte b3 = DECODE_LOOKUP[s.charAt(inputIndex++)];
            byte b4 = DECODE_LOOKUP[s.charAt(inputIndex++)];

            // The byte casts keep only the low eight bits of each shifted sum.
            decodedBytes[outputIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedBytes[outputIndex++] = (byte) ((b2 << 4) | (b3 >> 2));
            decodedBytes[outputIndex++] = (byte) ((b3 << 6) | b4);
        }

        // Handle padding
        if (s.charAt(s.length() - 2) == '=') { // Two padding characters
            // Two '=' mean the last group carries one byte, built from its first two characters.
            byte b1 = DECODE_LOOKUP[s.charAt(s.length() - 4)];
            byte b2 = DECODE_LOOKUP[s.charAt(s.length() - 3)];
            decodedBytes[decodedBytes.length - 1] = (byte) ((b1 << 2) | (b2 >> 4));
        } else if (s.charAt(s.length() - 1) == '=') { // One padding character
            // One '=' means two bytes, built from the group's first three characters.
            byte b1 = DECODE_LOOKUP[s.charAt(s.length() - 4)];
            byte b2 = DECODE_LOOKUP[s.charAt(s.length() - 3)];
            byte b3 = DECODE_LOOKUP[s.charAt(s.length() - 2)];
            decodedBytes[decodedBytes.length - 2] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedBytes[decodedBytes.length - 1] = (byte) ((b2 << 4) | (b3 >> 2));
        } else {
            // A full last group gives three bytes. For "TWFu" the values 19, 22, 5 and 46 give
            // (19<<2)|(22>>4)=77, (22<<4)|(5>>2)=353, cut to 97, and (5<<6)|46=366, cut to 110.
            byte b1 = DECODE_LOOKUP[s.charAt(s.length() - 4)];
            byte b2 = DECODE_LOOKUP[s.charAt(s.length() - 3)];
            byte b3 = DECODE_LOOKUP[s.charAt(s.length() - 2)];
            byte b4 = DECODE_LOOKUP[s.charAt(s.length() - 1)];
            decodedBytes[decodedBytes.length - 3] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedBytes[decodedBytes.length - 2] = (byte) ((b2 << 4) | (b3 >> 2));
            decodedBytes[decodedBytes.length - 1] = (byte) ((b3 << 6) | b4);
        }

        return decodedBytes;
    }


}
