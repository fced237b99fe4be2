// Stand-in for the exception of the web services server's message store, which is not available.
package com.ixretia.msgstore;

public class MsgStoreException extends Exception {
    public MsgStoreException(String msg) {
        super(msg);
    }
}
