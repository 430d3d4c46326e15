package events;

import transport.Encoding;

/** An event's payload bytes and the format they are written in. */
public final class EncodedPayload {
    public final Encoding encoding;
    public final byte[] bytes;

    public EncodedPayload(Encoding encoding, byte[] bytes) {
        if (encoding == null) throw new NullPointerException("encoding is null");
        if (bytes == null) throw new NullPointerException("bytes is null");
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
