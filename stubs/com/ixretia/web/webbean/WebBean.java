// Stand-in for the bean interface of the web framework of the web services server's console, which is not available.
package com.ixretia.web.webbean;

import com.ixretia.web.Context;

public interface WebBean {
    void addWebBean(WebBean webBean);

    void initialize(Context context, Object keepData) throws InitializationException;

    /** Writes the bean as HTML, bound to the element of a list's row (null outside lists). */
    void render(StringBuffer out, Object row);
}
