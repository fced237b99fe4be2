// Stand-in for the error bean of the web services server's management console, which is not available.
package com.ixretia.wasp.management.console.web.webbean;

import com.ixretia.web.Context;
import com.ixretia.web.webbean.WebBeanImpl;

public class ErrorBean extends WebBeanImpl {
    private Exception exception;

    public ErrorBean(Context context) {
        super(context);
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void render(StringBuffer out, Object row) {
        out.append("<p class=\"error\"").append(idAttribute()).append('>').append(escape(exception.getMessage())).append("</p>\n");
    }
}
