package encoding;

/** Turns a report object into the text that is stored and sent. */
public interface DataEncoder {
    String encode(Object value);
}
