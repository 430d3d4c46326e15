package chars;

/** Gives the character at an index. */
public interface CharSource {
    char getChar(int index);
}
