package app.reflect;

/** Makes a new, empty collection each time create() is called. */
public interface ListFactory {
    Object create();
}
