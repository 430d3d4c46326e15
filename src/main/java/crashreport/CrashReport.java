package crashreport;

/** A crash report as it is kept on disk and sent; its payload carries attached files. */
public abstract class CrashReport {

    /** The charset report text (ids, names) is read and written in. */
    public static final java.nio.charset.Charset UTF_8 = java.nio.charset.StandardCharsets.UTF_8;

    /** What travels with a report. */
    public abstract static class Payload {

        /** A file attached to a report: its name and its bytes. */
        public abstract static class ReportAttachment {
            public abstract String getFilename();

            public abstract byte[] getContents();
        }
    }
}
