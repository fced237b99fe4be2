// Stand-in for the request context of the web framework of the web services server's console, which is not available.
package com.ixretia.web;

public class Context {
    private final SessionStack sessionStack;

    private int lastId;

    public Context(SessionStack sessionStack) {
        this.sessionStack = sessionStack;
    }

    public SessionStack getSessionStack() {
        return sessionStack;
    }

    /** Restarts the numbering of the ids that the beans' HTML elements carry. */
    public void resetIdGenerator() {
        lastId = 0;
    }

    public int nextId() {
        return ++lastId;
    }
}
