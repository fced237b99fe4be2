// Stand-in for the checked wrapping exception of the web services server, which is not available.
package org.idoox.util;

public class WrappedException extends Exception {
    public WrappedException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
