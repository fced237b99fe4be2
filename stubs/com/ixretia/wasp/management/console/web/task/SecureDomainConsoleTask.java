// Stand-in for the base page task of the web services server's management console, which is not available.
package com.ixretia.wasp.management.console.web.task;

import com.ixretia.web.Context;
import com.ixretia.web.WebException;
import com.ixretia.web.webbean.Group;
import com.ixretia.web.webbean.WebBean;
import com.ixretia.web.webbean.WebBeanImpl;

import javax.servlet.http.HttpServletRequest;

public abstract class SecureDomainConsoleTask {
    protected Context context;

    protected HttpServletRequest request;

    protected Container container;

    protected WebBean form;

    public abstract void processPage() throws WebException;

    /** The page's root bean, holding its main group. */
    public static class Container extends WebBeanImpl {
        private final Group mainGroup;

        public Container(Context context) {
            super(context);
            mainGroup = new Group(context);
            addWebBean(mainGroup);
        }

        public Group getMainGroup() {
            return mainGroup;
        }
    }
}
