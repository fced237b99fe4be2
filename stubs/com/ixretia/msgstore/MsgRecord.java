// Stand-in for a stored message of the web services server's message store, which is not available.
package com.ixretia.msgstore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

public class MsgRecord {
    private final MsgSerializer serializer;

    private final byte[][] stored;

    MsgRecord(MsgSerializer serializer, byte[][] stored) {
        this.serializer = serializer;
        this.stored = stored;
    }

    public Map loadAttributes() throws IOException {
        return (Map) MsgSequence.read(stored[0]);
    }

    /** Reads the message's bytes with the serializer of the sequence it came from. */
    public Object loadData() throws IOException {
        return serializer.load(this, new ByteArrayInputStream(stored[1]));
    }
}
