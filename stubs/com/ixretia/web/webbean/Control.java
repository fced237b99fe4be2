// Stand-in for the link control of the web framework of the web services server's console, which is not available.
package com.ixretia.web.webbean;

import com.ixretia.web.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Control extends WebBeanImpl {
    private String label;

    private String propertyLabel;

    private String actionName;

    private String targetTaskId;

    private Integer targetDepth;

    /** String[] {name, value, property}: the value, or the row's property when it is set. */
    private final List parameters = new ArrayList();

    private String checkFunction;

    private String checkArgument;

    public Control(Context context) {
        super(context);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPropertyLabel(String propertyLabel) {
        this.propertyLabel = propertyLabel;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setTargetTaskId(String targetTaskId) {
        this.targetTaskId = targetTaskId;
    }

    public void setTargetDepth(int targetDepth) {
        this.targetDepth = new Integer(targetDepth);
    }

    public void addParameter(String name, String value) {
        parameters.add(new String[] {name, value, null});
    }

    public void addPropertyParameter(String name, String property) {
        parameters.add(new String[] {name, null, property});
    }

    /** On click, the link asks function(argument) first; the field is not checked by this stand-in. */
    public void addJavaScriptChecker(String field, String function, String argument) {
        this.checkFunction = function;
        this.checkArgument = argument;
    }

    public void render(StringBuffer out, Object row) {
        StringBuffer href = new StringBuffer();
        if (targetDepth != null) {
            href.append(context.getSessionStack().getPage(targetDepth.intValue()));
        } else {
            href.append('/').append(targetTaskId);
            if (actionName != null) {
                appendParameter(href, "action", actionName);
            }
            for (int i = 0; i < parameters.size(); i++) {
                String[] param = (String[]) parameters.get(i);
                appendParameter(href, param[0], param[2] == null ? param[1] : property(row, param[2]));
            }
        }
        out.append("<a").append(idAttribute()).append(" href=\"").append(escape(href.toString())).append('"');
        if (checkFunction != null) {
            String argument = checkArgument.replace("\\", "\\\\").replace("'", "\\'");
            out.append(" onclick=\"").append(escape("return " + checkFunction + "('" + argument + "')")).append('"');
        }
        out.append('>').append(escape(propertyLabel == null ? text(label) : property(row, propertyLabel))).append("</a>\n");
    }

    public static void appendParameter(StringBuffer url, String name, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(name, StandardCharsets.UTF_8))
            .append('=').append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
    }
}
