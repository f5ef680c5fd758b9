/*
 * IOException for network errors, carrying a message, a cause, or both; the cause-only form has a
 * null message.
 */
package net.gardanex;

import java.io.IOException;

public final class NetException extends IOException {

    public static final long serialVersionUID = 1L;

    public NetException(String detailMessage) {
        super(detailMessage);
    }

    public NetException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }

    public NetException(Throwable cause) {
        initCause(cause);
    }
}
