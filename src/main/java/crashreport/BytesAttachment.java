package crashreport;

/** An attachment held in memory. */
public final class BytesAttachment extends CrashReport.Payload.ReportAttachment {
    public final String filename;
    public final byte[] contents;

    public BytesAttachment(String filename, byte[] contents) {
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
}
