package com.ixretia.wasp.management.console.msgstore.web.webbean;

import com.ixretia.web.Context;
import com.ixretia.web.webbean.InitializationException;
import com.ixretia.web.webbean.WebBean;
import com.ixretia.web.webbean.WebBeanImpl;
import com.ixretia.web.webbean.WebBeanValue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * WebBean which introspects public fields of a specified object. Each field is
 * then displayed as a pair of caption and value.
 * <p>
 * 
 * The values are converted to WebBeans using a chain of WebBeanProviders.
 * By default, each value is displayed using its <code>toString()</code>
 * method (see {@link ReflectFieldsWebBean.ValueWebBeanProvider}). The
 * caption of a field is that field's name, preprocessed by
 * {@link ReflectFieldsWebBean#processFieldName(String)} method (turns
 * camelCase names into space-separated lowercase words).
 * <p>
 * 
 * There are two factors customizing the behavior of the standard flow:
 * <ul>
 * <li> If the value of a field is of some specific Java class (determined
 * by the runtime class of the value held by the given field, its superclasses
 * and interfaces), it is possible to register a custom WebBeanProvider which
 * provides a WebBean for the field (calling
 * {@link ReflectFieldsWebBean#registerWebBeanProvider(Class, WebBeanProvider)
 * ReflectFieldsWebBean.registerWebBeanProvider(Class,WebBeanProvider)} method
 * in order to register one).
 * <li>If the field is associated with a specific WebBeanProvider, it is possible to 
 * register the provider by calling {@link ReflectFieldsWebBean#registerWebBeanProvider(String, WebBeanProvider)
 * ReflectFieldsWebBean.registerWebBeanProvider(String,WebBeanProvider)} method.
 * A provider registered for the field name takes precedence.
 * </ul>
 * 
 */
public final class ReflectFieldsWebBean extends WebBeanImpl {

    /**
     * Creates a WebBean displaying a single field value under the given caption.
     */
    public interface WebBeanProvider {

        WebBean getWebBeanFor(Context context, String caption, Object value);
    }

    /**
     * Fallback provider: shows the value's toString() under the caption, and a null value as the
     * text "null".
     */
    private static class ValueWebBeanProvider implements WebBeanProvider {

        public WebBean getWebBeanFor(Context context, String caption, Object value) {
            String valueString = (value == null) ? "null" : value.toString();
            WebBeanValue wbValue = new WebBeanValue(context);
            wbValue.setCaption(caption);
            wbValue.setValue(valueString);
            return wbValue;
        }
    }

    /**
     * Stateless, so one instance is shared by all beans.
     */
    private static final ValueWebBeanProvider DEFAULT_PROVIDER = new ValueWebBeanProvider();

    private Object introspectedObject;

    private Map /* Class to WebBeanProvider */webBeanProviders;

    private Map /* String (field name) to WebBeanProvider */webBeanProvidersForName;

    /**
     * A null introspectedObject is rejected here, so initializeBean can call getClass() on it
     * without a check.
     */
    public ReflectFieldsWebBean(Context context, Object introspectedObject) {
        super(context);
        this.introspectedObject = introspectedObject;
        if (introspectedObject == null) {
            throw new NullPointerException("Parameter introspectedObject must not be null");
        }
        webBeanProviders = new HashMap();
        webBeanProvidersForName = new HashMap();
    }

    /**
     * Registers WebBeanProvider for fields of specified class or their
     * descendants. If a field of that class (or some of its descendants) is
     * introspected, the supplied provider will be used.
     * 
     * @param fieldClass the class of the field
     * @param provider the WebBeanProvider for fields of that class
     */
    public void registerWebBeanProvider(Class fieldClass, WebBeanProvider provider) {
        // A later registration for the same class replaces the earlier one. Registering
        // Object.class catches every non-null value.
        webBeanProviders.put(fieldClass, provider);
    }

