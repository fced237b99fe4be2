// Stand-in for the message serializer interface of the web services server's message store, which is not available.
package com.ixretia.msgstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface MsgSerializer {
    void store(MsgRecord msgRecord, Object msg, OutputStream outputStream) throws IOException;

    Object load(MsgRecord msgRecord, InputStream inputStream) throws IOException;
}
