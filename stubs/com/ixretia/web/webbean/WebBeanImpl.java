// Stand-in for the base bean of the web framework of the web services server's console, which is not available.
package com.ixretia.web.webbean;

import com.ixretia.web.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class WebBeanImpl implements WebBean {
    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("messages");

    protected Context context;

    String caption;

    private String name;

    private final int id;

    private final List children = new ArrayList();

    public WebBeanImpl(Context context) {
        this.context = context;
        this.id = context.nextId();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void addWebBean(WebBean webBean) {
        children.add(webBean);
    }

    public void initialize(Context context, Object keepData) throws InitializationException {
        initializeBean(context, keepData);
    }

    protected void initializeBean(Context context, Object keepData) throws InitializationException {
        for (int i = 0; i < children.size(); i++) {
            ((WebBean) children.get(i)).initialize(context, keepData);
        }
    }

    public void render(StringBuffer out, Object row) {
        for (int i = 0; i < children.size(); i++) {
            ((WebBean) children.get(i)).render(out, row);
        }
    }

    protected String idAttribute() {
        return " id=\"" + escape(name == null ? "wb" : name) + id + "\"";
    }

    /** The text of a message key, or the text itself when it is no key. */
    protected static String text(String key) {
        return key != null && MESSAGES.containsKey(key) ? MESSAGES.getString(key) : key;
    }

    protected static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The value of the row's getter for the property. */
    protected static String property(Object row, String property) {
        String getter = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        try {
            Object value = row.getClass().getMethod(getter, new Class[0]).invoke(row, new Object[0]);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("No property " + property + " in " + row, e);
        }
    }
}
