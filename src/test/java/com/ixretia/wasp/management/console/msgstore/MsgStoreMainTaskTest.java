/*
 * Tests the message store console's main page over real HTTP. Before each test, a fresh in-memory
 * store gets the sequences "beta" and "alpha", and a console starts on a free port. Each test
 * fetches pages with plain GET requests and checks the returned HTML by substring and by position.
 * One test checks the list's order and cells, and two follow the remove link and check the
 * refreshed list and its error paragraphs. The get helper is also used by SequenceDetailsTaskTest.
 */
package com.ixretia.wasp.management.console.msgstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixretia.msgstore.MsgStore;
import com.ixretia.wasp.management.console.msgstore.example.MsgStoreExample;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class MsgStoreMainTaskTest {
    /**
     * Kept with "&amp;" exactly as the href appears in the page, so the same constant can be
     * searched for in a page (listsSequencesSortedByName) and requested, because get turns "&amp;"
     * back into "&".
     */
    private static final String REMOVE_ALPHA = "/msgstore.MsgStoreMainTask?action=REMOVE_SEQUENCE_COMMAND&amp;sequence=alpha";

    private int port;

    @Before
    public void startConsole() throws Exception {
        MsgStore store = new MsgStore();
        // Beta is created before alpha, so the alphabetical order checked in
        // listsSequencesSortedByName differs from the order of creation.
        MsgStoreExample.createSequence(store, "beta", 2, true, new HashMap());
        MsgStoreExample.createSequence(store, "alpha", 1, false, new HashMap());
        // Port 0 asks for any free port; the port actually bound is returned and kept for get.
        port = MsgStoreExample.startConsole(store, 0);
    }

    static String get(int port, String path) throws IOException {
        // Unescaping "&amp;" lets links copied out of a page's HTML be requested as they stand;
        // every path is taken relative to localhost.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port + path.replace("&amp;", "&")).openConnection();
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, conn.getResponseCode());
        // Reads the whole body as UTF-8, the charset the console declares for its pages.
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void listsSequencesSortedByName() throws IOException {
        String page = get(port, "/msgstore.MsgStoreMainTask");
        assertTrue(page.contains("<legend>Message Store</legend>"));
        int alpha = page.indexOf("href=\"/msgstore.SequenceDetailsTask?sequence=alpha\">alpha</a>");
        int beta = page.indexOf("href=\"/msgstore.SequenceDetailsTask?sequence=beta\">beta</a>");
        // alpha > 0 also proves that alpha's link is present, since a missing one gives -1; beta >
        // alpha proves that the rows are sorted by name.
        assertTrue(alpha > 0 && beta > alpha);
        // The first "active" cell lies between the two links, so it sits in alpha's row.
        assertTrue(page.indexOf(">active<") > alpha && page.indexOf(">active<") < beta);
        assertTrue(page.indexOf(">input<") > alpha && page.indexOf(">output<") > beta && page.indexOf(">closed<") > beta);
        // The remove link must carry an onclick that asks for confirmation before the browser
        // follows it.
        assertTrue(page.contains(REMOVE_ALPHA + "\" onclick=\"return confirmAction('Delete the sequence?')\">Remove this sequence"));
    }

    @Test
    public void removesTheSequence() throws IOException {
        // The action runs, and the same response shows the list as it is after the removal.
        String page = get(port, REMOVE_ALPHA);
        assertFalse(page.contains("class=\"error\""));
        // No "sequence=alpha" anywhere means that both alpha's details link and its remove link
        // are gone.
        assertFalse(page.contains("sequence=alpha"));
        assertTrue(page.contains(">beta</a>"));
    }

    @Test
    public void showsRemovalErrorsAboveTheList() throws IOException {
        // The action is given without a sequence parameter, so the removal has no name to work on.
        String page = get(port, "/msgstore.MsgStoreMainTask?action=REMOVE_SEQUENCE_COMMAND");
        assertTrue(page.contains(">Bad request - no sequence name to delete.</p>"));
        // A failed removal still shows the full, unchanged list below the error.
        assertTrue(page.contains(">beta</a>") && page.contains(">alpha</a>"));

        get(port, REMOVE_ALPHA);
        // The removal just before this one succeeds, so this repeat makes the store throw; the
        // exception's class name and message end up in the error paragraph.
        page = get(port, REMOVE_ALPHA);
        assertTrue(page.contains(">MsgStoreException: Sequence alpha is not in the message store</p>"));
        // The error paragraph comes before the "Message Store" legend, so it is shown above the
        // list.
        assertTrue(page.indexOf("class=\"error\"") < page.indexOf("Message Store") && page.contains(">beta</a>"));
    }
}
