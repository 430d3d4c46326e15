/*
 * Exposes optional log bytes as a logs data source: openStream returns them as a stream,
 * getLogsFile gzips them into a FileEntry named "logs_file", and getFileName names the source
 * "logs". When the bytes are null or empty, both openStream and getLogsFile return null.
 */
package crashreport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import model.FileEntry;
import crashreport.CrashReport;

public final class LogsSource implements LogsDataSource {
    @Nullable
    public final byte[] data;

    public LogsSource(@Nullable byte[] data) {
        this.data = data;
    }

    @Override
    @Nullable
    public InputStream openStream() {
        byte[] bytes = this.data;
        // Null and empty data are treated alike, so a stream is never opened over zero bytes.
        boolean empty = bytes == null || bytes.length == 0;
        return empty ? null : new ByteArrayInputStream(this.data);
    }

    @Override
    @Nullable
    public CrashReport.Payload.ReportAttachment getLogsFile() {
        byte[] bytes = this.data;
        boolean empty = bytes == null || bytes.length == 0;
        CrashReport.Payload.ReportAttachment rt;
        if (!empty) {
            byte[] compressed;
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                try {
                    GZIPOutputStream gos = new GZIPOutputStream(bos);

                    try {
                        gos.write(this.data);
                        // finish writes the gzip trailer before the buffer is copied; without it
                        // the copied bytes would be an incomplete archive.
                        gos.finish();
                        compressed = bos.toByteArray();
                    } catch (Throwable e) {
                        try {
                            gos.close();
                        } catch (Throwable e2) {
                            e.addSuppressed(e2);
                        }

                        throw e;
                    }

                    gos.close();
                } catch (Throwable ee) {
                    try {
                        bos.close();
                    } catch (Throwable e) {
                        ee.addSuppressed(e);
                    }

                    throw ee;
                }

                bos.close();
            } catch (IOException ioException) {
                compressed = null;
            }

            byte[] data = compressed;
            rt = data != null ? new FileEntry("logs_file", data) : null;
        } else {
            rt = null;
        }

        return rt;
    }

    @Override
    @NonNull
    public String getFileName() {
        return "logs";
    }
}
