// Stand-in for the value bean of the web framework of the web services server's console, which is not available.
package com.ixretia.web.webbean;

import com.ixretia.web.Context;

public class WebBeanValue extends WebBeanImpl {
    private String value;

    private String propertyName;

    public WebBeanValue(Context context) {
        super(context);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    /** Shows "caption: value"; in a list's row the caption heads the column instead. */
    public void render(StringBuffer out, Object row) {
        out.append("<div").append(idAttribute()).append('>');
        if (caption != null && row == null) {
            out.append(escape(text(caption))).append(": ");
        }
        out.append(escape(propertyName == null ? value : property(row, propertyName))).append("</div>\n");
    }
}
