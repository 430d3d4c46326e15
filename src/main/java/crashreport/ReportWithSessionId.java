/*
 * Immutable value pairing a crash report with its report file and session id.
 */
package crashreport;

import com.google.auto.value.AutoValue;

import java.io.File;

import crashreport.CrashReport;

@AutoValue
public abstract class ReportWithSessionId {
    public abstract CrashReport report();

    public abstract File reportFile();

    public abstract String sessionId();
}
