// Stand-in for the unchecked wrapping exception of the web services server, which is not available.
package org.idoox.util;

public class RuntimeWrappedException extends RuntimeException {
    public RuntimeWrappedException(Throwable cause) {
        super(cause);
    }
}
