// Stand-in for the list bean of the web framework of the web services server's console, which is not available.
package com.ixretia.web.webbean;

import com.ixretia.web.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A table: the patterns' captions as its head, and a row per element of the Collection it is initialized with. */
public class GroupList extends WebBeanImpl {
    private final List patterns = new ArrayList();

    private List rows = new ArrayList();

    public GroupList(Context context) {
        super(context);
    }

    public void addPaternWebBean(WebBean pattern) {
        patterns.add(pattern);
    }

    protected void initializeBean(Context context, Object keepData) throws InitializationException {
        rows = new ArrayList((Collection) keepData);
        super.initializeBean(context, keepData);
    }

    List rows() {
        return rows;
    }

    String cell(int column, Object row) {
        StringBuffer out = new StringBuffer();
        ((WebBean) patterns.get(column)).render(out, row);
        return out.toString();
    }

    public void render(StringBuffer out, Object row) {
        out.append("<table").append(idAttribute()).append(">\n<tr>");
        for (int column = 0; column < patterns.size(); column++) {
            out.append("<th>").append(escape(text(((WebBeanImpl) patterns.get(column)).caption))).append("</th>");
        }
        out.append("</tr>\n");
        List shown = rows();
        for (int i = 0; i < shown.size(); i++) {
            out.append("<tr>");
            for (int column = 0; column < patterns.size(); column++) {
                out.append("<td>").append(cell(column, shown.get(i))).append("</td>");
            }
            out.append("</tr>\n");
        }
        out.append("</table>\n");
    }
}
