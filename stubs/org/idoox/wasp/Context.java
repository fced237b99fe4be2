// Stand-in for the component registry of the web services server, which is not available.
package org.idoox.wasp;

import java.util.HashMap;
import java.util.Map;

public class Context {
    private static final Map INSTANCES = new HashMap();

    public static synchronized Object getInstance(String name) {
        return INSTANCES.get(name);
    }

    public static synchronized void registerInstance(String name, Object instance) {
        INSTANCES.put(name, instance);
    }
}
