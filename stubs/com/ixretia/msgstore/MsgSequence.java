// Stand-in for a sequence of the web services server's message store, which is not available.
package com.ixretia.msgstore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MsgSequence {
    private final MsgSerializer serializer;

    /** The sequence's data and attributes, Java-serialized. */
    private final byte[][] content;

    /** One byte[][] {attributes, data} per stored message, in the order stored. */
    private final List messages;

    MsgSequence(MsgSerializer serializer, byte[][] content, List messages) {
        this.serializer = serializer;
        this.content = content;
        this.messages = messages;
    }

    MsgSequence withSerializer(MsgSerializer otherSerializer) {
        return new MsgSequence(otherSerializer, content, messages);
    }

    public Object getSyncObject() {
        return messages;
    }

    public Object loadData() throws IOException {
        return read(content[0]);
    }

    public Map loadAttributes() throws IOException {
        return content[1] == null ? new HashMap() : (Map) read(content[1]);
    }

    public Iterator getOrderedMessages(boolean ascending) {
        List records = new ArrayList();
        synchronized (messages) {
            for (Iterator iter = messages.iterator(); iter.hasNext();) {
                records.add(new MsgRecord(serializer, (byte[][]) iter.next()));
            }
        }
        if (!ascending) {
            Collections.reverse(records);
        }
        return records.iterator();
    }

    public void storeData(Object data) throws IOException {
        content[0] = write(data);
    }

    public void storeAttributes(Map attributes) throws IOException {
        content[1] = write(attributes);
    }

    public void addMessage(Object msg, Map attributes) throws IOException {
        byte[][] stored = new byte[][] {write(attributes), null};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.store(new MsgRecord(serializer, stored), msg, out);
        stored[1] = out.toByteArray();
        synchronized (messages) {
            messages.add(stored);
        }
    }

    static byte[] write(Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        out.close();
        return bytes.toByteArray();
    }

    static Object read(byte[] bytes) throws IOException {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
