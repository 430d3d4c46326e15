package transform;

/** Hands a component factory the instances it depends on. */
public interface TransformInput {

    <T> T get(Class<T> type);
}
