package crashreport;

/** A crash report as it is kept on disk and sent; its payload carries attached files. */
public abstract class CrashReport {

    /** What travels with a report. */
    public abstract static class Payload {

        /** A file attached to a report: its name and its bytes. */
        public abstract static class ReportAttachment {
            public abstract String getFilename();

            public abstract byte[] getContents();
        }
    }
}
