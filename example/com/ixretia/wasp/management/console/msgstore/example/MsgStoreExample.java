// The start of the message store console: fills an in-memory message store as the server's
// reliable-messaging layer would, registers it and both tasks, and starts the console on localhost.
package com.ixretia.wasp.management.console.msgstore.example;

import com.ixretia.msgstore.MsgRecord;
import com.ixretia.msgstore.MsgSequence;
import com.ixretia.msgstore.MsgSerializer;
import com.ixretia.msgstore.MsgStore;
import com.ixretia.wasp.management.console.msgstore.web.task.MsgStoreMainTask;
import com.ixretia.wasp.management.console.msgstore.web.task.SequenceDetailsTask;
import com.ixretia.wasp.management.console.web.task.ConsoleHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.idoox.wasp.Context;
import org.ixretia.wasp.rpc.handler.Bookmark;
import org.ixretia.wasp.sequence.Sequence;

/**
 * Builds the demo data through three helpers that must run in this order for each sequence:
 * createSequence stores the Sequence data and attributes, addMessage appends messages through
 * SERIALIZER, and startConsole is called last so the console sees a filled store.
 */
public class MsgStoreExample {
    /** Writes a message, an Object[] {Long number, provider data}, in the layout that MsgStoreWrapper reads. */
    public static final MsgSerializer SERIALIZER = new MsgSerializer() {
        // Writes the 8-byte message number first, then a Java object stream with the provider
        // data; wrapping the same DataOutputStream keeps both in one byte run, and the flush
        // pushes buffered object data out without closing the caller's stream.
        public void store(MsgRecord msgRecord, Object msg, OutputStream outputStream) throws IOException {
            // A msg that is not an Object[] with a Long at index 0 fails here or on the next cast
            // with ClassCastException.
            Object[] numberAndData = (Object[]) msg;
            DataOutputStream out = new DataOutputStream(outputStream);
            out.writeLong(((Long) numberAndData[0]).longValue());
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            objOut.writeObject(numberAndData[1]);
            objOut.flush();
        }

        // Any attempt to read a message back through this serializer throws.
        public Object load(MsgRecord msgRecord, InputStream inputStream) {
            throw new UnsupportedOperationException("The example only stores messages");
        }
    };

    /** Provider data of a stored message; its SOAP message is kept by its MIME headers and bytes. */
    public static class ProviderData implements Serializable {
        public String replyTo;

        /**
         * Transient because default serialization skips it; writeObject and readObject carry it by
         * hand.
         */
        public transient SOAPMessage soapMessage;

        public Bookmark bookmark = new Bookmark();

