package crashreport;

import java.io.InputStream;

/** The app log that goes with a crash report: as a stream, or gzipped as an attachment. */
public interface LogsDataSource {
    InputStream openStream();

    CrashReport.Payload.ReportAttachment getLogsFile();

    String getFileName();
}
