/*
 * Console page task that shows one stored sequence, named by the "sequence" request parameter.
 * processPage fills the main group with the sequence data's reflected fields (with the state field
 * rendered by a custom provider), its attributes and one bean per stored message. It then adds
 * back and remove controls. A missing parameter or a missing sequence puts an error bean in place
 * of the content and returns early. Wrapper and I/O failures are shown as error beans too, and the
 * form is initialized on every path.
 */
package com.ixretia.wasp.management.console.msgstore.web.task;

import com.ixretia.msgstore.MsgRecord;
import com.ixretia.msgstore.MsgSequence;
import com.ixretia.wasp.management.console.msgstore.util.MsgStoreWrapper;
import com.ixretia.wasp.management.console.msgstore.util.MsgStoreWrapperException;
import com.ixretia.wasp.management.console.msgstore.web.webbean.AttributesWebBean;
import com.ixretia.wasp.management.console.msgstore.web.webbean.ReflectFieldsWebBean;
import com.ixretia.wasp.management.console.msgstore.web.webbean.StoredMessageWebBean;
import com.ixretia.wasp.management.console.web.task.SecureDomainConsoleTask;
import com.ixretia.web.Context;
import com.ixretia.web.WebException;
import com.ixretia.web.webbean.Control;
import com.ixretia.web.webbean.Group;
import com.ixretia.web.webbean.WebBean;
import com.ixretia.web.webbean.WebBeanValue;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.ixretia.wasp.sequence.Sequence;

public class SequenceDetailsTask extends SecureDomainConsoleTask {
    public static String ID = "msgstore.SequenceDetailsTask";

    public void processPage() throws WebException {
        Group mainGroup = container.getMainGroup();

        try {
            String sequenceName = request.getParameter("sequence");
            // With no parameter, nothing else is added. The early return still runs the finally
            // block.
            if (sequenceName == null) {
                Exception e = new Exception("Bad request - no sequence name to display.");
                MsgStoreMainTask.putErrorBean(context, e, mainGroup);
                return;
            }

            mainGroup.setName("sequenceDetails");
            // For example, sequence "abc" gets the caption "Sequence abc".
            mainGroup.setCaption(new StringBuffer().append("Sequence ").append(sequenceName).toString());

            MsgSequence seqRec = MsgStoreWrapper.getRawMsgSequence(sequenceName);
            // Null means the store has no sequence under this name.
            if (seqRec == null) {
                Exception e = new Exception(new StringBuffer()
                    .append("Sequence ").append(sequenceName).append(" not found.")
                    .append(" Maybe it has already expired.").toString());
                MsgStoreMainTask.putErrorBean(context, e, mainGroup);
                return;
            }
            // Data, attributes and the message list are all read under one lock on the sequence's
            // sync object. This keeps the three reads from interleaving with other code
            // synchronized on the same object.
            synchronized (seqRec.getSyncObject()) {
                ReflectFieldsWebBean iwb = new ReflectFieldsWebBean(context, seqRec.loadData());
                // The "state" field is rendered through STATE_WEB_BEAN_PROVIDER rather than the
                // bean's default handling.
                iwb.registerWebBeanProvider("state", STATE_WEB_BEAN_PROVIDER);
                mainGroup.addWebBean(iwb);

                Map seqAttributes = seqRec.loadAttributes();
                mainGroup.addWebBean(new AttributesWebBean(context, seqAttributes));

                // One StoredMessageWebBean is added per record, in the order the iterator returns
                // them.
                Iterator msgIter = seqRec.getOrderedMessages(true);
                while (msgIter.hasNext()) {
                    MsgRecord msgRec = (MsgRecord) msgIter.next();
                    StoredMessageWebBean smWb = new StoredMessageWebBean(context, msgRec);
                    mainGroup.addWebBean(smWb);
                }
            }

            Control back = new Control(context);
            back.setName("back");
            // The target is one level below the current session-stack depth; for example, depth 3
            // gives 2, which returns to the previous page.
            back.setTargetDepth(context.getSessionStack().getCurrentDepth() - 1);
            back.setLabel("GL_Back");
            mainGroup.addWebBean(back);

            Control remove = MsgStoreMainTask.createRemoveControl(context);
            // The sequence name is carried as a parameter so the remove action knows which
            // sequence to destroy.
            remove.addParameter("sequence", sequenceName);
            mainGroup.addWebBean(remove);
        } catch (MsgStoreWrapperException msre) {
            MsgStoreMainTask.putErrorBean(context, msre, mainGroup);
        } catch (IOException ioe) {
            MsgStoreMainTask.putErrorBean(context, ioe, mainGroup);
        } finally {
            // the form is initialized on every path, including errors
            form.initialize(context, null);
        }
    }

    private static final StateWebBeanProvider STATE_WEB_BEAN_PROVIDER = new StateWebBeanProvider();

    /**
     * Shows an Integer field as the lowercase name of the matching Sequence.State. Any other value
     * is shown through toString, and null is shown as the text "null".
     */
    private static class StateWebBeanProvider implements ReflectFieldsWebBean.WebBeanProvider {
        public WebBean getWebBeanFor(Context context, String caption, Object obj) {
            String value;
            if (obj instanceof Integer) {
                int stateInt = ((Integer) obj).intValue();
                // fromValue maps the stored int to a state constant. toLowerCase then turns a name
                // printed as "X" into "x", using the default locale.
                value = Sequence.State.fromValue(stateInt).toString().toLowerCase();
            } else {
                value = (obj == null ? "null" : obj.toString());
            }

            // A plain caption/value bean is returned whatever the input type, so every field
            // handled here displays as text.
            WebBeanValue wbValue = new WebBeanValue(context);
            wbValue.setCaption(caption);
            wbValue.setValue(value);
            return wbValue;
        }
    }
}
