/*
 * Carries the server's nextRequestWaitMillis value, which is 0 when the field is absent.
 */
package cct.model;

public final class LogResponseImpl extends LogResponse {
    public final long nextRequestWaitMillis;

    public LogResponseImpl(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }
}
