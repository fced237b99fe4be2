// Stand-in for the stack of visited pages of the web framework of the web services server's console, which is not available.
package com.ixretia.web;

import java.util.ArrayList;
import java.util.List;

public class SessionStack {
    private final List taskIds = new ArrayList();

    private final List pages = new ArrayList();

    private int currentDepth;

    public synchronized int getCurrentDepth() {
        return currentDepth;
    }

    /** Records a visit: back to the level of the task when it is on the stack, else one level deeper. */
    public synchronized void visit(String taskId, String page) {
        int depth = taskIds.indexOf(taskId);
        if (depth < 0) {
            depth = taskIds.size();
        }
        taskIds.subList(depth, taskIds.size()).clear();
        pages.subList(depth, pages.size()).clear();
        taskIds.add(taskId);
        pages.add(page);
        currentDepth = depth;
    }

    /** The address of the page at that depth, or of the first page when there is none. */
    public synchronized String getPage(int depth) {
        return depth >= 0 && depth < pages.size() ? (String) pages.get(depth) : "/";
    }
}
