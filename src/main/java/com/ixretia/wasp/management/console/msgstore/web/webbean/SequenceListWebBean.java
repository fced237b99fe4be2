/*
 * Builds the storage's sequence list view: one sorted list whose pattern beans show each
 * sequence's name as a link to the sequence details task, its expiry, state and direction, plus a
 * remove control. The collection given to the constructor is passed to the superclass
 * initialization as the data for the list.
 */
package com.ixretia.wasp.management.console.msgstore.web.webbean;

import com.ixretia.wasp.management.console.msgstore.web.task.MsgStoreMainTask;
import com.ixretia.wasp.management.console.msgstore.web.task.SequenceDetailsTask;
import com.ixretia.web.Context;
import com.ixretia.web.webbean.Control;
import com.ixretia.web.webbean.InitializationException;
import com.ixretia.web.webbean.SortedGroupList;
import com.ixretia.web.webbean.WebBeanImpl;
import com.ixretia.web.webbean.WebBeanValue;

import java.util.Collection;

/**
 * Displays list of sequences within storage.
 */

public class SequenceListWebBean extends WebBeanImpl {

    private Collection sequences = null;

    public SequenceListWebBean(Context context, Collection sequences) {
        super(context);

        // Fails at construction, so initializeBean can rely on a non-null collection.
        if (sequences == null)
            throw new NullPointerException("sequences parameter must not be null");

        this.sequences = sequences;
    }

    protected void initializeBean(Context context, Object keepData) throws InitializationException {
        SortedGroupList seqList = new SortedGroupList(context);
        seqList.setName("seqList");
        addWebBean(seqList);

        Control sequenceName = new Control(context);
        sequenceName.setName("sequenceName");
        sequenceName.setCaption("Name");
        // The row's name property is sent as the "sequence" parameter, so the details task picks
        // out the sequence by its name.
        sequenceName.addPropertyParameter("sequence", "name");
        sequenceName.setPropertyLabel("name");
        sequenceName.setTargetTaskId(SequenceDetailsTask.ID);
        seqList.addPaternWebBean(sequenceName);

        WebBeanValue expires = new WebBeanValue(context);
        expires.setName("expires");
        expires.setCaption("Expires");
        expires.setPropertyName("expires");
        seqList.addPaternWebBean(expires);

        WebBeanValue status = new WebBeanValue(context);
        status.setName("state");
        status.setCaption("State");
        status.setPropertyName("state");
        seqList.addPaternWebBean(status);

        WebBeanValue direction = new WebBeanValue(context);
        direction.setName("direction");
        direction.setCaption("Direction");
        direction.setPropertyName("direction");
        seqList.addPaternWebBean(direction);

        // remove control
        Control remove = MsgStoreMainTask.createRemoveControl(context);
        // Uses the same "sequence" parameter as the name link, so removal acts on the sequence
        // shown in that row.
        remove.addPropertyParameter("sequence", "name");
        seqList.addPaternWebBean(remove);

        // The sequences collection is passed in place of keepData, so the keepData given by the
        // caller is never used here.
        super.initializeBean(context, sequences);
    }
}
