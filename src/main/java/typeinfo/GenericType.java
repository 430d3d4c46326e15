package typeinfo;

import app.typetoken.TypeToken;

/**
 * Captures the type argument of a subclass (FaqListType extends GenericType<List<FAQ>>) in the
 * inherited type field, for the JSON parser.
 */
public class GenericType<T> extends TypeToken<T> {
}
