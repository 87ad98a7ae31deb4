/*
 * Immutable record of how an export finished, holding an error code, a message and an optional
 * cause, with toString for logging.
 */
package app.export.pipeline;

public class EndCause {

    public final int errCode;
    public final String msg;
    /**
     * May be null, in which case toString prints "null" for it.
     */
    public final Throwable throwable;

    public EndCause(int errCode, String msg, Throwable throwable) {
        this.errCode = errCode;
        this.msg = msg;
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "EndCause{" +
                "errCode=" + errCode +
                ", msg='" + msg + '\'' +
                ", throwable=" + throwable +
                '}';
    }
}
