package com.ixretia.wasp.management.console.msgstore.web.webbean;

import com.ixretia.msgstore.MsgRecord;
import com.ixretia.wasp.management.console.msgstore.util.DeserializedMessage;
import com.ixretia.web.Context;
import com.ixretia.web.webbean.Group;
import com.ixretia.web.webbean.InitializationException;
import com.ixretia.web.webbean.WebBean;
import com.ixretia.web.webbean.WebBeanImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.soap.SOAPMessage;

import org.ixretia.wasp.rpc.handler.Bookmark;

/**
 * Displays detailed information about one message instance. The message is
 * loaded and then its attributes and data are displayed. Attributes are
 * displayed first, and the provider data of the message, if not null,
 * afterwards.
 * <p>
 * 
 * The attributes are simply displayed as a list of <code>caption:value</code>
 * pairs, where the caption is the attribute key and the value is the attribute
 * value.
 * <p>
 * 
 * The provider data are displayed field by field using {@link ReflectFieldsWebBean}.
 * 
 * @see MsgRecord
 */
public class StoredMessageWebBean extends Group {

    private Map msgAttributes;

    private DeserializedMessage message;

    public StoredMessageWebBean(Context context, MsgRecord msgRecord) throws IOException {
        super(context);
        if (msgRecord == null) {
            throw new NullPointerException("Parameter msgRecord must not be null");
        }
        this.msgAttributes = new HashMap(msgRecord.loadAttributes());
        this.message = (DeserializedMessage)msgRecord.loadData();
    }

    protected void initializeBean(Context context, Object keepData) throws InitializationException {
        setCaption("Message " + message.getMessageNumber());
        AttributesWebBean attrWb = new AttributesWebBean(context, msgAttributes);
        addWebBean(attrWb);
        Object messageData = message.getProviderData();
        if (messageData != null) {
            ReflectFieldsWebBean msgWb = new ReflectFieldsWebBean(context, messageData);
            msgWb.registerWebBeanProvider(Bookmark.class, new BookmarkWbProvider());
            msgWb.registerWebBeanProvider(SOAPMessage.class, new SoapMsgWbProvider());
            addWebBean(msgWb);
        }
        super.initializeBean(context, keepData);
    }

    private static class SoapMsgWbProvider implements ReflectFieldsWebBean.WebBeanProvider {

        public WebBean getWebBeanFor(Context context, String fieldName, Object fieldValue) {
            return new SoapMessageWebBean(context, (SOAPMessage)fieldValue);
        }
    }

    /**
     * WebBeanProvider for Bookmark instances.
     *  
     */
    private static class BookmarkWbProvider implements ReflectFieldsWebBean.WebBeanProvider {

        public WebBean getWebBeanFor(Context context, String fieldName, Object fieldValue) {
            // don't display anything
            return new WebBeanImpl(context);
        }

    }
}
