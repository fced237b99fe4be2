// Stand-in for the host of the web services server's management console, which is not available:
// one servlet in embedded Jetty on localhost that runs the registered tasks and writes their pages as HTML.
package com.ixretia.wasp.management.console.web.task;

import com.ixretia.web.Context;
import com.ixretia.web.SessionStack;
import com.ixretia.web.webbean.Control;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class ConsoleHost extends HttpServlet {
    private static final Map TASKS = new LinkedHashMap();

    public static synchronized void registerTask(String id, Class taskClass) {
        TASKS.put(id, taskClass);
    }

    /** Starts the console on localhost at the port (0 for a free one) and returns the port it listens on. */
    public static int start(int port) throws Exception {
        Server server = new Server(new InetSocketAddress("localhost", port));
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        handler.addServlet(new ServletHolder(new ConsoleHost()), "/*");
        server.setHandler(handler);
        server.start();
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String taskId = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
        Class taskClass;
        synchronized (ConsoleHost.class) {
            if (taskId.length() == 0 && !TASKS.isEmpty()) {
                taskId = (String) TASKS.keySet().iterator().next();
            }
            taskClass = (Class) TASKS.get(taskId);
        }
        if (taskClass == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No task " + taskId);
            return;
        }
        HttpSession session = req.getSession();
        SessionStack stack = (SessionStack) session.getAttribute("sessionStack");
        if (stack == null) {
            stack = new SessionStack();
            session.setAttribute("sessionStack", stack);
        }
        stack.visit(taskId, pageAddress(taskId, req));
        StringBuffer html = new StringBuffer("<html><head><meta charset=\"UTF-8\"><title>").append(taskId)
            .append("</title>\n<script>function confirmAction(question) { return confirm(question); }</script></head><body>\n");
        try {
            SecureDomainConsoleTask task = (SecureDomainConsoleTask) taskClass.getDeclaredConstructor().newInstance();
            task.context = new Context(stack);
            task.request = req;
            task.container = new SecureDomainConsoleTask.Container(task.context);
            task.form = task.container;
            task.processPage();
            task.form.render(html, null);
        } catch (Exception e) {
            throw new ServletException(e);
        }
        resp.setContentType("text/html; charset=UTF-8");
        resp.getWriter().write(html.append("</body></html>\n").toString());
    }

    /** The page's address without its action, so that returning to the page does not repeat the action. */
    private static String pageAddress(String taskId, HttpServletRequest req) {
        StringBuffer address = new StringBuffer("/").append(taskId);
        for (Iterator iter = req.getParameterMap().entrySet().iterator(); iter.hasNext();) {
            Map.Entry param = (Map.Entry) iter.next();
            if ("action".equals(param.getKey())) {
                continue;
            }
            String[] values = (String[]) param.getValue();
            for (int i = 0; i < values.length; i++) {
                Control.appendParameter(address, (String) param.getKey(), values[i]);
            }
        }
        return address.toString();
    }
}
