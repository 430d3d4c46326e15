package registry;

/** Values registered under a key. */
public final class Registry {

    /** One registered value; it prints as its key. */
    public static final class Entry {
        public final String key;
        public final Object value;

        public Entry(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
