/*
 * Exception whose message is the caller's text, a colon, then the wrapped cause's message; cause
 * must be non-null.
 */
package com.ixretia.wasp.management.console.msgstore.util;

import org.idoox.util.WrappedException;

public class MsgStoreWrapperException extends WrappedException {
    MsgStoreWrapperException(String msg, Throwable cause) {
        super(new StringBuffer().append(msg).append(": ").append(cause.getMessage()).toString(), cause);
    }
}
