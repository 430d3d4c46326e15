/*
 * Concrete value for ReportWithSessionId that holds the three fields and compares, hashes and
 * prints all of them.
 */
package crashreport;

import java.io.File;

import crashreport.CrashReport;

public final class ReportWithSessionIdValue extends ReportWithSessionId {
    public final CrashReport report;
    public final String sessionId;
    public final File reportFile;

    public ReportWithSessionIdValue(
            CrashReport report, String sessionId, File reportFile) {
        this.report = report;
        // Only sessionId is null-checked; report and reportFile are stored as given.
        if (sessionId == null) {
            throw new NullPointerException("Null sessionId");
        } else {
            this.sessionId = sessionId;
            this.reportFile = reportFile;
        }
    }

    public CrashReport report() {
        return this.report;
    }

    public File reportFile() {
        return this.reportFile;
    }

    public String sessionId() {
        return this.sessionId;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            // Fields of the other object are read through its accessors, so an instance of any
            // other ReportWithSessionId subclass with equal values counts as equal.
            if (object instanceof ReportWithSessionId) {
                ReportWithSessionId that = (ReportWithSessionId) object;
                if (this.report.equals(that.report()) && this.sessionId.equals(that.sessionId()) && this.reportFile.equals(that.reportFile())) {
                    return true;
                }
            }

            return false;
        }
    }

    public int hashCode() {
        // Fields are mixed in the order report, sessionId, reportFile. Each step XORs the next
        // hash into the running value and multiplies by 1000003, so swapping field values changes
        // the result.
        int ha = this.report.hashCode();
        int h1 = (ha ^ 1000003) * 1000003;
        h1 ^= this.sessionId.hashCode();
        h1 *= 1000003;
        h1 ^= this.reportFile.hashCode();
        return h1;
    }

    public String toString() {
        String reportText = String.valueOf(this.report);
        return "CrashlyticsReportWithSessionId{report=" + reportText + ", sessionId=" + this.sessionId + ", reportFile=" + this.reportFile + "}";
    }
}
