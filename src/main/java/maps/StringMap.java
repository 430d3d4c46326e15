package maps;

import java.util.HashMap;

/** A map from string keys to string values. */
public class StringMap extends HashMap<String, String> {
}
