// Stand-in for the message store of the web services server, which is not available: sequences kept in memory as bytes.
package com.ixretia.msgstore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MsgStore {
    private final Map sequences = new HashMap();

    public synchronized String[] getSequenceNames() {
        return (String[]) sequences.keySet().toArray(new String[0]);
    }

    /** Returns the named sequence, reading its messages with the given serializer, or null when absent. */
    public synchronized MsgSequence getSequence(String name, MsgSerializer serializer) throws MsgStoreException {
        MsgSequence sequence = (MsgSequence) sequences.get(name);
        return sequence == null ? null : sequence.withSerializer(serializer);
    }

    public synchronized void destroySequence(String name) throws MsgStoreException {
        if (sequences.remove(name) == null) {
            throw new MsgStoreException("Sequence " + name + " is not in the message store");
        }
    }

    public synchronized MsgSequence createSequence(String name, MsgSerializer serializer) {
        MsgSequence sequence = new MsgSequence(serializer, new byte[2][], new ArrayList());
        sequences.put(name, sequence);
        return sequence;
    }
}
