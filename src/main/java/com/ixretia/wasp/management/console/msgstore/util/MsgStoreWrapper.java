/*
 * Static helpers that give the console access to the message store, which is looked up again on
 * every call from the WASP context under "msg.store". Sequences are opened with a read-only
 * deserializer, so each stored message is read back as a DeserializedMessage holding a message
 * number and provider data. Checked store and I/O exceptions are wrapped in
 * MsgStoreWrapperException.
 */
package com.ixretia.wasp.management.console.msgstore.util;

import com.ixretia.msgstore.MsgRecord;
import com.ixretia.msgstore.MsgSequence;
import com.ixretia.msgstore.MsgSerializer;
import com.ixretia.msgstore.MsgStore;
import com.ixretia.msgstore.MsgStoreException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.idoox.util.RuntimeWrappedException;
import org.idoox.wasp.Context;

public class MsgStoreWrapper {
    public static void removeSequence(String sequenceName) throws MsgStoreWrapperException {
        try {
            getMsgStoreInstance().destroySequence(sequenceName);
        } catch (MsgStoreException mse) {
            throw new MsgStoreWrapperException("MsgStoreException", mse);
        }
    }

    /**
     * Builds one ExtractedSequenceInfo per sequence name in the store. A name with no sequence
     * behind it (null) is skipped. A wrapper exception on one sequence is printed and skipped so
     * the others still load. The list can therefore be shorter than the name array.
     */
    public static List getSequenceInfos() {
        String[] sequenceNames = getSequencesNames();
        List result = new ArrayList(sequenceNames.length);
        for (int i = 0; i < sequenceNames.length; i++) {
            String curSeqName = sequenceNames[i];
            try {
                ExtractedSequenceInfo extrInfo = getSequenceInfo(curSeqName);
                if (extrInfo != null) {
                    result.add(extrInfo);
                }
            } catch (MsgStoreWrapperException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null when the store has no sequence under the name. Otherwise it loads the data
     * while holding the sequence's sync object, so the load cannot interleave with other code
     * synchronized on that object.
     */
    public static ExtractedSequenceInfo getSequenceInfo(String sequenceName) throws MsgStoreWrapperException {
        try {
            MsgSequence sequence = getRawMsgSequence(sequenceName);
            if (sequence == null) {
                return null;
            }

            ExtractedSequenceInfo extrInfo;
            synchronized (sequence.getSyncObject()) {
                extrInfo = new ExtractedSequenceInfo(sequence.loadData(), sequenceName);
            }
            return extrInfo;
        } catch (IOException ioe) {
            throw new MsgStoreWrapperException("I/O Exception", ioe);
        }
    }

    public static MsgSequence getRawMsgSequence(String sequenceName) throws MsgStoreWrapperException {
        try {
            // Passing WRAPPER_DESERIALIZER means messages read through the returned sequence are
            // decoded by the load method below.
            return getMsgStoreInstance().getSequence(sequenceName, WRAPPER_DESERIALIZER);
        } catch (MsgStoreException mse) {
            throw new MsgStoreWrapperException("MsgStoreException", mse);
        }
    }

    private static MsgStore getMsgStoreInstance() {
        return (MsgStore) Context.getInstance("msg.store");
    }

    private static String[] getSequencesNames() {
        return getMsgStoreInstance().getSequenceNames();
    }

    private static final MsgStoreWrapperDeserializer WRAPPER_DESERIALIZER = new MsgStoreWrapperDeserializer();

    /**
     * Only reading is supported: store always throws, so this serializer must not be used to write
     * messages.
     */
    private static class MsgStoreWrapperDeserializer implements MsgSerializer {
        public void store(MsgRecord msgRecord, Object msg, OutputStream outputStream) {
            throw new UnsupportedOperationException("This class doesn't support storing");
        }

        /**
         * Expects an 8-byte big-endian message number followed by one Java-serialized object. A
         * class that cannot be found becomes an unchecked RuntimeWrappedException, because load
         * declares only IOException.
         */
        public Object load(MsgRecord msgRecord, InputStream inputStream) throws IOException {
            DeserializedMessage msg = new DeserializedMessage();
            DataInputStream in = new DataInputStream(inputStream);
            msg.setMessageNumber(in.readLong());
            try {
                // The object stream wraps the same DataInputStream, so it starts reading at the
                // byte right after the long.
                ObjectInputStream objIn = new ObjectInputStream(in);
                msg.setProviderData(objIn.readObject());
                return msg;
            } catch (ClassNotFoundException e) {
                throw new RuntimeWrappedException(e);
            }
        }
    }
}
