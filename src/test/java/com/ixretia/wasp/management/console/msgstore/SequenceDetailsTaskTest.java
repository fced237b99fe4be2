/*
 * Tests the sequence details page over HTTP, and tests ReflectFieldsWebBean's choice of value
 * provider. All tests share one store and console, started once for the class, holding sequence
 * "seq-1" with message 7 and message 8. Message 7 has provider data and an attribute; message 8
 * has neither. A JVM-wide cookie manager keeps one session across the get calls. The console's
 * per-session page stack therefore records the main page, and the details page's Back link can
 * lead there. The last test renders a bean directly in memory, with no server.
 */
package com.ixretia.wasp.management.console.msgstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixretia.msgstore.MsgSequence;
import com.ixretia.msgstore.MsgStore;
import com.ixretia.wasp.management.console.msgstore.example.MsgStoreExample;
import com.ixretia.wasp.management.console.msgstore.web.webbean.ReflectFieldsWebBean;
import com.ixretia.web.Context;
import com.ixretia.web.SessionStack;
import com.ixretia.web.webbean.WebBean;
import com.ixretia.web.webbean.WebBeanValue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

public class SequenceDetailsTaskTest {
    private static int port;

    @BeforeClass
    public static void startConsole() throws Exception {
        // Without a default cookie handler, HttpURLConnection would drop the session cookie, and
        // each get would start a new session with no earlier page recorded.
        CookieHandler.setDefault(new CookieManager());
        MsgStore store = new MsgStore();
        Map attributes = new HashMap();
        attributes.put("endpoint", "/svc");
        MsgSequence sequence = MsgStoreExample.createSequence(store, "seq-1", 1, false, attributes);
        Map received = new HashMap();
        received.put("received", "first");
        // Message 7's reply address, content descriptor, ping body, attachment and its "received"
        // attribute are the values checked in showsSequenceWithItsMessagesAndGoesBack.
        MsgStoreExample.addMessage(sequence, 7, MsgStoreExample.createProviderData("/client", "Ping", "attached"), received);
        // Message 8 has null data and no attributes; because it is added after 7, the page must
        // list it after 7.
        MsgStoreExample.addMessage(sequence, 8, null, new HashMap());
        port = MsgStoreExample.startConsole(store, 0);
    }

    @Test
    public void showsSequenceWithItsMessagesAndGoesBack() throws Exception {
        // The main page is visited first, so that it sits below the details page in this session's
        // page stack, where the Back link checked at the end looks it up.
        MsgStoreMainTaskTest.get(port, "/msgstore.MsgStoreMainTask");
        String page = MsgStoreMainTaskTest.get(port, "/msgstore.SequenceDetailsTask?sequence=seq-1");
        assertTrue(page.contains("<legend>Sequence seq-1</legend>"));
        assertTrue(page.contains(">state: active<") && page.contains(">output: false<") && page.contains(">endpoint: /svc<"));
        int first = page.indexOf("<legend>Message 7</legend>");
        int second = page.indexOf("<legend>Message 8</legend>");
        assertTrue(first > 0 && second > first);
        assertTrue(page.indexOf(">received: first<") > first && page.indexOf(">reply to: /client<") > first);
        assertTrue(page.contains(">Content Descriptor: Ping<") && page.contains(">Content-Type: multipart/related;"));
        // The message body must appear as escaped text, so its XML is shown rather than read as
        // markup.
        assertTrue(page.contains("&lt;ex:ping xmlns:ex=&quot;urn:example:ping&quot;&gt;hello&lt;/ex:ping&gt;"));
        assertTrue(page.contains(">Attachments count: 1<") && page.contains(">Content-ID: &lt;attachment-1&gt;<"));
        assertFalse(page.contains("bookmark") || page.contains("Bookmark"));
        assertTrue(page.contains("?action=REMOVE_SEQUENCE_COMMAND&amp;sequence=seq-1\""));

        // The Back anchor's id ends in a generated number, so a pattern is used; the captured href
        // is still HTML-escaped, which get undoes.
        Matcher back = Pattern.compile("id=\"back\\d+\" href=\"([^\"]*)\">Back</a>").matcher(page);
        assertTrue(back.find());
        assertTrue(MsgStoreMainTaskTest.get(port, back.group(1)).contains("<legend>Message Store</legend>"));
    }

    @Test
    public void showsErrorsForMissingOrUnknownSequence() throws Exception {
        assertTrue(MsgStoreMainTaskTest.get(port, "/msgstore.SequenceDetailsTask")
            .contains(">Bad request - no sequence name to display.</p>"));
        // A name the store does not hold gets its own message, distinct from the one for a missing
        // parameter.
        assertTrue(MsgStoreMainTaskTest.get(port, "/msgstore.SequenceDetailsTask?sequence=gone")
            .contains(">Sequence gone not found. Maybe it has already expired.</p>"));
    }

    /**
     * Both fields are Integers and so Numbers: "state" matches both the name provider and the
     * Number provider, while "messageCount" matches only the Number provider.
     */
    public static class Fields {
        public Integer state = new Integer(1);

        public Integer messageCount = new Integer(2);
    }

    @Test
    public void providerForFieldNameGoesBeforeProviderForSuperclass() throws Exception {
        Context context = new Context(new SessionStack());
        ReflectFieldsWebBean bean = new ReflectFieldsWebBean(context, new Fields());
        // The class provider is registered before the name provider, so the name provider winning
        // for "state" does not come from being registered first.
        bean.registerWebBeanProvider(Number.class, provider("by class"));
        bean.registerWebBeanProvider("state", provider("by name"));
        // Initialization is called before render, as the bean's lifecycle expects; keepData is
        // null because no list row is involved.
        bean.initialize(context, null);
        StringBuffer html = new StringBuffer();
        bean.render(html, null);
        assertTrue(html.indexOf(">state: by name 1<") > 0);
        // The caption "message count" shows that the field name messageCount is rendered as
        // lowercase words.
        assertTrue(html.indexOf(">message count: by class 2<") > 0);
    }

    /**
     * Builds a provider whose value bean prefixes the field's value with the given marker, so the
     * rendered text shows which provider handled each field, e.g. "state: by name 1".
     */
    private static ReflectFieldsWebBean.WebBeanProvider provider(final String prefix) {
        return new ReflectFieldsWebBean.WebBeanProvider() {
            public WebBean getWebBeanFor(Context context, String caption, Object value) {
                WebBeanValue wbValue = new WebBeanValue(context);
                wbValue.setCaption(caption);
                wbValue.setValue(prefix + " " + value);
                return wbValue;
            }
        };
    }
}
