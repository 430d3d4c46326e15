package crash;

/**
 * One native library loaded in the crashed process, as a crash report lists it: its name, size,
 * build uuid and load address. Built with Builder from the report's JSON.
 */
public final class BinaryImage {
    public final String name;
    public final long size;
    public final String uuid;
    public final long baseAddress;

    public BinaryImage(String name, long size, String uuid, long baseAddress) {
        this.name = name;
        this.size = size;
        this.uuid = uuid;
        this.baseAddress = baseAddress;
    }

    public static final class Builder {
        public String name;
        public long size;
        public String uuid;
        public long baseAddress;

        public BinaryImage build() {
            if (name == null) {
                throw new IllegalStateException("Missing required properties: name");
            }
            return new BinaryImage(name, size, uuid, baseAddress);
        }
    }
}
