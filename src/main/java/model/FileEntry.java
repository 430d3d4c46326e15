/*
 * Carries one named byte attachment for a crash report, exposed through the getters that
 * CrashReport.Payload.ReportAttachment requires. The Builder takes both parts and rejects null at
 * each setter. build then checks that both were set before it creates the entry.
 */
package model;

import crashreport.CrashReport;

/** A file attached to a crash report: its name and its bytes. */
public final class FileEntry extends CrashReport.Payload.ReportAttachment {
    private final String filename;
    private final byte[] contents;

    /**
     * The public constructor skips the builder's null checks and stores the array itself, not a
     * copy.
     */
    public FileEntry(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public byte[] getContents() {
        return contents;
    }

    /** Both parts are required. */
    public static final class Builder {
        private String filename;
        private byte[] contents;

        public Builder setFilename(String filename) {
            if (filename == null) throw new NullPointerException("Null filename");
            this.filename = filename;
            return this;
        }

        public Builder setContents(byte[] contents) {
            if (contents == null) throw new NullPointerException("Null contents");
            this.contents = contents;
            return this;
        }

        public FileEntry build() {
            // Every missing part goes into one message: a builder given only a filename fails with
            // "Missing required properties: contents".
            if (filename == null || contents == null) {
                throw new IllegalStateException("Missing required properties:"
                        + (filename == null ? " filename" : "") + (contents == null ? " contents" : ""));
            }
            return new FileEntry(filename, contents);
        }
    }
}