        /**
         * Writes the default fields, then the header list, then the message bytes; readObject must
         * read them in exactly this order, and a null soapMessage fails at saveChanges.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            try {
                // saveChanges runs first so the MIME headers, such as Content-Type with its
                // multipart boundary, match the bytes written below.
                soapMessage.saveChanges();
                // Headers are kept as String[] name/value pairs inside an ArrayList, both of which
                // serialize by default.
                List headers = new ArrayList();
                for (Iterator iter = soapMessage.getMimeHeaders().getAllHeaders(); iter.hasNext();) {
                    MimeHeader header = (MimeHeader) iter.next();
                    headers.add(new String[] {header.getName(), header.getValue()});
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                soapMessage.writeTo(bytes);
                out.writeObject(headers);
                out.writeObject(bytes.toByteArray());
            } catch (SOAPException e) {
                // Wrapped so the SOAP failure surfaces through the serialization IOException
                // contract.
                throw new IOException(e);
            }
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            // Rebuilds the headers in their written order; createMessage needs them, the
            // Content-Type above all, to parse the raw bytes back into envelope and attachment.
            MimeHeaders headers = new MimeHeaders();
            for (Iterator iter = ((List) in.readObject()).iterator(); iter.hasNext();) {
                String[] header = (String[]) iter.next();
                headers.addHeader(header[0], header[1]);
            }
            try {
                soapMessage = MessageFactory.newInstance().createMessage(headers, new ByteArrayInputStream((byte[]) in.readObject()));
            } catch (SOAPException e) {
                throw new IOException(e);
            }
        }
    }

    public static MsgSequence createSequence(MsgStore store, String name, int state, boolean output, Map attributes)
        throws IOException {
        Sequence data = new Sequence();
        // Expiry is one hour ahead: 60 × 60 × 1000 = 3600000 ms.
        data.expires = new Date(System.currentTimeMillis() + 3600000L);
        data.state = state;
        data.output = output;
        // The sequence gets SERIALIZER, so every message added to it is written by store above.
        MsgSequence sequence = store.createSequence(name, SERIALIZER);
        sequence.storeData(data);
        sequence.storeAttributes(attributes);
        return sequence;
    }

    public static void addMessage(MsgSequence sequence, long number, Object providerData, Map attributes) throws IOException {
        // The number is boxed into index 0; with providerData null, as for message 2 in main,
        // writeObject writes a null reference and readObject is never involved.
        sequence.addMessage(new Object[] {new Long(number), providerData}, attributes);
    }

    public static ProviderData createProviderData(String replyTo, String description, String attachment) throws SOAPException {
        ProviderData data = new ProviderData();
        data.replyTo = replyTo;
        data.soapMessage = MessageFactory.newInstance().createMessage();
        // Body holds a single ex:ping element in namespace urn:example:ping with the text "hello".
        data.soapMessage.getSOAPBody().addBodyElement(new QName("urn:example:ping", "ping", "ex")).addTextNode("hello");
        data.soapMessage.setContentDescription(description);
        AttachmentPart part = data.soapMessage.createAttachmentPart(attachment, "text/plain");
        // Gives the attachment a Content-ID so it can be told apart in the saved MIME message.
        part.setContentId("<attachment-1>");
        data.soapMessage.addAttachmentPart(part);
        return data;
    }

    /** Registers the store as "msg.store" and both tasks by their ID, and starts the console; returns its port. */
    public static int startConsole(MsgStore store, int port) throws Exception {
        Context.registerInstance("msg.store", store);
        ConsoleHost.registerTask(MsgStoreMainTask.ID, MsgStoreMainTask.class);
        ConsoleHost.registerTask(SequenceDetailsTask.ID, SequenceDetailsTask.class);
        return ConsoleHost.start(port);
    }

    public static void main(String[] args) throws Exception {
        MsgStore store = new MsgStore();
        Map attributes = new HashMap();
        attributes.put("endpoint", "/demo/PingService");
        attributes.put("lastMessageNumber", "2");
        // Input sequence in state 1 whose attributes claim lastMessageNumber 2, matching the two
        // messages added next: message 1 with a full SOAP message and message 2 with no provider
        // data.
        MsgSequence input = createSequence(store, "urn:uuid:seq-input-1", 1, false, attributes);
        addMessage(input, 1, createProviderData("/demo/client", "Ping request", "first attachment"), attributes);
        addMessage(input, 2, null, new HashMap());
        // Output sequence in state 2 holding one reply message numbered 1.
        MsgSequence output = createSequence(store, "urn:uuid:seq-output-1", 2, true, new HashMap());
        addMessage(output, 1, createProviderData("/demo/PingService", "Ping response", "reply attachment"), new HashMap());
        // A third sequence, state 0, is left without messages so the console also shows an empty
        // sequence.
        createSequence(store, "urn:uuid:seq-output-2", 0, true, new HashMap());
        // The first argument, if present, is parsed as the port, so "9090" gives 9090 and a
        // non-number throws NumberFormatException; otherwise 8080 is used, and the printed URL
        // uses the port that start returns.
        int port = startConsole(store, args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Message store console at http://localhost:" + port + "/");
    }
}
