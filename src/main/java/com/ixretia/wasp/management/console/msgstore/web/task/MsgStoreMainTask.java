/*
 * Builds the message store console page. Each request first handles an optional remove-sequence
 * command, then lists the current sequences in a captioned group. A removal request with no
 * sequence name, or a failed removal, adds an error bean to the main group, and the list is still
 * shown afterwards. createRemoveControl makes the button that sends the remove action back to this
 * task, tying both halves together through REMOVE_SEQUENCE_COMMAND and ID.
 */
package com.ixretia.wasp.management.console.msgstore.web.task;

import com.ixretia.wasp.management.console.msgstore.util.MsgStoreWrapper;
import com.ixretia.wasp.management.console.msgstore.util.MsgStoreWrapperException;
import com.ixretia.wasp.management.console.msgstore.web.webbean.SequenceListWebBean;
import com.ixretia.wasp.management.console.web.task.SecureDomainConsoleTask;
import com.ixretia.wasp.management.console.web.webbean.ErrorBean;
import com.ixretia.web.Context;
import com.ixretia.web.WebException;
import com.ixretia.web.webbean.Control;
import com.ixretia.web.webbean.Group;
import com.ixretia.web.webbean.WebBean;

import java.util.Collection;

public class MsgStoreMainTask extends SecureDomainConsoleTask {
    public static String ID = "msgstore.MsgStoreMainTask";

    public static final String REMOVE_SEQUENCE_COMMAND = "REMOVE_SEQUENCE_COMMAND";

    public void processPage() throws WebException {
        Group mainGroup = container.getMainGroup();

        String command = request.getParameter("action");
        // Because the constant comes first, a missing action parameter simply skips removal
        // instead of throwing.
        if (REMOVE_SEQUENCE_COMMAND.equals(command)) {
            String sequenceName = request.getParameter("sequence");
            if (sequenceName == null) {
                Exception e = new Exception("Bad request - no sequence name to delete.");
                putErrorBean(context, e, mainGroup);
            } else {
                try {
                    MsgStoreWrapper.removeSequence(sequenceName);
                } catch (MsgStoreWrapperException msre) {
                    putErrorBean(context, msre, mainGroup);
                }
            }
        }

        Group msgStoreGroup = new Group(context);
        msgStoreGroup.setCaption("UT_MessageStore");

        // The sequences are read after the removal step, so the listing comes after any removal
        // attempt.
        Collection seqs = MsgStoreWrapper.getSequenceInfos();
        SequenceListWebBean seqListWb = new SequenceListWebBean(context, seqs);
        msgStoreGroup.addWebBean(seqListWb);

        mainGroup.addWebBean(msgStoreGroup);

        form.initialize(context, null);
    }


    /**
     * Wraps the exception in an ErrorBean and resets the context's id generator before appending
     * the bean to the given parent.
     */
    public static void putErrorBean(Context context, Exception e, WebBean addTo) {
        ErrorBean errorBean = new ErrorBean(context);
        errorBean.setException(e);
        context.resetIdGenerator();
        addTo.addWebBean(errorBean);
    }

    /**
     * The button targets this task with REMOVE_SEQUENCE_COMMAND, and a client-side confirmAction
     * check first asks "Delete the sequence?".
     */
    public static Control createRemoveControl(Context context) {
        Control remove = new Control(context);
        remove.setName("removeButton");
        remove.setLabel("Remove this sequence");
        remove.setActionName(REMOVE_SEQUENCE_COMMAND);
        remove.setTargetTaskId(ID);
        remove.addJavaScriptChecker(null, "confirmAction", "Delete the sequence?");
        return remove;
    }
}
