/*
 * Immutable record of how an export ended, holding an error code, a message and a throwable, which
 * is handed to ExportCallback.onEnd; toString prints all three for logs.
 */
package app.export;

public final class EndCause {
    public final int errCode;
    public final String msg;
    public final Throwable throwable;

    public EndCause(int errCode, String msg, Throwable throwable) {
        this.errCode = errCode;
        this.msg = msg;
        this.throwable = throwable;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("EndCause{");
        sb.append("errCode=").append(errCode);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", throwable=").append(throwable);
        sb.append('}');
        return sb.toString();
    }
}
