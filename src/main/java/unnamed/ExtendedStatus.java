/*
 * ApiStatus with a sub code, a time in milliseconds and optional details; the third value passed
 * to the parent constructor is always 0.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ExtendedStatus extends ApiStatus {
    public final int subCode;
    public final long timestampMillis;
    @Nullable
    public final String details;

    public ExtendedStatus(int code, String msg, int subCode, long timestampMillis,
                   @Nullable String details) {
        super(code, msg, 0);
        this.subCode = subCode;
        this.timestampMillis = timestampMillis;
        this.details = details;
    }
}
