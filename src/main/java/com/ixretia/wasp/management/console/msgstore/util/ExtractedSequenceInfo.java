/*
 * Reads public fields of any object by reflection and turns them into four display strings for a
 * sequence: name, expiry, state and direction. The constructor does all the work once, through
 * getFieldValue, and the getters only return the stored results.
 */
package com.ixretia.wasp.management.console.msgstore.util;

import org.ixretia.wasp.sequence.Sequence;

public class ExtractedSequenceInfo {
    private String name;
    private String expires;
    private String state;
    private String direction;

    ExtractedSequenceInfo(Object toIntrospect, String sequenceName) {
        this.name = sequenceName;
        // getFieldValue returns either the value, an empty string or error text, never null, so
        // this toString call is safe from null.
        this.expires = getFieldValue(toIntrospect, "expires").toString();

        Object stateObj = getFieldValue(toIntrospect, "state");
        // A numeric state is mapped through Sequence.State and lowercased; any other value,
        // including error text, is kept in its string form.
        if (stateObj instanceof Integer) {
            int stateInt = ((Integer) stateObj).intValue();
            this.state = Sequence.State.fromValue(stateInt).toString().toLowerCase();
        } else {
            this.state = stateObj.toString();
        }

        Object directionObj = getFieldValue(toIntrospect, "output");
        // A Boolean output field chooses "output" or "input"; a non-Boolean value, such as an
        // error message, is kept as text.
        if (directionObj instanceof Boolean) {
            if (directionObj.equals(Boolean.TRUE)) {
                this.direction = "output";
            } else {
                this.direction = "input";
            }
        } else {
            this.direction = directionObj.toString();
        }
    }

    /**
     * getField finds only public fields, inherited ones included.
     */
    private static Object getFieldValue(Object toIntrospect, String fieldName) {
        try {
            Object valueObj = toIntrospect.getClass().getField(fieldName).get(toIntrospect);
            // A null field value becomes an empty string so callers can call toString on the
            // result.
            return valueObj == null ? "" : valueObj;
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            // Each failure is returned as text naming the exception, which then becomes that
            // field's value instead of stopping construction.
            return new StringBuffer().append("IllegalAccessException: ").append(iae.getMessage()).toString();
        } catch (NoSuchFieldException nsfe) {
            nsfe.printStackTrace();
            return new StringBuffer().append("NoSuchFieldException: ").append(nsfe.getMessage()).toString();
        } catch (SecurityException se) {
            se.printStackTrace();
            return new StringBuffer().append("SecurityException: ").append(se.getMessage()).toString();
        }
    }

    public String getName() {
        return this.name;
    }

    public String getExpires() {
        return this.expires;
    }

    public String getState() {
        return this.state;
    }

    public String getDirection() {
        return this.direction;
    }

    public String toString() {
        return new StringBuffer()
            .append("name=").append(name)
            .append(", expires=").append(expires)
            .append(", state=").append(state)
            .append(", direction=").append(direction).toString();
    }
}
