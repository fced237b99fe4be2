// Stand-in for the captioned group of the web framework of the web services server's console, which is not available.
package com.ixretia.web.webbean;

import com.ixretia.web.Context;

public class Group extends WebBeanImpl {
    public Group(Context context) {
        super(context);
    }

    public void render(StringBuffer out, Object row) {
        out.append("<fieldset").append(idAttribute()).append("><legend>").append(escape(text(caption))).append("</legend>\n");
        super.render(out, row);
        out.append("</fieldset>\n");
    }
}
