package transform;

/** Builds a component's value from the instances it depends on. */
public interface Converter {

    Object getValue(TransformInput input);
}
