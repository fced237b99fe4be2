/*
 * Value object holding one message's number and provider data. The constructor and setters are
 * package-private, so only code in this package can fill it in, while other code sees only the
 * getters.
 */
package com.ixretia.wasp.management.console.msgstore.util;

public class DeserializedMessage {
    private long messageNumber;
    private Object providerData;

    DeserializedMessage() {
    }

    void setMessageNumber(long messageNumber) {
        this.messageNumber = messageNumber;
    }

    void setProviderData(Object providerData) {
        this.providerData = providerData;
    }

    public long getMessageNumber() {
        return this.messageNumber;
    }

    public Object getProviderData() {
        return this.providerData;
    }

    /**
     * Prints both fields as "messageNumber=..., providerData=..."; a null providerData appears as
     * null.
     */
    public String toString() {
        return new StringBuffer()
            .append("messageNumber=").append(this.messageNumber)
            .append(", providerData=").append(this.providerData).toString();
    }
}
