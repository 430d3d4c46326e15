/*
 * Pairs a nonzero status code with a wait time in milliseconds and compares by value against any
 * AbstractBackendResponse.
 */
package app.backend;

import media.codec.EnumHelper;

public final class BackendResponse extends AbstractBackendResponse {
    public final long nextRequestWaitMillis;
    public final int status;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof AbstractBackendResponse)) {
            return false;
        } else {
            AbstractBackendResponse backendResponse = (AbstractBackendResponse) obj;
            // Status is compared through EnumHelper.matches rather than with ==.
            if (!(EnumHelper.matches(status, backendResponse.getStatus()))) {
                return false;
            }

            return nextRequestWaitMillis == backendResponse.getNextRequestWaitMillis();
        }
    }

    @Override
    public final int hashCode() {
        // Status enters the hash through EnumHelper.toIndex, not its raw int value, and the wait
        // folds in the way Long.hashCode does.
        int result = (EnumHelper.toIndex(status) ^ 1000003) * 1000003;
        long waitMillis = nextRequestWaitMillis;
        // The upper 32 bits are XORed into the lower 32 bits: for example, (1L << 32) | 5 gives 5
        // ^ 1 = 4.
        int waitHash = (int) (waitMillis ^ waitMillis >>> 32);
        return result ^ waitHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = android.support.v4.media.TextHelpers.startBuilder("BackendResponse{status=");
        sb.append(androidx.appcompat.graphics.drawable.GeneralHelpers.statusName(status));
        sb.append(", nextRequestWaitMillis=");
        return android.support.v4.media.session.BuilderAppends.finish(sb, nextRequestWaitMillis, "}");
    }

    @Override
    public final long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    public BackendResponse(int status, long nextRequestWaitMillis) {
        // Status 0 is rejected with a NullPointerException labelled "Null status", so every built
        // response has a nonzero status.
        if (status == 0)
            throw new NullPointerException("Null status");
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }
}