    /**
     * Registers WebBeanProvider for fields of specified name. The supplied
     * provider will always be used for the field of specified name.
     * 
     * @param fieldName the name of the field
     * @param provider the WebBeanProvider for fields of that name
     */
    public void registerWebBeanProvider(String fieldName, WebBeanProvider provider) {
        // Name registrations are checked before class registrations, so they win even when the
        // value's class also has a provider.
        webBeanProvidersForName.put(fieldName, provider);
    }

    /**
     * Yields a WebBean for the current field by consulting a chain of
     * WebBeanProviders
     */
    private WebBean getWebBeanFor(String fieldName, Object fieldValue) {
        WebBeanProvider provider = (WebBeanProvider)webBeanProvidersForName.get(fieldName);
        // Class lookup needs a runtime class, so a null value goes to the default provider unless
        // its name is registered.
        if (provider == null && fieldValue != null) {
            Class fieldClass = fieldValue.getClass();
            provider = findWebBeanProviderFor(fieldClass);
        }
        if (provider == null) {
            provider = DEFAULT_PROVIDER;
        }
        return provider.getWebBeanFor(super.context, processFieldName(fieldName), fieldValue);
    }

    /**
     * Provides default processing of field names. Each uppercase letter is
     * lowercased and preceded by a space.
     */
    private String processFieldName(String fieldName) {
        StringBuffer fieldNameBuf = new StringBuffer(fieldName);
        int length = fieldNameBuf.length();
        // Inserting the space shifts the lowered letter to pos + 1, so pos and length both advance
        // past it. For example, "retryCount" becomes "retry count", and a leading capital gives a
        // leading space: "Id" becomes " id".
        for (int pos = 0; pos < length; pos++) {
            char charAtPos = fieldNameBuf.charAt(pos);
            if (Character.isUpperCase(charAtPos)) {
                fieldNameBuf.setCharAt(pos, Character.toLowerCase(charAtPos));
                fieldNameBuf.insert(pos, ' ');
                length++;
                pos++;
            }
        }
        return fieldNameBuf.toString();
    }

    /**
     * Searches the class, its superclasses and interfaces breadth-first for a
     * registered WebBeanProvider.
     */
    private WebBeanProvider findWebBeanProviderFor(Class clazz) {
        // Breadth-first: the exact class first, then its superclass, then its interfaces, level by
        // level. So the nearest registered ancestor wins, and a superclass beats an interface at
        // the same depth.
        LinkedList queue = new LinkedList();
        queue.addLast(clazz);
        while (!queue.isEmpty()) {
            Class currentClass = (Class)queue.removeFirst();
            WebBeanProvider provider = (WebBeanProvider)webBeanProviders.get(currentClass);
            if (provider != null) {
                return provider;
            }
            else {
                Class superclazz = currentClass.getSuperclass();
                if (superclazz != null) {
                    queue.addLast(superclazz);
                }
                // An interface reachable by several paths may be queued more than once. That only
                // repeats a lookup.
                queue.addAll(Arrays.asList(currentClass.getInterfaces()));
            }
        }
        // Nothing was registered anywhere in the hierarchy, so the caller uses the default
        // provider.
        return null;
    }

    protected void initializeBean(Context context, Object keepData) throws InitializationException {
        // getFields() returns public fields only, inherited and static ones included, in no
        // guaranteed order.
        Field[] fields = introspectedObject.getClass().getFields();
        for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++) {
            Field curField = fields[fieldIndex];
            String name = curField.getName();
            Object fieldValue = null;
            try {
                fieldValue = curField.get(introspectedObject);
            }
            catch (IllegalAccessException e) {
                // The exception message becomes the field's value, so the field still shows up,
                // and a String provider may pick it up.
                fieldValue = e.getMessage();
                e.printStackTrace();
            }
            addWebBean(getWebBeanFor(name, fieldValue));
        }
        // Field beans are added before the base initialization runs.
        super.initializeBean(context, keepData);
    }

}
