/*
 * Renders a map of custom attributes as a single captioned group of caption/value entries, ordered
 * by key because the constructor copies the map into a TreeMap. The copy is taken once at
 * construction, so later changes to the caller's map are not shown. initializeBean builds the
 * group and its entries, then calls the superclass initialization.
 */
package com.ixretia.wasp.management.console.msgstore.web.webbean;

import com.ixretia.web.Context;
import com.ixretia.web.webbean.Group;
import com.ixretia.web.webbean.InitializationException;
import com.ixretia.web.webbean.WebBeanImpl;
import com.ixretia.web.webbean.WebBeanValue;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * WebBean properly displaying map containing custom attributes. Each key-value
 * pair is displayed as a pair of caption and value. The key and values are
 * stringified using their toString method.
 */
public class AttributesWebBean extends WebBeanImpl {

    private Map attributeMap = null;

    public AttributesWebBean(Context context, Map attributeMap) {
        super(context);
        // The TreeMap copy orders entries by the keys' natural ordering, so all keys must be
        // mutually comparable; keys "b" and "a" are displayed as a, then b.
        this.attributeMap = new TreeMap(attributeMap);
        if (attributeMap == null) {
            throw new NullPointerException("Parameter attributeMap must not be null");
        }
    }

    protected void initializeBean(Context context, Object keepData) throws InitializationException {
        // An empty map adds no group at all, so no empty Attributes heading appears.
        if (!attributeMap.isEmpty()) {
            Group attrGroup = new Group(context);
            attrGroup.setCaption("Attributes");
            addWebBean(attrGroup);
            Iterator entryIter = attributeMap.entrySet().iterator();
            while (entryIter.hasNext()) {
                Map.Entry curEntry = (Map.Entry)entryIter.next();
                Object key = curEntry.getKey();
                Object value = curEntry.getValue();
                WebBeanValue curEntryWb = new WebBeanValue(context);
                // A null key or value leaves that caption or value unset instead of showing the
                // text null.
                if (key != null) {
                    curEntryWb.setCaption(key.toString());
                }
                if (value != null) {
                    curEntryWb.setValue(value.toString());
                }
                attrGroup.addWebBean(curEntryWb);
            }
        }
        // The children are added before the superclass initialization runs.
        super.initializeBean(context, keepData);
    }
}
