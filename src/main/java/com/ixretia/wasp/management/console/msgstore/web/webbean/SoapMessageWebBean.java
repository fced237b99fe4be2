/*
 * Builds a read-only view of a SOAP message as nested web beans. initializeBean adds them in a
 * fixed order: an optional content description, the message-level MIME headers, the SOAP part
 * serialized to XML text, and an attachments group. The attachments group holds a count followed
 * by one group per attachment with that attachment's MIME headers. createMimeHeadersGroup turns
 * any MIME header iterator into a captioned group and is used for both the message headers and
 * each attachment's headers. After all children are added, initializeBean calls the superclass
 * initialization.
 */
package com.ixretia.wasp.management.console.msgstore.web.webbean;

import com.ixretia.web.Context;
import com.ixretia.web.webbean.Group;
import com.ixretia.web.webbean.InitializationException;
import com.ixretia.web.webbean.WebBeanImpl;
import com.ixretia.web.webbean.WebBeanValue;

import java.util.Iterator;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.ls.DOMImplementationLS;

/**
 * WebBean for SOAPMessage object. Displays content description if available.
 * Displays MIME headers of a SOAPMessage. Displays SOAP part. Displays
 * attachment count and MIME headers of each attachment.
 * 
 */
public class SoapMessageWebBean extends WebBeanImpl {

    /**
     * Set once in the constructor and read when the bean is initialized.
     */
    SOAPMessage soapMessage;

    public SoapMessageWebBean(Context context, SOAPMessage soapMessage) {
        super(context);
        this.soapMessage = soapMessage;
        if (soapMessage == null) {
            throw new NullPointerException("soapMessage must not be null");
        }
    }

    protected void initializeBean(Context context, Object keepData) throws InitializationException {
        String contentDescription = soapMessage.getContentDescription();
        // Null and empty descriptions are both skipped, so this entry appears only when there is
        // text.
        if (contentDescription != null && contentDescription.length() != 0) {
            WebBeanValue contentDescWb = new WebBeanValue(context);
            contentDescWb.setName("contentDescriptor");
            contentDescWb.setCaption("Content Descriptor");
            contentDescWb.setValue(contentDescription);
            addWebBean(contentDescWb);
        }
        Iterator headerIter = soapMessage.getMimeHeaders().getAllHeaders();
        // The message-level header group is added only when at least one header exists, whereas
        // attachment header groups below are added even when they are empty.
        if (headerIter.hasNext()) {
            Group mimeHeadersGroup = createMimeHeadersGroup(headerIter);
            addWebBean(mimeHeadersGroup);
        }
        WebBeanValue soapPartWb = new WebBeanValue(context);
        soapPartWb.setName("soapPart");
        soapPartWb.setCaption("SOAP Part");
        // The SOAP part is a DOM Document, so casting its DOMImplementation to DOMImplementationLS
        // gives an LSSerializer whose writeToString returns the whole part as XML text. The cast
        // throws ClassCastException if the implementation lacks DOM Load and Save support.
        soapPartWb.setValue(((DOMImplementationLS) soapMessage.getSOAPPart().getImplementation())
            .createLSSerializer().writeToString(soapMessage.getSOAPPart()));
        addWebBean(soapPartWb);
        Group attachmentsGroup = new Group(context);
        attachmentsGroup.setName("attachments");
        attachmentsGroup.setCaption("Attachments");
        WebBeanValue attachCountWb = new WebBeanValue(context);
        attachCountWb.setName("attachmentsCount");
        attachCountWb.setCaption("Attachments count");
        // The count comes from countAttachments, separately from the iteration that builds the
        // per-attachment groups below.
        attachCountWb.setValue(String.valueOf(soapMessage.countAttachments()));
        attachmentsGroup.addWebBean(attachCountWb);
        // Numbering is zero-based, so three attachments are captioned Attachment 0, Attachment 1
        // and Attachment 2.
        int attachNum = 0;
        Iterator attachIter = soapMessage.getAttachments();
        while (attachIter.hasNext()) {
            Group curAttGroup = new Group(context);
            curAttGroup.setCaption("Attachment " + attachNum);
            AttachmentPart curAttPart = (AttachmentPart)attachIter.next();
            Group curAttHeaders = createMimeHeadersGroup(curAttPart.getAllMimeHeaders());
            curAttGroup.addWebBean(curAttHeaders);
            attachmentsGroup.addWebBean(curAttGroup);
            attachNum++;
        }
        // The attachments group is added even when there are no attachments; it then holds only
        // the count 0.
        addWebBean(attachmentsGroup);
        super.initializeBean(context, keepData);
    }

    private Group createMimeHeadersGroup(Iterator headersIterator) {
        // Uses the inherited context field rather than the context passed to initializeBean.
        Group mimeHeadersGroup = new Group(super.context);
        mimeHeadersGroup.setName("mimeHeaders");
        mimeHeadersGroup.setCaption("MIME Headers");
        // Consumes the iterator, turning each header into one caption/value entry; a header that
        // occurs twice with different values gives two entries with the same caption.
        while (headersIterator.hasNext()) {
            MimeHeader curHeader = (MimeHeader)headersIterator.next();
            WebBeanValue curHeaderWb = new WebBeanValue(super.context);
            curHeaderWb.setCaption(curHeader.getName());
            curHeaderWb.setValue(curHeader.getValue());
            mimeHeadersGroup.addWebBean(curHeaderWb);
        }
        return mimeHeadersGroup;
    }
}
